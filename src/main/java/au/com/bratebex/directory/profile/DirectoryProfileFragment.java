/*
 * Shows the directory profile of one lister, either a person (channel id 0) or an organization
 * (channel id 1). The screen has a collapsing header, contact buttons, an about section and one
 * tab per listing channel, each tab holding a paged property list. onCreate builds one property
 * adapter per channel and stores them in a SparseArray keyed by Channel.value(). That same
 * SparseArray goes to the injected presenter's module and to the pager adapter, so results the
 * presenter delivers through showProperties, setChannelLoading and showChannelError land in the
 * lists the pages display. Profile data arrives through showProfile. Analytics dimensions are read
 * in onActivityCreated and used by later scene and event tracking.
 */
package au.com.bratebex.directory.profile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.fragments.ContactListDialog;
import au.com.bratebex.app.ui.fragments.LoginSignUpDialog;
import au.com.bratebex.app.ui.fragments.READialogFragment;
import au.com.bratebex.app.ui.models.ListerEnquiryDetail;
import au.com.bratebex.app.ui.models.OrganizationEnquiryDetail;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.utils.CommandCreationHelper;
import au.com.bratebex.app.ui.views.AvatarView;
import au.com.bratebex.app.ui.views.EndlessRecyclerOnScrollListener;
import au.com.bratebex.app.ui.views.NestedCoordinatorLayout;
import au.com.bratebex.clickphone.ClickPhoneService;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.enquiry.EnquiryActivity;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.smsphone.ClickSMSService;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.customtabs.CustomTabActivityHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Property;
import com.selmelia.regional.search.query.Channel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DirectoryProfileFragment extends BasePresenterFragment implements
        AppBarLayout.OnOffsetChangedListener, ContactListDialog.ContactListDialogCallback,
        NestedCoordinatorLayout.DragCallback, DirectoryProfileContract.View,
        DirectoryProfilePropertyAdapter.Callback

{

    /**
     * Logging tag, also passed as the source tag of the navigation command built in openProperty
     * and used as the description fragment's back-stack tag by its own TAG.
     */
    public static final String TAG = LogUtils.tagFor(DirectoryProfileFragment.class);

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARGS_CHANNEL_ID = "args_channel_id";
    private static final String ARGS_LISTER_ID = "args_lister_id";

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar_info)
    View toolbarInfo;
    @BindView(R.id.toolbar_name)
    TextView toolbarName;
    @BindView(R.id.toolbar_license)
    TextView toolbarLicense;
    @BindView(R.id.header)
    View header;
    @BindView(R.id.header_background)
    ImageView headerBackground;
    @BindView(R.id.avatar_reference)
    View avatarReference;
    @BindView(R.id.avatar_image_view)
    AvatarView avatarView;
    @BindView(R.id.header_name)
    TextView headerName;
    @BindView(R.id.header_license)
    TextView headerLicense;
    @BindView(R.id.header_department)
    TextView headerDepartment;
    @BindView(R.id.header_specific_place)
    TextView headerSpecificPlace;
    @BindView(R.id.sub_header)
    View subHeader;
    @BindView(R.id.contact_bar)
    View contactBar;
    @BindView(R.id.contact_call)
    View contactCall;
    @BindView(R.id.contact_sms)
    View contactSms;
    @BindView(R.id.contact_email)
    View contactEmail;
    @BindView(R.id.contact_website)
    View contactWebsite;
    @BindView(R.id.contact_call_image)
    ImageView contactCallImage;
    @BindView(R.id.contact_call_text)
    TextView contactCallText;
    @BindView(R.id.contact_sms_image)
    ImageView contactSmsImage;
    @BindView(R.id.contact_sms_text)
    TextView contactSmsText;
    @BindView(R.id.contact_email_image)
    ImageView contactEmailImage;
    @BindView(R.id.contact_email_text)
    TextView contactEmailText;
    @BindView(R.id.contact_website_image)
    ImageView contactWebsiteImage;
    @BindView(R.id.contact_website_text)
    TextView contactWebsiteText;
    @BindView(R.id.about_me_container)
    View aboutMeContainer;
    @BindView(R.id.about_me_text)
    TextView aboutMeText;
    @BindView(R.id.about_me_more)
    View aboutMeMoreButton;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.nested_coordinator_layout)
    NestedCoordinatorLayout nestedCoordinatorLayout;
    @BindView(R.id.nested_app_bar_layout)
    AppBarLayout nestedAppBarLayout;
    @BindView(R.id.nested_collapsing_toolbar_layout)
    CollapsingToolbarLayout nestedCollapsingToolbarLayout;
    @BindView(R.id.loading_progressbar)
    View loadingProgressBar;

    @Inject
    DirectoryProfilePresenter presenter;
    @Inject
    CurrencyFormattingUtils currencyFormattingUtils;
    @Inject
    IntentUtil intentUtil;
    @Inject
    CommandController commandController;
    @Inject
    AccountUtil accountUtil;
    @Inject
    AnalyticsManager analyticsManager;

    /**
     * Id of the profiled person or organization. It goes to the presenter module and into the
     * analytics dimensions, and is an empty string when the argument is absent.
     */
    private String listerId;
    // 0 for an agent profile, 1 for a developer profile
    private int channelId;

    /**
     * Created once in onCreate, so it outlives the view; onViewCreated attaches it to each newly
     * inflated ViewPager.
     */
    private DirectoryProfilePropertyPagerAdapter pagerAdapter;
    /**
     * Keyed by Channel.value(). SALE is always present and RENT only for channel id 0, so a RENT
     * lookup returns null on organization profiles.
     */
    private SparseArray<DirectoryProfilePropertyAdapter> propertyAdapters;
    /**
     * Account analytics dimensions keyed by Dimension int values. The field is null until
     * onActivityCreated and is replaced after a successful login in onShortlistClicked.
     */
    private SparseArray<String> dimensions;



    /**
     * accountType is stored as the channel id (0 person, 1 organization) and userId as the lister
     * id; onCreate reads both back.
     */
    public static DirectoryProfileFragment newInstance(int accountType, String userId) {
        DirectoryProfileFragment fragment = new DirectoryProfileFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_CHANNEL_ID, accountType);
        args.putString(ARGS_LISTER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the field injected in onCreate. Before injectDependencies has run it is null.
     */
    @Override
    protected Presenter createPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or otherwise given arguments.
        this.channelId = getArguments().getInt(ARGS_CHANNEL_ID);
        // A missing lister id becomes an empty string rather than null.
        this.listerId = getArguments().getString(ARGS_LISTER_ID, "");


        // The adapters must exist before injectDependencies, because the presenter module receives
        // this SparseArray.
        this.propertyAdapters = new SparseArray<>();
        this.propertyAdapters.put(Channel.SALE.value(), new DirectoryProfilePropertyAdapter
                (getContext(), Channel.SALE, this));
        // Only person profiles get a rent list. Organization profiles end up with a single SALE
        // tab.
        if (channelId == 0) {
            propertyAdapters.put(Channel.RENT.value(), new DirectoryProfilePropertyAdapter
                    (getContext(), Channel.RENT, this));
        }


        // Runs after the adapters are built and before the pager adapter, which needs the injected
        // presenter to request more pages.
        injectDependencies(channelId);



        // The order of addChannel calls fixes the tab order: SALE at position 0, then RENT. No
        // notifyDataSetChanged follows, so the channels must be added before the adapter reaches
        // the ViewPager.
        this.pagerAdapter = new DirectoryProfilePropertyPagerAdapter(getContext(), channelId,
                propertyAdapters, presenter);
        pagerAdapter.addChannel(Channel.SALE);
        if (channelId == 0) {
            pagerAdapter.addChannel(Channel.RENT);
        }

    }

    protected void injectDependencies(int accountType) {
        DaggerDirectoryProfileComponent.builder()
                .setAppComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .setPresenterModule(new DirectoryProfilePresenterModule(this,accountType,listerId,propertyAdapters))
                .build().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_directory_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any @BindView field is touched below.
        ButterKnife.bind(this, view);

        // The listener removes itself on its first call, so the drag callbacks are installed once
        // per view, after the first layout pass. The casts assume both app bars carry an
        // AppBarLayout.Behavior.
        coordinatorLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                coordinatorLayout.removeOnLayoutChangeListener(this);

                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                        appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams
                        .getBehavior();
                // The outer app bar can be dragged only when the combined content is taller than
                // the coordinator, as computed by canDragAppBars.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return canDragAppBars();
                    }
                });

                layoutParams = (CoordinatorLayout.LayoutParams) nestedAppBarLayout
                        .getLayoutParams();
                behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                // The nested bar also requires the tab strip to be shown. updateTabsVisibility
                // hides it when there is no license text or no listings.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return canDragAppBars() && tabLayout.getVisibility() == View.VISIBLE;
                    }
                });
            }
        });
        // The nested coordinator asks this fragment's canDragAppBars through the DragCallback
        // interface.
        nestedCoordinatorLayout.setDragCallback(this);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The title is cleared because the name is shown through toolbarName, which fades in as
        // the header collapses.
        toolbar.setTitle(null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Drives the header and toolbar fades in onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);

        headerBackground.setImageResource(channelId == 0 ?
                R.drawable.bg_agent_profile : R.drawable.bg_developer_profile);

        // Person names stay on one line. Organization names may wrap up to the developer max-lines
        // resource.
        headerName.setSingleLine(channelId == 0);
        headerName.setMaxLines(channelId == 0 ?
                getResources().getInteger(R.integer.directory_name_agent_max_lines)
                : getResources().getInteger(R.integer.directory_name_developer_max_lines));

        // The tabs are linked before the adapter is set, and their labels come from the pager
        // adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        // The placeholder avatar and its colors are applied only while the avatar has no drawable.
        // onResourceReady later switches the colors when a real image loads.
        if (avatarView.getDrawable() == null) {
            avatarView.setBorderColor(ContextCompat.getColor(getContext(),
                    R.color.directory_avatar_placeholder_border));
            avatarView.setCircleBackgroundColor(ContextCompat.getColor(getContext(),
                    R.color.directory_avatar_placeholder_background));
            avatarView.setImageResource(channelId == 0 ?
                    R.drawable.ic_default_agent : R.drawable.ic_default_developer);
        }

        // Call, email and website buttons are always visible; SMS is visible only on person
        // profiles. Whether each visible button is enabled is decided later by setContactEnabled
        // in showProfile.
        setContactVisibility(true, channelId == 0, true, true);

        // initial page load data from presenter
        if (presenter.getProfile() != null) {
            // When the presenter already holds a profile, such as after the view is recreated, the
            // header is filled and the loading state is cleared at once, without waiting for a new
            // presenter callback.
            showProfile(presenter.getProfile());
            hideLoading();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here so the dimensions are set before onResume and the click handlers use them.
        this.dimensions = getBaseActivity().getDimensions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scene tracking differs by channel: person ids go under PERSON_ID with department AGENCY.
        // Any channel id other than 0 or 1 tracks no scene.
        if(channelId == 0){
            analyticsManager.trackScene(Scene.builder(getContext())
                    .setScreenName("Person")
                    .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .addDimension(Dimension.PERSON_ID, listerId)
                    .addDimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                    .build());
        }
        else if(channelId == 1){
            // Organization ids go under ORGANIZATION_ID with department DEVELOPER.
            analyticsManager.trackScene(Scene.builder(getContext())
                    .setScreenName("Organization")
                    .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .addDimension(Dimension.ORGANIZATION_ID, listerId)
                    .addDimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
                    .build());
        }
    }

    @Override
    public void onDestroyView() {
        // The toolbar set in onViewCreated belongs to the destroyed view, so the activity's
        // support action bar is cleared here.
        super.onDestroyView();
        ((AppCompatActivity) getActivity()).setSupportActionBar(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach and removed in onDetach, so the observer lives for the whole
        // attachment, including periods without a view. The true argument also matches URIs below
        // shortlistUri.
        context.getContentResolver().registerContentObserver(AppContract.Shortlist
                        .shortlistUri,
                true, shortlistObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach.
        getContext().getContentResolver().unregisterContentObserver(shortlistObserver);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The collapse ratio runs from 0 (fully expanded) to 1 (fully collapsed). Example: a range
        // of 400 with an offset of -320 gives ratio 0.8, so the toolbar info alpha is
        // (0.8-0.7)/0.3 ≈ 0.33 and the header alpha is 1-0.8/0.9 ≈ 0.11.
        int maxOffset = appBarLayout.getTotalScrollRange();
        float ratio = (float) Math.abs(verticalOffset) / maxOffset;

        // The toolbar name and license appear only over the last 30% of the collapse, fading from
        // 0 at ratio 0.7 to 1 at ratio 1.
        if (ratio >= 0.7f) {
            float alpha = Math.max((ratio - 0.7f) / 0.3f, 0);
            toolbarInfo.setAlpha(alpha);
            toolbarInfo.setVisibility(View.VISIBLE);
        } else {
            toolbarInfo.setVisibility(View.INVISIBLE);
        }

        // The header fades linearly from full opacity at ratio 0 to 0 at ratio 0.9, then becomes
        // invisible.
        if (ratio >= 0.9f) {
            header.setVisibility(View.INVISIBLE);
        } else {
            header.setVisibility(View.VISIBLE);
            float alpha = Math.max(1 - (ratio / 0.9f), 0);
            header.setAlpha(alpha);
        }
    }



    @OnClick(R.id.about_me_container)
    public void onClickDescription(View view) {
        // The name and text are read from the views, so the description screen shows whatever the
        // last showProfile call displayed.
        getSupervisor().navigateTo(DirectoryProfileDescriptionFragment.newInstance(
                toolbarName.getText().toString(), aboutMeText.getText().toString()),
                DirectoryProfileDescriptionFragment.TAG);
    }

    @Override
    public void showProfile(Object data) {
        // These defaults stay in place when data is neither a Person nor an Organization. All
        // texts are then null and call, SMS and website are disabled.
        String imageUrl = null;
        String name = null;
        String license = null;
        String department = null;
        String specificPlace = null;
        int placeholder = 0;
        boolean call = false;
        boolean sms = false;
        boolean website = false;
        String aboutMe = null;

        if (data instanceof Person) {
            Person person = ((Person) data);
            imageUrl = person.getImage() != null ? person.getImage().getUrl() : null;
            name = person.getDisplayName();
            license = person.getLicenseTag();
            department = person.getOrganization() != null ? person.getOrganization().getTitle() :
                    null;
            specificPlace = person.getSpecificPlace();
            // A person with at least one phone gets both call and SMS; a null or empty phone list
            // disables both.
            sms = person.getPhones() != null && person.getPhones().size() > 0;
            call = sms;
            website = !TextUtils.isEmpty(person.getWebsite());
            aboutMe = person.getAboutMe();

            placeholder = R.drawable.ic_default_agent;
        }
        // Organizations never get SMS, and department and specific place stay null. The department
        // row is therefore hidden and the place row kept invisible.
        if (data instanceof Organization) {
            Organization organization = ((Organization) data);
            imageUrl = organization.getLogo() != null ? organization.getLogo()
                    .getUrl() : null;
            placeholder = R.drawable.ic_default_developer;
            name = organization.getTitle();
            license = organization.getLicenseTag();
            call = organization.getPhones() != null && organization.getPhones()
                    .size() > 0;
            sms = false;
            website = !TextUtils.isEmpty(organization.getWebsite());
            aboutMe = organization.getDescription();
        }


        Context context = getContext();

        // Without an image URL nothing is loaded, and the placeholder set in onViewCreated
        // remains.
        if (imageUrl != null) {
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(placeholder)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model,
                                Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves error handling to Glide's default path.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                Target<GlideDrawable> target, boolean isFromMemoryCache,
                                boolean isFirstResource) {
                            // The placeholder colors are replaced with the loaded-image colors
                            // only once an image is actually ready.
                            Context context = avatarView.getContext();
                            avatarView.setBorderColor(ContextCompat.getColor
                                    (context, R.color.directory_avatar_border));
                            avatarView.setCircleBackgroundColor(ContextCompat.getColor
                                    (context, R.color.directory_avatar_background));
                            // Organization logos are drawn inside the circle with a margin taken
                            // from a fraction resource. Person photos fill it.
                            if (channelId == 1) {
                                avatarView.setDrawableInside(true);
                                avatarView.setDrawableMarginRatio(R.fraction
                                        .directory_developer_avatar_margin_ratio);
                            }
                            avatarView.setImageDrawable(resource);
                            // Returning true tells Glide the drawable has been handled, since it
                            // was set on the avatar just above.
                            return true;
                        }
                    })
                    .into(avatarView);

        }

        toolbarName.setText(name);
        headerName.setText(name);

        // An empty license hides both license rows. updateTabsVisibility reads headerLicense, so a
        // missing license also hides the property tabs.
        setTextOrHide(toolbarLicense, license);
        setTextOrHide(headerLicense, license);
        setTextOrHide(headerDepartment, department);
        // INVISIBLE rather than GONE keeps the row's space, so the header height does not change
        // with the place text.
        setTextOrInvisible(headerSpecificPlace, specificPlace);

        aboutMeContainer.setVisibility(TextUtils.isEmpty(aboutMe) ? View.GONE : View.VISIBLE);
        aboutMeText.setText(aboutMe);
        // Email is always enabled: both profile types open an enquiry screen.
        setContactEnabled(call, sms, true, website);
    }

    @Override
    public void showProperties(Channel channel, PeopleApi.PropertiesResult properties) {
        // The channel must have an adapter. RENT on an organization profile would return null
        // here.
        DirectoryProfilePropertyAdapter adapter = propertyAdapters.get(channel.value());
        // An empty result leaves the adapter's page token, total and items unchanged. The footer is
        // cleared in both cases, which removes any earlier channel error.
        if (properties.getCount() > 0) {
            adapter.setNextPageToken(properties.getNextPageToken());
            // The total count is what the tab title shows and what decides between the list and
            // the empty message.
            adapter.setTotalCount(properties.getTotalCount());
            adapter.addItems(properties.getItems());
        }
        adapter.setFooterText(null);
    }



    @Override
    public void setChannelLoading(Channel channel, boolean isLoading) {
        // The loading flag is kept on both the adapter and the page's scroll listener. The
        // listener exists only after the pager has instantiated that channel's page, hence the
        // null check.
        propertyAdapters.get(channel.value()).setLoading(isLoading);
        if(pagerAdapter.getScrollListener(channel) != null) {
            pagerAdapter.getScrollListener(channel).setLoading(isLoading);
        }


    }


    /**
     * Returns the next page token held by that channel's adapter.
     */
    @Override
    public String getNextPageToken(Channel channel) {
        return propertyAdapters.get(channel.value()).getNextPageToken();
    }


    /**
     * GONE removes the view from layout, so following rows move up.
     */
    private void setTextOrHide(@NonNull TextView textView, @Nullable String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the view's space in layout.
     */
    private void setTextOrInvisible(@NonNull TextView textView, @Nullable String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Hides every profile section so only the progress indicator shows while the profile
        // loads.
        loadingProgressBar.setVisibility(View.VISIBLE);
        toolbarInfo.setVisibility(View.GONE);
        header.setVisibility(View.GONE);
        headerBackground.setVisibility(View.GONE);
        avatarReference.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
        subHeader.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Restores the header sections. The tab strip and pager are not forced visible;
        // updateTabsVisibility decides whether they show.
        loadingProgressBar.setVisibility(View.GONE);
        toolbarInfo.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        headerBackground.setVisibility(View.VISIBLE);
        avatarReference.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        subHeader.setVisibility(View.VISIBLE);
        updateTabsVisibility();
    }

    @Override
    public void showError(@StringRes int title, @StringRes int message) {
        // Retry reloads the profile through the presenter. Both the Cancel button and cancelling
        // the dialog call closeDialog, which pops the back stack.
        new READialogFragment.Builder(getContext()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.loadProfile();
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeDialog();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
            }
        }).show(getFragmentManager());
    }

    @Override
    public void showChannelError(Channel channel, @StringRes int message) {
        // The message appears as the channel list's footer and is cleared by the next
        // showProperties for that channel.
        propertyAdapters.get(channel.value()).setFooterText(getString(message));
    }

    /**
     * Adds up the item counts of the sale list and, when present, the rent list. Tabs show only
     * when the license text is non-blank after trimming and there is at least one item. Example: a
     * license of only spaces hides the tabs even with 5 listings.
     */
    private void updateTabsVisibility() {
        int listings = 0;
        listings += propertyAdapters.get(Channel.SALE.value()).getItemCount();
        if (propertyAdapters.get(Channel.RENT.value()) != null) {
            listings += propertyAdapters.get(Channel.RENT.value()).getItemCount();
        }

        if (!TextUtils.isEmpty(headerLicense.getText()
                .toString()
                .trim()) && listings > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // Refreshes the tab titles, which include each channel's total count.
            pagerAdapter.notifyDataSetChanged();
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }


    @Override
    public void openProperty(Channel fallbackChannel, Recognizable item) {
        if (item instanceof Property) {
            Property property = (Property) item;
            int type = fallbackChannel.value();
            if (property.getPrices() != null && property.getPrices().size() > 0) {
                type = AppContract.channelIdOf(property.getPrices().get(0).getType());
            }

            CommandController.NavigationCommand command = CommandCreationHelper
                    .createPropertyClickCommand(property.getId(), type, property.getTier(),
                            "property", TAG);
            // Navigation is dispatched through the command controller rather than started
            // directly.
            commandController.dispatch(command);
        }
    }

    /**
     * Toggles the shortlist state. A logged-out user is asked to log in
     * first, and the toggle only happens after login succeeds. After a login failure nothing
     * changes.
     */
    @Override
    public void onShortlistClicked(final ImageView imageView, final Recognizable item) {
        // A logged-in user toggles at once; otherwise the login dialog below is shown.
        if(accountUtil.isLoggedIn()){
            toggleShortlist(imageView, item);
        }
        else {

            // After login the account dimensions are re-read and pushed to the base activity, so
            // this and later analytics use the new account. The toggle then applies to the item
            // tapped before login.
            final AccountUtil.OnLoginListener listener = new AccountUtil.OnLoginListener() {
                @Override
                public void onLoginSuccess(Bundle accountDimensions) {
                    dimensions = accountUtil.getAccountDimensions();
                    getBaseActivity().setDimensions(dimensions);

                    toggleShortlist(imageView, item);
                }

                @Override
                public void onLoginFailure(String errorMessage) {

                }
            };

            // The dialog only asks for login; the actual login starts when the user requests it,
            // with the listener above receiving the result.
            LoginSignUpDialog dialog = LoginSignUpDialog.newShortlistInstance();
            dialog.setCallback(new LoginSignUpDialog.Callback() {
                @Override
                public void onLoginRequested() {
                    accountUtil.login(getActivity(), listener);
                }
            });
            // The child fragment manager ties the dialog to this fragment.
            dialog.show(getChildFragmentManager(), LoginSignUpDialog.TAG);

        }


    }

    @Override
    public boolean isShortlisted(Recognizable item) {
        // Looks the property id up through the content resolver. Only Property items can be
        // shortlisted.
        if (item instanceof Property) {
            return ShortlistHandler.isShortlisted(getContext().getContentResolver(),
                    ((Property) item).getId());
        } else {
            return false;
        }
    }

    @Override
    public String formatPrice(Price price) {
        // Delegates to the injected currency formatter, passing true for its second argument.
        return currencyFormattingUtils.formatPrice(price, true);
    }


    /**
     * Visibility is fixed once per profile type in onViewCreated. setContactEnabled below changes
     * only enabled state once data arrives.
     */
    private void setContactVisibility(boolean call, boolean sms, boolean email, boolean website) {
        contactCall.setVisibility(call ? View.VISIBLE : View.GONE);
        contactSms.setVisibility(sms ? View.VISIBLE : View.GONE);
        contactEmail.setVisibility(email ? View.VISIBLE : View.GONE);
        contactWebsite.setVisibility(website ? View.VISIBLE : View.GONE);
    }

    private void setContactEnabled(boolean call, boolean sms, boolean email, boolean website) {
        // The container, icon and label are each toggled, so each child's own disabled styling
        // takes effect.
        contactCall.setEnabled(call);
        contactCallImage.setEnabled(call);
        contactCallText.setEnabled(call);
        contactSms.setEnabled(sms);
        contactSmsImage.setEnabled(sms);
        contactSmsText.setEnabled(sms);
        contactEmail.setEnabled(email);
        contactEmailImage.setEnabled(email);
        contactEmailText.setEnabled(email);
        contactWebsite.setEnabled(website);
        contactWebsiteImage.setEnabled(website);
        contactWebsiteText.setEnabled(website);
    }

    /**
     * Does nothing unless the item is a Property with a non-empty id.
     */
    private void toggleShortlist(ImageView imageView, Recognizable item) {
        String id = null;
        Property property = null;
        if (item instanceof Property) {
            property = ((Property) item);
            id = property.getId();
        }

        if (!TextUtils.isEmpty(id)) {
            ContentResolver contentResolver = getContext().getContentResolver();
            boolean isShortlisted = ShortlistHandler.isShortlisted(contentResolver, id);
            // The icon is switched to the new state before the content resolver write. Example: a
            // shortlisted item gets the unselected icon and is then removed.
            imageView.setImageResource(!isShortlisted ? R.drawable.ic_abc_saved_selected : R
                    .drawable.ic_abc_saved_unselect);
            if (isShortlisted) {
                ShortlistHandler.removeShortlist(contentResolver, property.getId(), accountUtil);
            }
            else {
                ShortlistHandler.shortlistProperty(contentResolver, property, 0, accountUtil);
            }
        }
    }




    @OnClick({R.id.contact_call, R.id.contact_sms, R.id.contact_email, R.id.contact_website})
    public void onClickContactButton(View view) {
        // The profile comes from the presenter, not from the views.
        Object profile = presenter.getProfile();
        switch (view.getId()) {
            // With more than one phone a picker dialog opens; with exactly one the call starts
            // directly. A null or empty phone list disables this button in showProfile. The click
            // is recorded and tracked on every press, whether or not a number is later chosen.
            case R.id.contact_call:
                if (profile instanceof Person) {
                    Person person = (Person) profile;
                    if(person.getPhones().size() > 1) {
                        showContactList(person,
                                getResources().getString(R.string.title_call_agent), "agents");
                    }
                    else {
                        onAgentContactSelected(person.getPhones().get(0).getNumber(), person);
                    }
                    // record the call click for the person
                    getActivity().startService(ClickPhoneService.createIntent(getActivity(), null, person.getId(), 2));
                    //track the call event
                    analyticsManager.trackEvent(Event.builder(getContext())
                            .setCategory("Contact")
                            .setAction("Call")
                            .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .addDimension(Dimension.PERSON_ID, person.getId())
                            .addDimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                            .build());
                }
                // Same flow for organizations; the click service receives the type value 3.
                if (profile instanceof Organization) {
                    Organization organization = (Organization) profile;
                    if(organization.getPhones().size() > 1) {
                        showContactList(organization,
                                getResources().getString(R.string.title_call_developer),
                                "organizations");
                    }
                    else {
                        onOrganizationContactSelected(organization.getPhones().get(0).getNumber(), organization);
                    }
                    // record the call click for the organization
                    getActivity().startService(ClickPhoneService.createIntent(getActivity(), null, organization.getId(), 3));
                    //track the call event
                    analyticsManager.trackEvent(Event.builder(getContext())
                            .setCategory("Contact")
                            .setAction("Call")
                            .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .addDimension(Dimension.ORGANIZATION_ID, organization.getId())
                            .addDimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
                            .build());
                }
                break;
            // Only person profiles handle SMS; organizations never have the SMS button visible.
            case R.id.contact_sms:
                if (profile instanceof Person) {
                    Person person = (Person) profile;
                    if(person.getPhones().size() > 1) {
                        showContactList(person,
                                getResources().getString(R.string.title_sms_agent), "sms");
                    }
                    else {
                        onSmsContactSelected(person.getPhones().get(0).getNumber(), person);
                    }
                    // record the sms click for the person
                    getActivity().startService(ClickSMSService.createIntent(getActivity(), null, person.getId(), 2));
                    //track the sms event
                    analyticsManager.trackEvent(Event.builder(getContext())
                            .setCategory("Contact")
                            .setAction("Send SMS")
                            .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .addDimension(Dimension.PERSON_ID, person.getId())
                            .addDimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                            .build());
                }
                break;
            // Opens the enquiry screen with a lister or organization detail built from the profile
            // id, then tracks the enquiry.
            case R.id.contact_email:
                if (profile instanceof Person) {
                    Person person = ((Person) profile);
                    startActivity(EnquiryActivity.newIntent(getContext(), new ListerEnquiryDetail(person.getId())));
                    analyticsManager.trackEvent(Event.builder(getContext())
                            .setCategory("Contact")
                            .setAction("Send Enquiry")
                            .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .addDimension(Dimension.PERSON_ID, person.getId())
                            .addDimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                            .build());
                }
                if (profile instanceof Organization) {
                    Organization organization = ((Organization) profile);
                    startActivity(EnquiryActivity.newIntent(getContext(), new OrganizationEnquiryDetail(organization.getId())));
                    analyticsManager.trackEvent(Event.builder(getContext())
                            .setCategory("Contact")
                            .setAction("Send Enquiry")
                            .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .addDimension(Dimension.ORGANIZATION_ID, organization.getId())
                            .addDimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
                            .build());
                }
                break;
            // Website analytics use the listerId argument rather than the profile's own id.
            case R.id.contact_website:
                String website = null;
                if (profile instanceof Person) {
                    website = ((Person) profile).getWebsite();
                    analyticsManager.trackEvent(Event.builder(getContext())
                            .setCategory("Person")
                            .setAction("View Website")
                            .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .addDimension(Dimension.PERSON_ID, listerId)
                            .addDimension(Dimension.PERSON_DEPARTMENT, "AGENCY")
                            .build());
                }
                if (profile instanceof Organization) {
                    website = ((Organization) profile).getWebsite();
                    analyticsManager.trackEvent(Event.builder(getContext())
                            .setCategory("Organization")
                            .setAction("View Website")
                            .addDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension
                                    .ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get
                                    (Dimension.ACCOUNT_DEPARTMENT
                                    .getValue()))
                            .addDimension(Dimension.ORGANIZATION_ID, listerId)
                            .addDimension(Dimension.ORGANIZATION_DEPARTMENT, "DEVELOPER")
                            .build

                                    ());
                }
                // A website without a scheme gets http as its scheme. The button is disabled in
                // showProfile when the website is empty.
                Uri uri = Uri.parse(website);
                if (uri.getScheme() == null) {
                    uri = uri.buildUpon().scheme("http").build();
                }

                // Opens the site in a custom tab colored with the primary color.
                CustomTabActivityHelper.openCustomTab(getActivity(), new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(getContext(), R.color
                                .colorPrimary)).build(), uri);
                break;
        }
    }


    /**
     * The dialog reports the chosen number back through the ContactListDialogCallback methods
     * below. The type string tells it which list it is showing.
     */
    public void showContactList(Object directory, String title, String type) {
        ContactListDialog.newInstance(this, directory, title, type)
                .show(getChildFragmentManager(), ContactListDialog.TAG);
    }

    /**
     * Each callback simply starts the dial or SMS intent built by IntentUtil for the chosen
     * number.
     */
    @Override
    public void onSmsContactSelected(String number, Person person) {
        startActivity(intentUtil.smsIntent(number));
    }

    @Override
    public void onAgentContactSelected(String number, Person person) {
        startActivity(intentUtil.callIntent(number));
    }

    @Override
    public void onOrganizationContactSelected(String number, Organization organization) {
        startActivity(intentUtil.callIntent(number));
    }

    @Override
    public boolean canDragAppBars() {
        // True when the outer bar, nested bar and pager together are taller than the coordinator.
        // Example: 300 + 100 + 500 against 800 gives 900 > 800, so dragging is allowed; if the
        // content fits, the bars are not draggable.
        return appBarLayout.getHeight() + nestedAppBarLayout.getHeight() +
                viewPager.getHeight() > coordinatorLayout.getHeight();
    }

    /**
     * The Handler is created when the fragment is constructed, so change notifications are
     * delivered on that thread's looper.
     */
    private final ContentObserver shortlistObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if(!isAdded()) {
                return;
            }
        }
    };

    public void closeDialog(){
        // Pops the top back-stack entry synchronously, leaving this screen when it is the top
        // entry.
        getFragmentManager().popBackStackImmediate();
    }



    /**
     * One page per added channel, in order, each showing that channel's shared property adapter.
     * The per-channel maps keep the last scroll listener, page view and data observer, so a
     * re-instantiated page can detach the previous ones.
     */
    private static class DirectoryProfilePropertyPagerAdapter extends PagerAdapter {
        private Context context;
        private int accountType;
        private DirectoryProfilePresenter presenter;
        private List<Channel> channels;
        private SparseArray<DirectoryProfilePropertyAdapter> propertyAdapters;
        /**
         * All four maps are keyed by Channel.value(), like propertyAdapters.
         */
        private SparseArray<EndlessRecyclerOnScrollListener> scrollListeners;
        private SparseArray<FrameLayout> pageViews;
        private SparseArray<RecyclerView.AdapterDataObserver> dataObservers;

        private DirectoryProfilePropertyPagerAdapter(Context context, int type,
                SparseArray<DirectoryProfilePropertyAdapter> propertyAdapters, DirectoryProfilePresenter presenter) {
            this.context = context;
            this.accountType = type;
            this.presenter = presenter;
            this.channels = new ArrayList<>();
            this.propertyAdapters = propertyAdapters;
            this.scrollListeners = new SparseArray<>();
            this.pageViews = new SparseArray<>();
            this.dataObservers = new SparseArray<>();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final Channel channel = channels.get(position);

            final DirectoryProfilePropertyAdapter adapter =  propertyAdapters.get(channel.value());

            final FrameLayout pageView = (FrameLayout) inflater.inflate(R.layout
                            .fragment_directory_profile_property,
                    container, false);
            final RecyclerView recyclerView = (RecyclerView) pageView.findViewById(R.id.recycler_view);
            recyclerView.setAdapter(adapter);
            // The listener is stored per channel so setChannelLoading can update its loading flag.
            EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener
                    ((LinearLayoutManager) recyclerView.getLayoutManager(), 1) {
                @Override
                public void onLoadMore(RecyclerView view, int page) {
                    DirectoryProfilePropertyAdapter adapter = (DirectoryProfilePropertyAdapter)
                             view.getAdapter();
                    // Skips the request while a load is in flight or when there is no next-page
                    // token, so scrolling near the end does not send duplicate or useless
                    // requests.
                    if(!adapter.isLoading() && adapter.hasNextPageToken()) {
                        // Asks the presenter for the next page of the channel shown by this list.
                        // Results return through showProperties.
                        presenter.loadProperties(((DirectoryProfilePropertyAdapter) view
                                .getAdapter())
                                .getChannel());
                    }
                }
            };
            // Replaces any listener from an earlier instantiation of the same channel.
            scrollListeners.put(channel.value(), scrollListener);
            recyclerView.addOnScrollListener(scrollListeners.get(channel.value()));

            // Each observer captures its own page view and RecyclerView, so it switches the empty
            // message for the page it was made with.
            RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView
                    .AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    View emptyView = pageView.findViewById(R.id.empty_message);
                    // A total count of 0 shows the empty message instead of the list.
                    if (adapter.getTotalCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            };
            // A re-created page leaves the old RecyclerView without the adapter, so one adapter is
            // never attached to two lists.
            FrameLayout oldPageView = pageViews.get(channel.value());
            if (oldPageView != null && oldPageView != pageView) {
                ((RecyclerView) oldPageView.findViewById(R.id.recycler_view)).setAdapter(null);
            }
            // Only the newest page's observer should react to data changes, so the earlier one is
            // unregistered before the new one is added.
            RecyclerView.AdapterDataObserver oldObserver = dataObservers.get(channel.value());
            if (oldObserver != null) {
                adapter.unregisterAdapterDataObserver(oldObserver);
            }
            adapter.registerAdapterDataObserver(adapterDataObserver);
            dataObservers.put(channel.value(), adapterDataObserver);
            // Called once by hand to set the initial empty-or-list state before any data change
            // arrives.
            adapterDataObserver.onChanged();
            pageViews.put(channel.value(), pageView);
            container.addView(pageView);

            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed. Its adapter, listener and observer stay in the maps until
            // the next instantiateItem for that channel replaces them.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        /**
         * Agent tabs read like "12 " followed by the buy or rent title. Organization tabs use the
         * projects plural with the count. Any other account type or channel yields null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Channel channel = channels.get(position);
            int count = propertyAdapters.get(channel.value()).getTotalCount();
            if (accountType == 0) {
                if (channel == Channel.SALE) {
                    return count + " " + context.getString(R.string.title_action_bar_buy);
                } else if (channel == Channel.RENT) {
                    return count + " " + context.getString(R.string.title_action_bar_rent);
                }
            } else if (accountType == 1) {
                return context.getResources().getQuantityString(R.plurals.projects, count, String
                        .valueOf(count));
            }
            return null;
        }

        /**
         * Appends to the end, so call order is tab order.
         */
        void addChannel(Channel channel) {
            channels.add(channel);
        }


        /**
         * Null until that channel's page has been instantiated.
         */
        EndlessRecyclerOnScrollListener getScrollListener(Channel channel) {
            return  scrollListeners.get(channel.value());
        }
    }


}
