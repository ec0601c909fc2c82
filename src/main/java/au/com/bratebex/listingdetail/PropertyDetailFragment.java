/*
 * Shows one property or project listing as a vertical RecyclerView of detail components, driven by
 * a presenter that calls showListing, showLoading, hideLoading and the error methods. onCreate
 * reads the id, channel, tier and kind from the arguments and injects dependencies; showListing
 * then builds the component list once and afterwards only rebinds the adapter to new data. A
 * scroll listener fades the toolbar between transparent and opaque and tells components which of
 * them are on screen, which in turn drives the contact bar and a lite-mode map that is refreshed
 * until it reports loaded. User actions open child fragments, activities or dialogs, and most of
 * them send an analytics event carrying the same account and listing dimensions. A content
 * observer keeps the shortlist flag and icon in step with the shortlist store while the fragment
 * is attached.
 */
package au.com.bratebex.listingdetail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.decorators.RecyclerShadowDecoration;
import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.fragments.ContactListDialog;
import au.com.bratebex.app.ui.fragments.LoginSignUpDialog;
import au.com.bratebex.app.ui.fragments.PropertyDetailMapFragment;
import au.com.bratebex.app.ui.fragments.READialogFragment;
import au.com.bratebex.app.ui.models.PropertyEnquiryDetail;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.utils.CommandCreationHelper;
import au.com.bratebex.clickphone.ClickPhoneService;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.HistoryHandler;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.directory.DirectoryHomeFragment;
import au.com.bratebex.directory.profile.DirectoryProfileFragment;
import au.com.bratebex.enquiry.EnquiryActivity;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.eventtracking.analytics.constant.ProductScopeDimension;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.listingdetail.component.AgencyContactComponent;
import au.com.bratebex.listingdetail.component.AgentContactButtonComponent;
import au.com.bratebex.listingdetail.component.AgentContactExtraButtonHolder;
import au.com.bratebex.listingdetail.component.AgentContactItemViewHolder;
import au.com.bratebex.listingdetail.component.BannerComponent;
import au.com.bratebex.listingdetail.component.CalculatorViewHolder;
import au.com.bratebex.listingdetail.component.ChildListingComponent;
import au.com.bratebex.listingdetail.component.DescriptionComponent;
import au.com.bratebex.listingdetail.component.MapComponent;
import au.com.bratebex.listingdetail.component.PhotoGalleryComponent;
import au.com.bratebex.listingdetail.component.PropertyDetailComponent;
import au.com.bratebex.listingdetail.component.ShadowComponent;
import au.com.bratebex.listingdetail.component.SummaryComponent;
import au.com.bratebex.mortgage.MortgageActivity;
import au.com.bratebex.photogallery.PhotoGalleryActivity;
import au.com.bratebex.property.PropertiesFragment;
import au.com.bratebex.service.SharePropertyIntentService;
import au.com.bratebex.smsphone.ClickSMSService;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.DisplayUtils;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.Lists;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.PropertyAttributesUtils;
import au.com.bratebex.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Address;
import com.selmelia.regional.search.model.Media;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;
import com.selmelia.regional.search.query.Channel;

import icepick.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Acts as the presenter's view, the adapter and component callback target, the contact-list dialog
 * callback and the map-ready callback, so the components and the presenter call straight back into
 * this class.
 */
public class PropertyDetailFragment extends BasePresenterFragment
    implements ContactListDialog.ContactListDialogCallback, PropertyDetailAdapterCallback,
    PropertyDetailContract.View, PropertyDetailComponent.VisibilityCallback, OnMapReadyCallback {

    @Inject AccountUtil accountUtil;
    @Inject CommandController commandController;

    /**
     * Null until the presenter calls showListing; most methods branch on whether it is a Property
     * or a Project, and the options menu is only inflated once it is non-null.
     */
    private Recognizable listing;
    /**
     * Taken from the "id" argument and used as the product id in analytics and child screens;
     * showListingNotFound sets it to null, so later shortlist queries and retries see null.
     */
    private String listingId;
    /**
     * Channel code from the arguments; onCreate turns it into priceType, and createComponents
     * compares it with Channel.NEW to decide whether a banner is shown.
     */
    private int channel;
    /**
     * Read with Bundle.getInt, so it is 0 when the argument is absent; passed to
     * ProductScopeDimension.getLabelForCode for analytics and on to the share, gallery, enquiry
     * and mortgage screens.
     */
    @Nullable private int tier;
    private String kind;
    /**
     * Channel name derived in onCreate; reported upper-cased as the product type in analytics and
     * forwarded to child screens.
     */
    private String priceType;
    /**
     * Last photo index shown. It is written by the gallery activity result and by swipe callbacks,
     * and handed back to components through getPhotoPosition.
     */
    private int photoIndex;
    /**
     * A single animator serves both fade directions; the scroll listener checks isRunning so a
     * fade is not restarted while the previous 200 ms run is still going.
     */
    private ObjectAnimator actionBarAnimator;
    private LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Built once by createComponents; updateComponentVisibility treats index i in this list as
     * adapter position i.
     */
    private List<PropertyDetailComponent> components;
    private PropertyDetailAdapter adapter;
    /**
     * Created in createComponents only when the listing has coordinates; every lifecycle forward
     * below checks for null because a listing without coordinates never gets one.
     */
    private MapView mapView;
    /**
     * Set true by the map's loaded callback; while it stays false, onVisibilityChanged keeps
     * posting refreshMap when the contact button component changes visibility.
     */
    private boolean mapLoaded;
    private MenuItem favouritesMenuItem;
    private MenuItem shareMenuItem;
    private AgentContactExtraButtonHolder agentContactButtonHolder;
    /**
     * Analytics dimension values keyed by Dimension.getValue(), first taken from the base activity
     * in onActivityCreated and replaced after a successful login; every analytics call reads from
     * it.
     */
    private SparseArray<String> accountDetails;

    /**
     * Saved and restored with instance state, re-read from the shortlist store in onCreate,
     * showListing and the observer, and flipped locally by toggleShortlist after each store write.
     */
    @State boolean isShortlisted = false;
    /**
     * Saved and restored so onCreateOptionsMenu can reapply the matching toolbar look, without
     * animation, after the fragment is recreated.
     */
    @State boolean isActionBarOpaque;

    @BindView(R.id.pds_loading_layout) View propertyDetailLoadingLayout;
    @BindView(R.id.toolbar_actionbar) Toolbar toolbar;
    /**
     * The layout may lack this view, so it is nullable and every use checks for null.
     */
    @Nullable @BindView(R.id.toolbar_actionbar_shadow) View toolbarShadow;
    @BindView(R.id.content_container) CoordinatorLayout contentContainer;
    @BindView(R.id.pds_content) RecyclerView contentView;

    @Inject IntentUtil intentUtil;
    @Inject CurrencyFormattingUtils currencyFormattingUtils;
    @Inject PropertyAttributesUtils propertyAttributesUtils;
    @Inject AnalyticsManager analyticsManager;
    @Inject ImageLoader imageLoader;
    @Inject PropertyDetailPresenter propertyDetailPresenter;

    /**
     * Used as the camera zoom and as both the minimum and maximum zoom preference, so the embedded
     * map is pinned at 14.5.
     */
    public static float defaultZoom = 14.5f;

    private static final String TAG = "PropertyDetailFragment";

    /**
     * Without arguments, listingId and kind stay null and channel and tier stay 0, yet injection
     * still runs, so the injected fields exist after onCreate in every case.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extra = getArguments();
        if (extra != null) {
            listingId = extra.getString("id");
            channel = extra.getInt("channel");
            tier = extra.getInt("tier");
            kind = extra.getString("kind");

            // check this property whether have been shortlisted
            isShortlisted = ShortlistHandler.isShortlisted(getContext().getContentResolver(), listingId);

            // For example a channel code is mapped to its name, which later becomes the product
            // type dimension.
            priceType = AppContract.channelNameOf(channel);
        }

        // Must run in onCreate because createPresenter returns propertyDetailPresenter, which is
        // only set by this injection; the presenter module receives the same id, channel and kind
        // read above.
        initComponent(listingId, channel, kind);
    }

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.property_detail_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bind views with ButterKnife
        ButterKnife.bind(this, view);

        // Kept as a field because the scroll listener and updateComponentVisibility query its
        // first and last visible positions.
        layoutManager = new LinearLayoutManager(getActivity());
        contentView.setLayoutManager(layoutManager);
        // we implicitly disable all the update view animation in RecyclerView
        // by passing null ItemAnimator instance into it
        contentView.setItemAnimator(null);

        // Has to run before onResume, which registers scrollListener, the listener this method
        // creates.
        setUpToolbar();
        
        // Uses the root view just inflated; showListing later calls bindEnquiryButton and
        // onVisibilityChanged animates its contact bar.
        agentContactButtonHolder = new AgentContactExtraButtonHolder(getActivity(), getView(), this);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get the account detail
        accountDetails = getBaseActivity().getDimensions();

        //Trigger the actionbar update when popping back if child fragment has been removed
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of zero means the last child fragment (description or map) has been
                // popped, so this fragment's toolbar is set as the support action bar again;
                // onCreateOptionsMenu also only inflates the menu at that count.
                int count = getChildFragmentManager().getBackStackEntryCount();
                if (count == 0) {
                    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                }
            }
        });
    }

    /**
     * Returns the presenter injected by initComponent in onCreate; it is null before that call.
     */
    @NonNull @Override protected Presenter createPresenter() {
        return propertyDetailPresenter;
    }

    private void initComponent(String listingId, int channel, String kind) {
        DaggerPropertyDetailComponent.builder()
            .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
            .propertyDetailPresenterModule(new PropertyDetailPresenterModule(this, listingId, channel, kind))
            .build()
            .inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // MapView needs its host to forward each lifecycle call; the same pattern repeats in the
        // callbacks below.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
        }

        // The listener is added here and removed in onPause, so toolbar fading and component
        // visibility only track scrolling while resumed; the full rebind lets components read
        // values such as photoIndex that changed while another screen was in front.
        contentView.addOnScrollListener(scrollListener);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Reported on each resume; accountDetails is already set because onActivityCreated runs
        // before onResume.
        analyticsManager.trackScene(Scene.builder(getContext())
            .name("Property")
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .build());
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mapView != null) {
            mapView.onPause();
        }

        contentView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mapView != null) {
            mapView.onStop();
        }
    }

    public void popFragment() {
        // Pops the parent manager's back stack at once, which removes this fragment when it was
        // added with a back-stack entry.
        getFragmentManager().popBackStackImmediate();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Registered with notifyForDescendants true, so a change at the shortlist URI or any URI
        // below it triggers the observer; onDetach unregisters it.
        context.getContentResolver().registerContentObserver(AppContract.Shortlist.shortlistUri, true, shortlistObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Pairs with the registration in onAttach so the observer does not outlive the attachment.
        getContext().getContentResolver().unregisterContentObserver(shortlistObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroying and clearing the map here lets a recreated view build a fresh MapView,
        // because the new RecyclerView has no adapter and showListing runs createComponents again.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The map's own state is stored in the same Bundle as the fragment's state.
        if (mapView != null) {
            mapView.onSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is only inflated once a listing is loaded and no child fragment is on top;
        // otherwise the menu stays empty.
        if (listing != null && getChildFragmentManager().getBackStackEntryCount() == 0) {
            inflater.inflate(R.menu.property_details_menu, menu);

            shareMenuItem = menu.findItem(R.id.action_share);
            favouritesMenuItem = menu.findItem(R.id.action_favourites);

            // Reapplies the stored toolbar look without animation, which also sets the share and
            // favourites icons through the two show methods.
            if (isActionBarOpaque) {
                showOpaqueActionBar(false);
            } else {
                showTransparentActionBar(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True means the item was handled; the home case returns whatever navigateUp reports.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                ret = getSupervisor().navigateUp();
                break;
            }

            case R.id.action_share: {
                shareListing();
                break;
            }

            case R.id.action_favourites: {
                // Logged-in users toggle immediately; others see a login dialog whose login
                // request calls accountUtil.login, and only a successful login refreshes the
                // account dimensions and then toggles the shortlist.
                if (accountUtil.isLoggedIn()) {
                    toggleShortlist();
                } else {
                    final AccountUtil.OnLoginListener onLoginListener = new AccountUtil.OnLoginListener() {
                        @Override
                        public void onLoginSuccess(Bundle bundle) {
                            // update the each analytics event properties after login success
                            accountDetails = accountUtil.getAccountDimensions();
                            // Update the account dimensions for events
                            getBaseActivity().setDimensions(accountDetails);

                            // Shortlist the current listing after login
                            toggleShortlist();
                        }

                        // A failed login leaves the shortlist and analytics dimensions unchanged.
                        @Override public void onLoginFailure(String s) {
                        }
                    };
                    LoginSignUpDialog dialog = LoginSignUpDialog.newShortlistInstance();
                    dialog.setCallback(new LoginSignUpDialog.Callback() {
                        @Override
                        public void onLoginRequested() {
                            accountUtil.login(getActivity(), onLoginListener);
                        }
                    });
                    dialog.show(getChildFragmentManager(), LoginSignUpDialog.TAG);
                }
                break;
            }

            default: {
                ret = super.onOptionsItemSelected(item);
                break;
            }
        }

        return ret;
    }

    /**
     * Returns true only when a child fragment sits in content_container and popping it succeeded;
     * otherwise the host handles back.
     */
    @Override public boolean interceptsBack() {
        // We want to handle back ourselves for nested fragments.
        final Fragment innerFragment =
            getChildFragmentManager().findFragmentById(R.id.content_container);
        return innerFragment != null && getChildFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the photo gallery started by onMediaClicked; an OK result with data
        // stores the last viewed index, and the early return skips the superclass, while other
        // codes and results fall through to it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    if (data != null) {
                        // A result without the extra resets the index to 0.
                        photoIndex = data.getIntExtra("extra_start_index", 0);
                    }

                    return;
                }
                default: {
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removal works for any listing by id, but adding needs a Property; for a Project or a null
     * listing the method returns before the flag flips, so nothing changes.
     */
    private void toggleShortlist() {
        if (isShortlisted) {
            ShortlistHandler.removeShortlist(getContext().getContentResolver(), listingId, accountUtil);
            analyticsManager.trackEvent(Event.builder(getContext())
                .category("Property")
                .action("Unstarred")
                .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .dimension(Dimension.PRODUCT_ID, listingId)
                .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                .build()
            );
        } else {
            if (listing instanceof Property) {
                ShortlistHandler.shortlistProperty(getContext().getContentResolver(), (Property) listing, channel, accountUtil);
                analyticsManager.trackEvent(Event.builder(getContext())
                    .category("Property")
                    .action("Starred")
                    .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                    .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .dimension(Dimension.PRODUCT_ID, listingId)
                    .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                    .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                    .build()
                );
            } else {
                return;
            }
        }

        // Flipped only after the store write and event; the observer will also re-read the store
        // when the write notifies the shortlist URI.
        isShortlisted = !isShortlisted;
        updateFavouriteIcon();
    }

    private void showLoadingLayout() {
        propertyDetailLoadingLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    private void hideLoadingLayout() {
        propertyDetailLoadingLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The toolbar background is a white drawable starting at alpha 0 and the title colour is
     * transparent, so the title only appears when showOpaqueActionBar changes the colour;
     * setHasOptionsMenu makes onCreateOptionsMenu run.
     */
    private void setUpToolbar() {
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), au.com.bratebex.widget.R.color.transparent));

        // drawable for the animated background
        Drawable bgActionBarWhite = ContextCompat.getDrawable(getContext(), R.drawable.bg_actionbar_white);
        // This same drawable is what toolbar.getBackground() returns later, so both the animator
        // and the non-animated paths change the one instance.
        bgActionBarWhite.setAlpha(0);
        if (toolbarShadow != null) {
            toolbarShadow.setAlpha(0f);
        }

        ViewCompat.setBackground(toolbar, bgActionBarWhite);

        actionBarAnimator = new ObjectAnimator();
        actionBarAnimator.setTarget(bgActionBarWhite);
        // ObjectAnimator calls the drawable's setAlpha(int) with the values set by setIntValues,
        // e.g. stepping from 0 to 255 over the duration below.
        actionBarAnimator.setPropertyName("alpha");
        actionBarAnimator.setDuration(200);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Component visibility is updated on every scroll event, before the toolbar
                // decision.
                updateComponentVisibility();

                // Fades to opaque when scrolling down and item 0, the photo gallery added first in
                // createComponents, is no longer the first visible item; e.g. once position 1 is
                // first, the background animates from 0 to 255.
                if (dy > 0 && layoutManager.findFirstVisibleItemPosition() != 0
                    && !actionBarAnimator.isRunning() && !isActionBarOpaque) {
                    showOpaqueActionBar(true);
                }

                // Returns to transparent once item 0 is completely visible again; because the flag
                // changes at fade start, a reversal during a running fade waits for a later scroll
                // event.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                    && !actionBarAnimator.isRunning() && isActionBarOpaque) {
                    showTransparentActionBar(true);
                }
            }
        };
    }

    /**
     * The flag is set first because updateShareIcon and updateFavouriteIcon read it; animate is
     * false when the menu is rebuilt so the toolbar snaps to the stored look.
     */
    private void showOpaqueActionBar(boolean animate) {
        isActionBarOpaque = true;

        if (animate) {
            // animate to opaque
            actionBarAnimator.setIntValues(0, 255);
            actionBarAnimator.start();
        } else {
            // ensure background is set to be opaque
            toolbar.getBackground().setAlpha(255);
        }

        updateShareIcon();
        updateFavouriteIcon();

        if (toolbarShadow != null) {
            toolbarShadow.setAlpha(1f);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.rea_color_black));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }

    /**
     * Mirror of showOpaqueActionBar: hides the title by making it transparent and switches to
     * white icons for the dark photo area behind the toolbar.
     */
    private void showTransparentActionBar(boolean animate) {
        isActionBarOpaque = false;

        if (animate) {
            // animate to transparent
            actionBarAnimator.setIntValues(255, 0);
            actionBarAnimator.start();
        } else {
            // ensure background is set to be transparent
            toolbar.getBackground().setAlpha(0);
        }

        updateShareIcon();
        updateFavouriteIcon();

        if (toolbarShadow != null) {
            toolbarShadow.setAlpha(0f);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), au.com.bratebex.widget.R.color.transparent));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    /**
     * Marks components whose index lies between the first and last visible positions as visible
     * and all others as hidden; e.g. first 2 and last 5 makes indexes 2 to 5 visible. When either
     * position is NO_POSITION the loop does not run and every component keeps its previous state.
     */
    private void updateComponentVisibility() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        for (int i = 0; first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION
            && i < components.size(); i++) {
            if (i >= first && i <= last) {
                components.get(i).setVisible(true);
            } else {
                components.get(i).setVisible(false);
            }
        }
    }

    /**
     * The title is set whatever the toolbar state, but it only shows while opaque because the
     * transparent look uses a transparent title colour.
     */
    private void updateToolbarTitle() {
        if (listing instanceof Property) {
            toolbar.setTitle(((Property) listing).getTitle());
        } else if (listing instanceof Project) {
            toolbar.setTitle(((Project) listing).getTitle());
        } else {
            toolbar.setTitle(null);
        }
    }

    /**
     * Black icon on the opaque white toolbar and white icon on the transparent one; nothing
     * happens before the menu is inflated.
     */
    private void updateShareIcon() {
        int drawableId = isActionBarOpaque ? R.drawable.ic_abc_menu_share_black
            : R.drawable.ic_abc_menu_share_white;
        if (shareMenuItem != null) {
            shareMenuItem.setIcon(ContextCompat.getDrawable(getContext(), drawableId));
        }
    }

    /**
     * A shortlisted listing always uses the selected icon; otherwise the outline is black on the
     * opaque toolbar and white on the transparent one.
     */
    private void updateFavouriteIcon() {
        int drawableId = isShortlisted ? R.drawable.ic_abc_saved_selected
            : (isActionBarOpaque ? R.drawable.ic_abc_saved_unselect : R.drawable.ic_abc_saved_unselect_white);
        if (favouritesMenuItem != null) {
            favouritesMenuItem.setIcon(ContextCompat.getDrawable(getContext(), drawableId));
        }
    }

    /**
     * The shared text is the share link, falling back to the title when the link is null or empty;
     * for a listing of neither type both are null.
     */
    private void shareListing() {
        String permalink = null;
        String title = null;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        if (listing instanceof Property) {
            permalink = ((Property) listing).getShareLink();
            title = ((Property) listing).getTitle();
        } else if (listing instanceof Project) {
            permalink = ((Project) listing).getShareLink();
            title = ((Project) listing).getTitle();
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(permalink) ? title : permalink);
        shareIntent.setType("text/plain");

        CharSequence chooserTitle = getResources().getText(R.string.msg_share_using);
        // On API 22 and later the chooser receives the IntentSender of a one-shot PendingIntent
        // for SharePropertyIntentService, which the system fires once the user picks a target;
        // older versions just open the chooser.
        if (UIUtils.hasLollipopMr1()) {
            Intent callback =
                SharePropertyIntentService.createIntent(getContext(), listingId, priceType, tier);
            PendingIntent pi = PendingIntent.getService(getContext(), 0,
                callback, PendingIntent.FLAG_ONE_SHOT);
            startActivity(Intent.createChooser(shareIntent, chooserTitle, pi.getIntentSender()));
        } else {
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }

        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Property")
            .action("Share")
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .build()
        );
    }

    /**
     * Use to display property details
     *
     * @param listing property details instance
     */
    @Override
    public void showListing(Recognizable listing) {
        // The listing is stored even when null; with a null listing or no activity nothing else
        // happens.
        this.listing = listing;

        if (listing != null && getActivity() != null) {
            // update property history
            HistoryHandler.recordHistory(getContext().getContentResolver(), listing, channel);
            // update options menu
            getActivity().invalidateOptionsMenu();
            // check this property whether have been shortlisted
            isShortlisted = ShortlistHandler.isShortlisted(getContext().getContentResolver(), listingId);

            // The title is refreshed on every load so a reloaded listing replaces the previous
            // title.
            updateToolbarTitle();
            updateFavouriteIcon();

            // The first call builds the components and adapter, which needs the listing set above
            // because createComponents picks map options by listing type; later calls only swap
            // the data, so the components, decoration and map stay in place.
            if (contentView.getAdapter() == null) {
                components = createComponents();
                adapter = new PropertyDetailAdapter(listing, components);
                contentView.setAdapter(adapter);
                contentView.addItemDecoration(new RecyclerShadowDecoration(contentView, adapter));
            } else {
                adapter.setRecognizable(listing);
            }

            // Bound after the adapter exists so the enquiry button reflects the current listing.
            agentContactButtonHolder.bindEnquiryButton();
        }
    }

    /**
     * Showing loading progress
     */
    @Override
    public void showLoading() {
        showLoadingLayout();
    }

    /**
     * Hiding loading progress
     */
    @Override
    public void hideLoading() {
        hideLoadingLayout();
    }

    @Override
    public void showListingNotFound() {
        // The id is cleared before the dialog, and both the button and cancelling the dialog pop
        // this fragment; this dialog is shown on the child manager.
        listingId = null;
        new READialogFragment.Builder(getActivity())
            .setTitle(R.string.title_error_property_not_found)
            .setMessage(R.string.description_error_property_not_found)
            .setPositiveButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    popFragment();
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    popFragment();
                }
            })
            .show(getChildFragmentManager());
    }

    /**
     * Retry asks the presenter to load listingId again; cancel and back dismissal pop this
     * fragment. Unlike the not-found dialog, this one is shown on the parent fragment manager.
     */
    private void showErrorDialog(@StringRes int title, @StringRes int message) {
        new READialogFragment.Builder(getActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    propertyDetailPresenter.loadDetail(listingId);
                }
            })
            .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    popFragment();
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    popFragment();
                }
            })
            .show(getFragmentManager());
    }

    @Override
    public void showNoConnectionError() {
        // Both connection errors share one message and differ only in title.
        showErrorDialog(R.string.title_error_no_connection, R.string.description_error_network);
    }

    @Override
    public void showSlowConnectionError() {
        showErrorDialog(R.string.title_error_slow_connection, R.string.description_error_network);
    }

    @Override
    public void showGeneralError() {
        showErrorDialog(R.string.title_error_general, R.string.description_error_general);
    }

    @Override
    public void onMoreDetailsClicked() {
        // The description fragment is found by tag and only built when absent, so a second tap
        // reuses the existing instance.
        String fragmentTag = "PropertyDetailDescriptionFragment";
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);

        if (fragment == null) {
            String title = null;
            if (listing instanceof Property) {
                title = ((Property) listing).getTitle();
            } else if (listing instanceof Project) {
                title = ((Project) listing).getTitle();
            }

            // Property screens also get the detail attributes, the "promotion" and "highlight"
            // attributes, the feature text and the banner link and image when a banner exists; a
            // Project only passes its description.
            if (listing instanceof Property) {
                String bannerLink = null;
                String bannerImgUrl = null;
                if (((Property) listing).getBanner() != null) {
                    bannerLink = ((Property) listing).getBanner().getLink();
                    bannerImgUrl = ((Property) listing).getBanner().getImageUrl();
                }
                fragment = PropertyDetailDescriptionFragment.newInstance(title, listingId, channel, priceType, tier,
                    propertyAttributesUtils.getDetailAttributes(((Property) listing)),
                    ((Property) listing).getAttributes().get("promotion"),
                    ((Property) listing).getAttributes().get("highlight"),
                    ((Property) listing).getFeatureDescription(),
                    ((Property) listing).getDescription(), bannerLink, bannerImgUrl);
            } else if (listing instanceof Project) {
                fragment = PropertyDetailDescriptionFragment.newInstance(
                    title, listingId, priceType, tier, ((Project) listing).getDescription());
            }
        }

        // Skipped when already added; addFragment puts it on the child back stack so
        // interceptsBack can pop it.
        if (!fragment.isAdded()) {
            addFragment(fragment, fragmentTag);
        }

        // Analytics: Track View More Details
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Property")
            .action("View More Details")
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .build()
        );
    }

    @Override
    public void onBannerDisclaimerClicked() {
        // Only a Property with a banner link shows the disclaimer; in every other case no dialog
        // appears and no event is sent.
        String bannerLink = null;
        if (listing instanceof Property) {
            Property.Banner banner = ((Property) listing).getBanner();
            if (banner != null) {
                bannerLink = banner.getLink();
            }
        }

        if (bannerLink != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getResources().getString(R.string.disclaimer_title));

            // The link is inserted into the disclaimer format string and parsed as HTML; API 24
            // and later need the flags overload of fromHtml.
            String bannerMsg = getResources().getString(R.string.disclaimer_message, bannerLink);
            SpannableStringBuilder sb = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ? SpannableStringBuilder.valueOf(Html.fromHtml(bannerMsg, Html.FROM_HTML_MODE_LEGACY))
                : SpannableStringBuilder.valueOf(Html.fromHtml(bannerMsg));
            final TextView message = new TextView(getContext());
            message.setText(sb);
            message.setTextSize(16f);
            message.setTextColor(Color.BLACK);
            // Padding is given in raw pixels, not dp.
            message.setPadding(75, 25, 75, 25);
            message.setMovementMethod(LinkMovementMethod.getInstance()); // make link clickable
            alert.setView(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Close PropertiesFragment overlay
                        Fragment parentFragment = getParentFragment();
                        // OK also closes the sort overlay of a parent PropertiesFragment; any
                        // other parent is left alone.
                        if (parentFragment instanceof PropertiesFragment) {
                            ((PropertiesFragment) parentFragment).cancelSort();
                        }
                    }
                });

            AlertDialog alertDialog = alert.create();
            alertDialog.show();

            // Analytics: Track View Maxis Banner
            analyticsManager.trackEvent(Event.builder(getContext())
                .category("UNDEFINED")
                .action("View Maxis Banner")
                .label(bannerLink)
                .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .dimension(Dimension.PRODUCT_ID, listingId)
                .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                .build()
            );
        }
    }

    @Override
    public void onMediaClicked(List<Media> images, int position) {
        // Builds parallel arrays with one URL and one style value of 0 per media item; e.g. three
        // images give style {0, 0, 0}.
        ArrayList<String> imageUrls = new ArrayList<>();
        int[] style = new int[images.size()];
        for (int i = 0; i < images.size(); i++) {
            imageUrls.add(images.get(i).getUrl());
            style[i] = 0;
        }

        String title = null;
        if (listing instanceof Property) {
            title = ((Property) listing).getTitle();
        } else if (listing instanceof Project) {
            title = ((Project) listing).getTitle();
        }

        Bundle extra = new Bundle();
        extra.putInt("extra_start_index", position);
        extra.putIntArray("extra_style_index", style);
        extra.putString("extra_title", title);
        extra.putStringArrayList("extra_medias_json", imageUrls);
        extra.putString("extra_listing_id", listingId);
        extra.putString("extra_price_type", priceType);
        extra.putInt("extra_tier", tier);

        Intent intent = new Intent(getContext(), PhotoGalleryActivity.class);
        intent.putExtras(extra);
        // Request code 0 is the one onActivityResult handles to read back the last viewed index.
        startActivityForResult(intent, 0);

        // Analytics: Track Tap on Photo Event at position x
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Property")
            .action("Tap on Photo")
            .label(String.format(Locale.US, "position(%d)", position))
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .build()
        );
    }

    @Override
    public int getPhotoPosition() {
        // Returns the index last set by the gallery result or by onMediaPositionChanged, 0 before
        // either.
        return photoIndex;
    }

    /**
     * The dialog calls back through this fragment's ContactListDialogCallback methods, such as
     * onSmsContactSelected, with the chosen number.
     */
    public void showContactList(Object data, String title, String type) {
        ContactListDialog.newInstance(this, data, title, type)
            .show(getChildFragmentManager(), ContactListDialog.TAG);
    }

    /**
     * The menu info must be an EntryContextMenuInfo, otherwise the error is logged and false is
     * returned; item ids 0, 1 and 2 add a contact, copy the number and send an SMS, and any other
     * id throws.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Retrieve the context menu info
        final AgentContactItemViewHolder.EntryContextMenuInfo contextMenuInfo;
        try {
            contextMenuInfo = (AgentContactItemViewHolder.EntryContextMenuInfo) item.getMenuInfo();
        } catch (final ClassCastException e) {
            LogUtils.logError(TAG, "bad menuInfo", e);
            return false;
        }

        // Perform respective operation on contextMenuInfo
        switch(item.getItemId())
        {
            case 0:
                //Add to Contact
                final Intent contactIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                // ACTION_INSERT_OR_EDIT with the contact item type lets the user pick an existing
                // contact or create a new one, prefilled by the extras added below.
                contactIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

                if(contextMenuInfo instanceof AgentContactItemViewHolder.PersonContextMenuInfo)
                {
                    final Person person = ((AgentContactItemViewHolder.PersonContextMenuInfo) contextMenuInfo).getPerson();
                    contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, person.getName());
                    // The first phone number is used, and the email extra is only added when the
                    // email list is not empty.
                    contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, person.getPhones().get(0).getNumber());
                    if (!Lists.isEmpty(person.getEmails()))
                        contactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, person.getEmails().get(0));

                    // Analytics: Track Save to contact
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .category("Contact")
                        .action("Add to Contact")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.PRODUCT_ID, listingId)
                        .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                        .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                        .dimension(Dimension.PERSON_ID, person.getId())
                        .dimension(Dimension.PERSON_DEPARTMENT, analyticsManager.getSiteType(person.getLicenseTag()))
                        .build()
                    );
                }
                else if(contextMenuInfo instanceof AgencyContactComponent.OrganizationContextMenuInfo)
                {
                    final Organization organization = ((AgencyContactComponent.OrganizationContextMenuInfo) contextMenuInfo).getOrganization();
                    contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, organization.getName());
                    contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, organization.getPhones().get(0).getNumber());

                    if (!Lists.isEmpty(organization.getEmails()))
                        contactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, organization.getEmails().get(0));

                    // Analytics: Track Save to contact
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .category("Contact")
                        .action("Add to Contact")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.PRODUCT_ID, listingId)
                        .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                        .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                        .dimension(Dimension.ORGANIZATION_ID, organization.getId())
                        .dimension(Dimension.ORGANIZATION_DEPARTMENT, ProductTypeDimension.toUpperCaseOrNull(organization.getDepartment()))
                        .build()
                    );
                }

                // The intent only starts when some activity can resolve it; otherwise nothing
                // happens, though the event above has already been sent.
                if (contactIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(contactIntent);
                }

                break;

            // Copies the entry's label and number to the clipboard, then for a person or
            // organization starts ClickPhoneService with the listing id and that contact's id.
            case 1:
                //Copy Phone Number
                DisplayUtils.copyToClipboard(getContext(), contextMenuInfo.getLabel(), contextMenuInfo.getNumber());

                if(contextMenuInfo instanceof AgentContactItemViewHolder.PersonContextMenuInfo)
                {
                    final Person person = ((AgentContactItemViewHolder.PersonContextMenuInfo) contextMenuInfo).getPerson();

                    getContext().startService(
                        ClickPhoneService.createIntent(getContext(), listingId, person.getId(), 1));

                    // Analytics: Track Copy phone number
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .category("Contact")
                        .action("Copy Phone")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.PRODUCT_ID, listingId)
                        .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                        .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                        .dimension(Dimension.PERSON_ID, person.getId())
                        .dimension(Dimension.PERSON_DEPARTMENT, analyticsManager.getSiteType(person.getLicenseTag()))
                        .build()
                    );
                }
                else if(contextMenuInfo instanceof AgencyContactComponent.OrganizationContextMenuInfo)
                {
                    final Organization organization = ((AgencyContactComponent.OrganizationContextMenuInfo) contextMenuInfo).getOrganization();

                    getContext().startService(
                        ClickPhoneService.createIntent(getContext(), listingId, organization.getId(), 1));

                    // Analytics: Track Copy phone number
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .category("Contact")
                        .action("Copy Phone")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.PRODUCT_ID, listingId)
                        .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                        .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                        .dimension(Dimension.ORGANIZATION_ID, organization.getId())
                        .dimension(Dimension.ORGANIZATION_DEPARTMENT, ProductTypeDimension.toUpperCaseOrNull(organization.getDepartment()))
                        .build()
                    );
                }

                break;

            // Opens an SMS to the entry's number with no body; only the analytics dimensions
            // differ between person and organization.
            case 2:
                //Send SMS Number
                IntentUtil.sendSms(getContext(), contextMenuInfo.getNumber(), null);

                if(contextMenuInfo instanceof AgentContactItemViewHolder.PersonContextMenuInfo)
                {
                    final Person person = ((AgentContactItemViewHolder.PersonContextMenuInfo) contextMenuInfo).getPerson();

                    // Analytics: Track send sms
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .category("Contact")
                        .action("Send SMS")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.PRODUCT_ID, listingId)
                        .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                        .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                        .dimension(Dimension.PERSON_ID, person.getId())
                        .dimension(Dimension.PERSON_DEPARTMENT, analyticsManager.getSiteType(person.getLicenseTag()))
                        .build()
                    );
                }
                else if(contextMenuInfo instanceof AgencyContactComponent.OrganizationContextMenuInfo)
                {
                    // Analytics: Track send sms
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .category("Contact")
                        .action("Send SMS")
                        .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                        .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .dimension(Dimension.PRODUCT_ID, listingId)
                        .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                        .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                        .dimension(Dimension.ORGANIZATION_ID, ((AgencyContactComponent.OrganizationContextMenuInfo) contextMenuInfo).getOrganization().getId())
                        .dimension(Dimension.ORGANIZATION_DEPARTMENT, ProductTypeDimension.toUpperCaseOrNull(((AgencyContactComponent.OrganizationContextMenuInfo) contextMenuInfo).getOrganization().getDepartment()))
                        .build()
                    );
                }
                break;

            default:
                // Item ids outside 0 to 2 end here with an exception instead of returning false.
                throw new IllegalArgumentException("Unknown menu option " + item.getItemId());
        }
        return true;
    }

    /**
     * The full map fragment is titled by the formatted address, or by the listing title when that
     * is empty, and is added with commitAllowingStateLoss so it does not throw if state was
     * already saved.
     */
    public void showMap(Address address, String title) {
        String addressStr = address.getFormattedAddress();

        Fragment mapFrag = PropertyDetailMapFragment.newInstance(
            TextUtils.isEmpty(addressStr) ? title : addressStr,
            new LatLng(address.getLatLng().getLatitude(), address.getLatLng().getLongitude()));
        addFragmentAllowingStateLoss(mapFrag, TAG);

        // Analytics: View Map
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Property")
            .action("View Map")
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .build()
        );
    }

    @Override
    public void onEnquiryClicked(boolean quick) {
        // The quick flag only changes the analytics action name; the same enquiry screen opens
        // either way.
        startActivity(EnquiryActivity.newIntent(getContext(),
            new PropertyEnquiryDetail(listingId, priceType, tier)));

        // Analytics: View Enquiry Form
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Contact")
            .action(quick ? "Quick Send Enquiry" : "Send Enquiry")
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .build()
        );
    }

    @Override
    public void onPriceClicked(Price price) {
        // The minimum price is passed to the calculator, and the label truncates it to int, e.g.
        // 450000.75 becomes "price(450000)".
        startActivity(MortgageActivity.createIntent(getActivity(),
            listingId, priceType, tier, price.getMin()));

        // Analytics: View Mortgage calculator
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Property")
            .action("Mortgage")
            .label(String.format(Locale.US, "price(%d)", (int) price.getMin()))
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .build()
        );
    }

    @Override
    public void onPersonClicked(Person person) {
        // Gated by a resource flag; a person opens profile type 0.
        if (getResources().getBoolean(R.bool.has_directory_agent)) {
            Fragment pdp = DirectoryProfileFragment.newInstance(0, person.getId());
            getSupervisor().pushFragment(pdp, DirectoryHomeFragment.TAG);
        }
    }

    @Override
    public void onOrganizationClicked(Organization organization) {
        if (getResources().getBoolean(R.bool.has_directory_agency)) {
            // Only organizations whose department is exactly "developer" open a profile, with type
            // 1; others do nothing.
            if ("developer".equals(organization.getDepartment())) {
                Fragment pdp = DirectoryProfileFragment.newInstance(1, organization.getId());
                getSupervisor().pushFragment(pdp, DirectoryHomeFragment.TAG);
            }
        }
    }

    /**
     * Handles a child listing of a project: analytics use the child's own id and tier with a fixed
     * "sale" type, and navigation is dispatched as a command with the SALE channel and kind
     * "project".
     */
    @Override
    public void onPropertyClicked(Property property) {
        // Analytics: project property clicked
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Property")
            .action("Tap")
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, property.getId())
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull("sale"))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(property.getTier()))
            .build()
        );

        CommandController.NavigationCommand navigationCommand =
            CommandCreationHelper.createPropertyClickCommand(
                property.getId(), Channel.SALE.value(),
                property.getTier(), "project", TAG);
        commandController.dispatch(navigationCommand);
    }

    @Override
    public void onPersonSmsClicked(Person person) {
        // Make contact to send sms
        if (person.getPhones().size() > 1) {
            String title = getResources().getString(R.string.title_sms_agent);
            showContactList(person, title, "sms");
        } else {
            String number = person.getPhones().get(0).getNumber();
            onSmsContactSelected(number, person);
        }

        getActivity().startService(ClickSMSService.createIntent(getActivity(), listingId, person.getId(), 1));
        // Analytics: Track send sms
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Contact")
            .action("Send SMS")
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .dimension(Dimension.PERSON_ID, person.getId())
            .dimension(Dimension.PERSON_DEPARTMENT, analyticsManager.getSiteType(person.getLicenseTag()))
            .build()
        );
    }

    @Override
    public void onPersonCallClicked(Person person) {
        // Make contact to call agent
        if (person.getPhones().size() > 1) {
            String title = getResources().getString(R.string.title_call_agent);
            showContactList(person, title, "agents");
        } else {
            String number = person.getPhones().get(0).getNumber();
            onAgentContactSelected(number, person);
        }

        getActivity().startService(ClickPhoneService.createIntent(getActivity(), listingId, person.getId(), 1));
        // Analytics: Track Call
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Contact")
            .action("Call")
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .dimension(Dimension.PERSON_ID, person.getId())
            .dimension(Dimension.PERSON_DEPARTMENT, analyticsManager.getSiteType(person.getLicenseTag()))
            .build()
        );
    }

    @Override
    public void onOrganizationCallClicked(Organization organization) {
        // Make number to call organization
        if (organization.getPhones().size() > 1) {
            String title = getResources().getString(R.string.title_call_developer);
            showContactList(organization, title, "organizations");
        } else {
            String number = organization.getPhones().get(0).getNumber();
            onOrganizationContactSelected(number, organization);
        }

        getActivity().startService(ClickPhoneService.createIntent(getActivity(), listingId, organization.getId(), 1));
        // Analytics: Track Call
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Contact")
            .action("Call")
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .dimension(Dimension.ORGANIZATION_ID, organization.getId())
            .dimension(Dimension.ORGANIZATION_DEPARTMENT, ProductTypeDimension.toUpperCaseOrNull(organization.getDepartment()))
            .build()
        );
    }

    @Override
    public void onSmsContactSelected(String number, Person agent) {
        // Reached from a direct single-number tap or from the contact list dialog; the agent
        // argument is not used.
        startActivity(intentUtil.smsIntent(number));
    }

    @Override
    public void onAgentContactSelected(String number, Person agent) {
        startActivity(intentUtil.callIntent(number));
    }

    @Override
    public void onOrganizationContactSelected(String number, Organization organization) {
        startActivity(intentUtil.callIntent(number));
    }

    /**
     * Only the contact button component matters: the contact bar animates with its visibility, and
     * while a map exists but has not reported loaded, refreshMap is posted to the map view's queue
     * and runs only if the fragment is still added.
     */
    @Override
    public void onVisibilityChanged(PropertyDetailComponent component, boolean isVisible) {
        if (component instanceof AgentContactButtonComponent) {
            agentContactButtonHolder.animateContactBar(isVisible, contentView);

            if (mapView != null && !mapLoaded) {
                mapView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            refreshMap();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Any listing that is not a Project is read as a Property for its address and title.
        final Address address = listing instanceof Project
            ? ((Project) listing).getAddress() : ((Property) listing).getAddress();
        final String title = listing instanceof Project
            ? ((Project) listing).getTitle() : ((Property) listing).getTitle();
        LatLng addressLatLng = new LatLng(address.getLatLng().getLatitude(),
            address.getLatLng().getLongitude());

        MarkerOptions markerOptions =
            new MarkerOptions()
                .position(addressLatLng)
                .icon(BitmapDescriptorFactory.fromResource(
                    R.drawable.ic_map_marker));
        googleMap.addMarker(markerOptions);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping the map opens the full map screen with the same address and title used
                // for the marker.
                showMap(address, title);
            }
        });

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Once set, refreshMap and onVisibilityChanged stop re-creating the map.
                mapLoaded = true;
            }
        });

        // Also open the map when the marker is tapped
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showMap(address, title);
                // Returning false keeps the map's default marker behaviour as well as opening the
                // full map.
                return false;
            }
        });
    }

    @Override
    public void onMediaPositionChanged(int position) {
        // Swipes in the gallery component update the same index that getPhotoPosition hands back.
        photoIndex = position;

        // Analytics: Track View Photo Event at position x
        analyticsManager.trackEvent(Event.builder(getContext())
            .category("Property")
            .action("View Photo")
            .label(String.format(Locale.US, "position(%d)", position))
            .dimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
            .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .dimension(Dimension.PRODUCT_ID, listingId)
            .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
            .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
            .build()
        );
    }

    /**
     * Adds to content_container with a back-stack entry named by the tag and runs pending
     * transactions at once so the fragment exists on return; nothing happens when this fragment is
     * not added.
     */
    private void addFragmentAllowingStateLoss(Fragment fragment, String tag) {
        if (isAdded()) {
            getChildFragmentManager()
                .beginTransaction()
                .add(R.id.content_container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Same as addFragmentAllowingStateLoss but with a normal commit.
     */
    private void addFragment(Fragment fragment, String tag) {
        if (isAdded()) {
            getChildFragmentManager()
                .beginTransaction()
                .add(R.id.content_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Order here is adapter order: the photo gallery must stay at position 0 for the toolbar fade.
     * A listing with coordinates outside the NEW channel gets 14 components; without coordinates
     * and in the NEW channel it gets 12.
     */
    private List<PropertyDetailComponent> createComponents() {
        FragmentActivity context = getActivity();
        List<PropertyDetailComponent> components = new ArrayList<>();
        components.add(new PhotoGalleryComponent(context, this, imageLoader));
        components.add(new SummaryComponent(context, this, currencyFormattingUtils));
        components.add(new ShadowComponent(context, this));
        components.add(new CalculatorViewHolder(context, this, currencyFormattingUtils));
        components.add(new ShadowComponent(context, this));
        GoogleMapOptions googleMapOptions = null;

        // Property and Project options differ only in the argument passed to ambientEnabled.
        if (listing instanceof Property) {
            if (((Property) listing).getAddress() != null
                && ((Property) listing).getAddress().getLatLng() != null) {
                googleMapOptions =
                    new GoogleMapOptions().liteMode(true)
                                            .compassEnabled(false)
                                            .ambientEnabled(false)
                                            .mapToolbarEnabled(false)
                                            .mapType(GoogleMap.MAP_TYPE_NORMAL)
                                            .maxZoomPreference(defaultZoom)
                                            .minZoomPreference(defaultZoom)
                                            .camera(
                                                new CameraPosition.Builder()
                                                    .target(
                                                        new LatLng(
                                                            ((Property) listing).getAddress()
                                                                .getLatLng()
                                                                .getLatitude(),
                                                            ((Property) listing).getAddress()
                                                                .getLatLng()
                                                                .getLongitude()
                                                        )
                                                    )
                                                    .zoom(defaultZoom)
                                                    .build());
            }
        } else if (listing instanceof Project) {
            if (((Project) listing).getAddress() != null
                && ((Project) listing).getAddress().getLatLng() != null) {
                googleMapOptions = new GoogleMapOptions()
                    .liteMode(true)
                    .compassEnabled(false)
                    .ambientEnabled(true)
                    .mapToolbarEnabled(false)
                    .mapType(GoogleMap.MAP_TYPE_NORMAL)
                    .maxZoomPreference(defaultZoom)
                    .minZoomPreference(defaultZoom)
                    .camera(new CameraPosition.Builder()
                        .target(new LatLng(
                            ((Project) listing).getAddress().getLatLng().getLatitude(),
                            ((Project) listing).getAddress().getLatLng().getLongitude()
                        ))
                        .zoom(defaultZoom)
                        .build());
            }
        }

        // mapView is created at most once per view. mapLoaded is reset so the loaded
        // callback can mark it. Without coordinates no MapComponent is added and every map forward
        // is skipped.
        if (mapView == null && googleMapOptions != null) {
            // Reset so the map's loaded callback can mark it again; refreshMap keeps retrying
            // until it does.
            mapLoaded = false;
            mapView = new MapView(getContext(), googleMapOptions);
            // Created with no saved bundle; getMapAsync later calls onMapReady on this fragment.
            mapView.onCreate(null);
            mapView.getMapAsync(this);
            components.add(new MapComponent(context, this, mapView));
        }

        components.add(new ShadowComponent(context, this));
        components.add(new DescriptionComponent(context, this, propertyAttributesUtils));
        components.add(new ChildListingComponent(context, this, Glide.with(this), currencyFormattingUtils));
        // The banner is omitted for the NEW channel.
        if (channel != Channel.NEW.value()) {
            components.add(new BannerComponent(context, this));
        }
        components.add(new ShadowComponent(context, this));
        components.add(new AgencyContactComponent(context, this));
        components.add(new AgentContactButtonComponent(context, this, this));
        components.add(new ShadowComponent(context, this));
        return components;
    }

    /**
     * While the map has not reported loaded, it is created again, asked for a map again and
     * reattached to the adapter.
     */
    private void refreshMap() {
        if (!mapLoaded) {
            mapView.onCreate(null);
            mapView.getMapAsync(this);
            adapter.attachMapView(mapView);
        }
    }

    /**
     * The Handler binds to the looper of the thread that constructs the fragment, and onChange is
     * ignored while detached; it re-reads the store by listingId and refreshes the icon.
     */
    private final ContentObserver shortlistObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (isAdded()) {
                // check this property whether have been shortlisted
                isShortlisted = ShortlistHandler.isShortlisted(
                    getContext().getContentResolver(), listingId);
                updateFavouriteIcon();
            }
        }
    };
}
