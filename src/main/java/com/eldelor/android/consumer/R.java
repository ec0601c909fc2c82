package com.eldelor.android.consumer;

public final class R {

  private R() {}

  public static final class array {
    private array() {}

    public static int com_google_firebase_crashlytics_build_ids_arch = 0x7f030000;
    public static int com_google_firebase_crashlytics_build_ids_build_id = 0x7f030001;
    public static int com_google_firebase_crashlytics_build_ids_lib = 0x7f030002;
  }

  public static final class bool {
    private bool() {}

    public static int com_braze_firebase_cloud_messaging_registration_enabled = 0x7f050002;
    public static int com_braze_handle_push_deep_links_automatically = 0x7f050003;
  }

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f0600aa;
    public static int navigation_bar = 0x7f0603e9;
    public static int pg_black = 0x7f0603ed;
    public static int pg_red = 0x7f0603ee;
    public static int pg_splash_red = 0x7f0603ef;
    public static int pg_white = 0x7f0603f0;
    public static int primary = 0x7f0603f2;
    public static int primaryVariant = 0x7f0603f3;
    public static int primary_dark = 0x7f0603f4;
    public static int secondary = 0x7f060400;
    public static int status_bar = 0x7f060406;
    public static int system_bar = 0x7f06040d;
    public static int white = 0x7f060410;
  }

  public static final class drawable {
    private drawable() {}

    public static int _apps_ipp_src_bootstraps_forceupdate_forceupdate = 0x7f080028;
    public static int _apps_ipp_src_bootstraps_forceupdate_forceupdatedarkmode = 0x7f080029;
    public static int _apps_ipp_src_dev_codelogo_codeblack48 = 0x7f08002a;
    public static int _apps_ipp_src_dev_dropdown_baseline_arrow_drop_down_black_24 = 0x7f08002b;
    public static int _apps_ipp_src_images_agent_dark = 0x7f08002c;
    public static int _apps_ipp_src_images_agent_light = 0x7f08002d;
    public static int _apps_ipp_src_images_apple_logo = 0x7f08002e;
    public static int _apps_ipp_src_images_articles_placeholder = 0x7f08002f;
    public static int _apps_ipp_src_images_check = 0x7f080030;
    public static int _apps_ipp_src_images_developer_dark = 0x7f080031;
    public static int _apps_ipp_src_images_developer_light = 0x7f080032;
    public static int _apps_ipp_src_images_fb_logo = 0x7f080033;
    public static int _apps_ipp_src_images_feedback = 0x7f080034;
    public static int _apps_ipp_src_images_galleryplaceholder = 0x7f080035;
    public static int _apps_ipp_src_images_google_logo = 0x7f080036;
    public static int _apps_ipp_src_images_icon_warning = 0x7f080037;
    public static int _apps_ipp_src_images_mortgage_calculator = 0x7f080038;
    public static int _apps_ipp_src_images_profile_dark = 0x7f080039;
    public static int _apps_ipp_src_images_profile_light = 0x7f08003a;
    public static int _apps_ipp_src_images_saved = 0x7f08003b;
    public static int _apps_ipp_src_images_searchresultsnoconnection = 0x7f08003c;
    public static int _apps_ipp_src_images_searchresultsnoresults = 0x7f08003d;
    public static int _apps_ipp_src_images_searchresultsunknownerror = 0x7f08003e;
    public static int _apps_ipp_src_images_servererror = 0x7f08003f;
    public static int _apps_ipp_src_images_settings = 0x7f080040;
    public static int _apps_ipp_src_navigations_components_logo_logo_dark_my = 0x7f080041;
    public static int _apps_ipp_src_navigations_components_logo_logo_my = 0x7f080042;
    public static int _apps_pg_src_assets_images_agencynophoto_agencynologo = 0x7f080043;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentbungalowgreybackdrop = 0x7f080044;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentbungalowredbackdrop = 0x7f080045;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentcommercialgreybackdrop = 0x7f080046;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentcommercialredbackdrop = 0x7f080047;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentdefaultgreybackdrop = 0x7f080048;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentdefaultredbackdrop = 0x7f080049;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentlandgreybackdrop = 0x7f08004a;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentlandredbackdrop = 0x7f08004b;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentterracegreybackdrop = 0x7f08004c;
    public static int _apps_pg_src_assets_images_agentdetailbackdrop_agentterraceredbackdrop = 0x7f08004d;
    public static int _apps_pg_src_assets_images_agentlistingplaceholder_activelistingplaceholder = 0x7f08004e;
    public static int _apps_pg_src_assets_images_agentnophoto_agentnophoto = 0x7f08004f;
    public static int _apps_pg_src_assets_images_defaultmasthead_defaultmasthead = 0x7f080050;
    public static int _apps_pg_src_assets_images_defaultmasthead_defaultmastheadth = 0x7f080051;
    public static int _apps_pg_src_assets_images_diversityfriendly_diversityfriendly = 0x7f080052;
    public static int _apps_pg_src_assets_images_emptylistresult_emptylistresult = 0x7f080053;
    public static int _apps_pg_src_assets_images_emptytransaction_emptytransaction = 0x7f080054;
    public static int _apps_pg_src_assets_images_errorstate_errorstate = 0x7f080055;
    public static int _apps_pg_src_assets_images_financeexperts_financeexperts = 0x7f080056;
    public static int _apps_pg_src_assets_images_financeexperts_financeexpertssm = 0x7f080057;
    public static int _apps_pg_src_assets_images_financeicons_iconcalculator = 0x7f080058;
    public static int _apps_pg_src_assets_images_financeicons_iconcircledollar = 0x7f080059;
    public static int _apps_pg_src_assets_images_financeicons_iconcircleloop = 0x7f08005a;
    public static int _apps_pg_src_assets_images_financeicons_iconcirclepercentage = 0x7f08005b;
    public static int _apps_pg_src_assets_images_financeicons_iconcircleproperty = 0x7f08005c;
    public static int _apps_pg_src_assets_images_financeicons_iconpercentage = 0x7f08005d;
    public static int _apps_pg_src_assets_images_flags_gb = 0x7f08005e;
    public static int _apps_pg_src_assets_images_flags_th = 0x7f08005f;
    public static int _apps_pg_src_assets_images_googleicon_googleicon = 0x7f080060;
    public static int _apps_pg_src_assets_images_gurupicks_illustrationplaceholder = 0x7f080061;
    public static int _apps_pg_src_assets_images_logos_ddpropertymarketplacelogohorizontal = 0x7f080062;
    public static int _apps_pg_src_assets_images_logos_linelogo = 0x7f080063;
    public static int _apps_pg_src_assets_images_logos_pgfinancelogovertical = 0x7f080064;
    public static int _apps_pg_src_assets_images_logos_pgmarketplacelogohorizontal = 0x7f080065;
    public static int _apps_pg_src_assets_images_logos_whatsapplogo = 0x7f080066;
    public static int _apps_pg_src_assets_images_markers_agentareamarker = 0x7f080067;
    public static int _apps_pg_src_assets_images_markers_currentlocationmarker = 0x7f080068;
    public static int _apps_pg_src_assets_images_mortgagebenefits_mortgagebenefits = 0x7f080069;
    public static int _apps_pg_src_assets_images_nolistingimage = 0x7f08006a;
    public static int _apps_pg_src_assets_images_noresult_noresult = 0x7f08006b;
    public static int _apps_pg_src_assets_images_noresult_noresultlistings = 0x7f08006c;
    public static int _apps_pg_src_assets_images_noresult_noreviews = 0x7f08006d;
    public static int _apps_pg_src_assets_images_noresult_nowatchlist = 0x7f08006e;
    public static int _apps_pg_src_assets_images_servererror_servererror = 0x7f08006f;
    public static int _apps_pg_src_assets_images_stories_storiesswipe = 0x7f080070;
    public static int _apps_pg_src_assets_images_stories_storiestapleft = 0x7f080071;
    public static int _apps_pg_src_assets_images_stories_storiestapright = 0x7f080072;
    public static int _feature_aisearch_src_ui_assets_aisearchonboarding = 0x7f080073;
    public static int _feature_listings_src_ui_pricehistory_images_emptytransaction_emptytransaction = 0x7f080074;
    public static int _feature_project_src_ui_icons_agentnophoto = 0x7f080075;
    public static int _feature_project_src_ui_icons_ldpmapviewshortcut = 0x7f080076;
    public static int _node_modules_pnpm_maplibremaplibrereactnative1136_typesgeojson7946016_typesreact19217_ex_4c92da098cc85cdbafcf47e6f6e0f13f_node_modules_maplibre_maplibrereactnative_lib_module_assets_heading = 0x7f080077;
    public static int _node_modules_pnpm_reactnavigationelements2917_reactnativemaskedviewmaskedview032_reactna_0dcd0dd105625ee00818e80a94b7eb62_node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f080078;
    public static int _node_modules_pnpm_reactnavigationelements2917_reactnativemaskedviewmaskedview032_reactna_0dcd0dd105625ee00818e80a94b7eb62_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f080079;
    public static int _node_modules_pnpm_reactnavigationelements2917_reactnativemaskedviewmaskedview032_reactna_0dcd0dd105625ee00818e80a94b7eb62_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f08007a;
    public static int _node_modules_pnpm_reactnavigationelements2917_reactnativemaskedviewmaskedview032_reactna_0dcd0dd105625ee00818e80a94b7eb62_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f08007b;
    public static int _node_modules_pnpm_reactnavigationelements2917_reactnativemaskedviewmaskedview032_reactna_0dcd0dd105625ee00818e80a94b7eb62_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f08007c;
    public static int _screen_forceupdate_src_assets_forceupdate = 0x7f08007d;
    public static int _screen_home_src_ui_assets_bangsar = 0x7f08007e;
    public static int _screen_home_src_ui_assets_desaparkcity = 0x7f08007f;
    public static int _screen_home_src_ui_assets_headerbackground = 0x7f080080;
    public static int _screen_home_src_ui_assets_johor = 0x7f080081;
    public static int _screen_home_src_ui_assets_kl = 0x7f080082;
    public static int _screen_home_src_ui_assets_montkiara = 0x7f080083;
    public static int _screen_home_src_ui_assets_penang = 0x7f080084;
    public static int _screen_home_src_ui_assets_petalingjaya = 0x7f080085;
    public static int _screen_home_src_ui_assets_selangor = 0x7f080086;
    public static int _screen_listing_src_ui_icons_agentnophoto = 0x7f080087;
    public static int _screen_listing_src_ui_icons_ldpmapviewshortcut = 0x7f080088;
    public static int _screen_myproperty_src_screens_landing_images_examplehomeproperty = 0x7f080089;
    public static int ic_launcher_background = 0x7f080199;
    public static int ic_launcher_foreground = 0x7f08019a;
    public static int launch_logo = 0x7f0801a6;
    public static int rn_edit_text_material = 0x7f08025e;
    public static int round_corner = 0x7f080260;
  }

  public static final class font {
    private font() {}

    public static int poppins = 0x7f090001;
  }

  public static final class id {
    private id() {}

    public static int alternate_image = 0x7f0a005d;
    public static int animation_base = 0x7f0a0065;
    public static int logo = 0x7f0a01db;
    public static int splash_region = 0x7f0a02b9;
    public static int splash_tagline = 0x7f0a02ba;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b004a;
  }

  public static final class layout {
    private layout() {}

    public static int content_splash = 0x7f0d003d;
    public static int launch_screen = 0x7f0d005d;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_foreground = 0x7f0f0001;
    public static int ic_launcher_round = 0x7f0f0002;
  }

  public static final class raw {
    private raw() {}

    public static int _apps_pg_src_assets_images_datainsights_graph = 0x7f110000;
    public static int _apps_pg_src_assets_images_datainsights_listingprice = 0x7f110001;
    public static int _apps_pg_src_assets_images_datainsights_pastrent = 0x7f110002;
    public static int _apps_pg_src_assets_images_datainsights_pastsale = 0x7f110003;
    public static int _apps_pg_src_assets_images_datainsights_savedlocation = 0x7f110004;
    public static int _apps_pg_src_assets_images_datainsights_school = 0x7f110005;
    public static int _apps_pg_src_assets_images_datainsights_train = 0x7f110006;
    public static int _feature_aisearch_src_ui_assets_aisearchiconvector = 0x7f110007;
    public static int _feature_project_src_ui_images_contactdeveloperbackgroundvector = 0x7f110008;
    public static int _feature_project_src_ui_images_developerawardribbon = 0x7f110009;
    public static int _screen_aisearch_src_assets_streamloading = 0x7f11000a;
    public static int _screen_myproperty_src_screens_landing_images_1_mypropintro = 0x7f11000b;
    public static int _screen_myproperty_src_screens_landing_images_2_myproppropcard = 0x7f11000c;
    public static int _screen_myproperty_src_screens_landing_images_3_mypropbuyerinterest = 0x7f11000d;
    public static int _screen_myproperty_src_screens_landing_images_4_myproppushnotif = 0x7f11000e;
    public static int _screen_myproperty_src_screens_landing_images_5_agentproposals = 0x7f11000f;
    public static int _screen_videofeed_src_assets_videoloading = 0x7f110010;
    public static int keep = 0x7f110014;
  }

  public static final class string {
    private string() {}

    public static int APPSFLYER_APP_ID = 0x7f120000;
    public static int APPSFLYER_HOST = 0x7f120001;
    public static int BUILD_PROFILE = 0x7f120002;
    public static int DEEPLINK_SCHEME = 0x7f120003;
    public static int EXPO_PROJECT_ID = 0x7f120004;
    public static int EXPO_RUNTIME_VERSION = 0x7f120005;
    public static int EXPO_UPDATE_CHANNEL_NAME = 0x7f120006;
    public static int EXPO_UPDATE_URL = 0x7f120007;
    public static int GOOGLE_MAPS_API_ANDROID = 0x7f120008;
    public static int GOOGLE_MAPS_API_IOS = 0x7f120009;
    public static int GRAB_MAP_SDK_API_KEY = 0x7f12000a;
    public static int SEGMENT_ANDROID_WRITE_KEY = 0x7f12000b;
    public static int SEGMENT_IOS_WRITE_KEY = 0x7f12000c;
    public static int SENTRY_DSN = 0x7f12000d;
    public static int SENTRY_ORG = 0x7f12000e;
    public static int SENTRY_PROJECT = 0x7f12000f;
    public static int SENTRY_PROPERTIES_FILENAME = 0x7f120010;
    public static int SENTRY_SAMPLE_RATE = 0x7f120011;
    public static int SENTRY_URL = 0x7f120012;
    public static int SIGN_IN_WITH_APPLE_ANDROID_CLIENT_ID = 0x7f120013;
    public static int SIGN_IN_WITH_GOOGLE_IOS_CLIENT_ID = 0x7f120014;
    public static int SIGN_IN_WITH_GOOGLE_WEB_CLIENT_ID = 0x7f120015;
    public static int ad_app_id = 0x7f120031;
    public static int app_name = 0x7f120034;
    public static int build_config_package = 0x7f12003b;
    public static int com_braze_api_key = 0x7f12006e;
    public static int com_braze_custom_endpoint = 0x7f12006f;
    public static int com_braze_firebase_cloud_messaging_sender_id = 0x7f120072;
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f12006c;
    public static int com_google_firebase_crashlytics_version_control_info = 0x7f12006d;
    public static int default_web_client_id = 0x7f1200ac;
    public static int facebook_app_id = 0x7f1200fe;
    public static int facebook_client_token = 0x7f1200ff;
    public static int fb_login_protocol_scheme = 0x7f120103;
    public static int gcm_defaultSenderId = 0x7f120105;
    public static int google_api_key = 0x7f120106;
    public static int google_app_id = 0x7f120107;
    public static int google_crash_reporting_api_key = 0x7f120108;
    public static int google_storage_bucket = 0x7f120109;
    public static int project_id = 0x7f1201a5;
    public static int react_native_dev_server_ip = 0x7f1201a7;
    public static int region = 0x7f1201a8;
    public static int splash_end_date = 0x7f1201bc;
    public static int splash_start_date = 0x7f1201bd;
    public static int tagline = 0x7f1201c8;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f13000d;
    public static int AppTheme_AppBarOverlay = 0x7f13000e;
    public static int AppTheme_PopupOverlay = 0x7f13000f;
    public static int BaseAppTheme = 0x7f130127;
    public static int BaseAppTheme_Api23 = 0x7f130128;
    public static int BaseAppTheme_Api27 = 0x7f130129;
    public static int BaseAppTheme_Api29 = 0x7f13012a;
    public static int BaseAppTheme_NoApi = 0x7f13012b;
    public static int Dialog_Theme = 0x7f1301d0;
    public static int SnackbarMessageStyle = 0x7f130298;
    public static int SplashScreenTheme = 0x7f13029b;
    public static int SplashScreen_SplashAnimation = 0x7f13029c;
    public static int splash_screen_text = 0x7f1305df;
  }

  public static final class xml {
    private xml() {}

    public static int remote_config_defaults = 0x7f15000d;
  }
}
