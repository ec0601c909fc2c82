/*
 * Home feed screen: a tabbed channel selector, a collapsing search box and a RecyclerView backed
 * by a FeedAdapter, with analytics events logged for most interactions. Fields are injected in
 * onAttach. The adapter is built in onCreate together with any saved per-section state. Views are
 * bound and wired in onViewCreated. The analytics dimensions are read from the host activity in
 * onActivityCreated, so every tracking call from onResume onward can use them. Taps on feed items
 * become navigation commands, while 'view more', empty-card and search requests go to the Callback
 * set by the host. Vertical scrolling of the list drives the search box offset.
 */
package au.com.bratebex.feed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.presenters.Presenter;
import au.com.bratebex.app.ui.utils.CommandCreationHelper;
import au.com.bratebex.app.ui.views.MaterialTapTargetPrompt;
import au.com.bratebex.app.ui.views.SearchToolbarLayout;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.eventtracking.analytics.constant.ProductScopeDimension;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.DisplayUtils;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.sharedpreferences.UserGuidePreferences;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selmelia.android.search.R;

public class FeedFragment extends BasePresenterFragment {

    public static final String TAG = LogUtils.withAppPrefix("FeedFragment");
    /**
     * Keys written by onSaveInstanceState and read back in onCreate; the adapter key holds a
     * SparseArray of parcelables supplied by the adapter itself.
     */
    private static final String SAVE_STATE_SELECTED_TAB = "state_selected_tab";
    private static final String SAVE_STATE_ADAPTERS_STATE = "state_adapters_state";

    @BindView(R.id.feed_list)
    RecyclerView feedList;

    @BindView(R.id.search_box)
    SearchToolbarLayout searchBox;

    @BindView(R.id.tabs_channel)
    TabLayout tabLayout;

    @BindView(R.id.hero_image)
    ImageView heroImage;

    @BindView(R.id.hint)
    TextView hintTextView;

    /**
     * These four package-visible fields are filled by FeedFragment_MembersInjector during
     * inject(), so they are null until onAttach has run.
     */
    IntentUtil intentUtil;
    CommandController commandController;
    CurrencyFormattingUtils currencyFormattingUtils;
    AnalyticsManager analyticsManager;

    /**
     * Must be set by the host through setCallback before any view-more, empty-card or
     * toolbar-title tap, because those paths dereference it directly.
     */
    private Callback callback;
    private FeedAdapter adapter;
    /**
     * Zero-based tab index: restored in onCreate, applied by setupTabs, updated on every tab
     * selection and saved in onSaveInstanceState.
     */
    private int selectedTab = 0;
    /**
     * Analytics dimension values keyed by Dimension.getValue(); null until onActivityCreated, so
     * no tracking call may run before then.
     */
    private SparseArray<String> dimensionValues;

    /**
     * Receives feed events from the adapter and turns them into host callbacks, navigation
     * commands, analytics events or hero-image visibility changes.
     */
    private final FeedAdapter.FeedItemListener itemListener = new FeedAdapter.FeedItemListener() {

        @Override
        public void onViewMoreClicked(String key) {
            // Only the "recently_viewed" key is handled; any other key is ignored and no event is
            // logged.
            switch (key) {
                case "recently_viewed":
                    callback.onRecentlyViewedSelected();

                    analyticsManager.trackEvent(
                            Event.builder(getContext())
                                    .setCategory("Recently Viewed")
                                    .setAction("View More")
                                    .addDimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                                    .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                    .build()
                    );
                    break;
            }
        }

        @Override
        public void onItemClicked(String propertyId, int propertyChannelId, int propertyTier, String type) {

            // The tap is logged first, with the product id, a product type derived from the
            // channel id and a scope label looked up from the tier, and only then is navigation
            // dispatched.
            analyticsManager.trackEvent(
                    Event.builder(getContext())
                            .setCategory("Property")
                            .setAction("Tap")
                            .addDimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .addDimension(Dimension.PRODUCT_ID, propertyId)
                            .addDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(AppContract.channelNameOf(propertyChannelId)))
                            .addDimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(propertyTier))
                            .build()
            );

            // The command names "PropertyDetailFragment" as its destination; dispatching it leaves
            // the actual navigation to the CommandController.
            CommandController.NavigationCommand command = CommandCreationHelper.createPropertyClickCommand(propertyId,
                    propertyChannelId, propertyTier, type, "PropertyDetailFragment");
            commandController.dispatch(command);
        }

        @Override
        public void onHistoryEmpty() {
            // An empty history shows the hero image in its place; onHistoryNotEmpty hides it again
            // with GONE so it takes up no space.
            heroImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHistoryNotEmpty() {
            heroImage.setVisibility(View.GONE);
        }

        @Override
        public void onEmptyCardClicked(String keyString) {
            // Only "search_for_agent_and_developer" is handled; any other key is ignored.
            switch (keyString) {
                case "search_for_agent_and_developer":
                    callback.onAgentDeveloperSearchSelected();
                    break;
            }
        }
    };

    public static FeedFragment newInstance() {

        return new FeedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than in onCreateView, so one adapter and its restored section states
        // outlive any recreation of the view while the fragment lives.
        adapter = new FeedAdapter(getActivity(), currencyFormattingUtils);
        adapter.setItemListener(itemListener);

        // On first creation there is no bundle, so selectedTab stays 0 and the adapter starts
        // without saved states.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt(SAVE_STATE_SELECTED_TAB, 0);
            adapter.setSavedStates(savedInstanceState.getSparseParcelableArray(SAVE_STATE_ADAPTERS_STATE));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before setupTabs and the list setup below, since both use the bound
        // fields.
        ButterKnife.bind(this, view);

        setupTabs();

        Glide.with(this)
                .load(R.drawable.search_home_history_hero_image)
                .into(heroImage);

        ((SimpleItemAnimator) feedList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The call just above turns off change animations so rows updated in place are not
        // cross-faded; its cast relies on the list's item animator being a SimpleItemAnimator.
        feedList.setLayoutManager(new LinearLayoutManager(getContext()));
        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step passes dy together with the list's absolute vertical offset so
                // the search box can follow the list.
                applyScrollOffset(feedList.computeVerticalScrollOffset(), dy);
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // searchBox.onScrolled runs only when scrolling settles to idle, so it runs once
                // per gesture or fling rather than on every step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollStopped(feedList.computeVerticalScrollOffset());
                }
            }
        });
        feedList.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here because getBaseActivity() needs the attached activity; onResume and every
        // later tracking call rely on this map being non-null.
        dimensionValues = getBaseActivity().getDimensions();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen view is logged on every resume, not only the first time the screen is shown.
        analyticsManager.trackScene(Scene.builder(getContext())
                .setScreenName("Home")
                .addDimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                .build());

        // Asks the adapter to refresh its history sections every time the screen resumes.
        adapter.refreshHistoryAdapters();

        // The search-box guide appears at most once: the preference is cleared straight after
        // show(), so later resumes skip it even if the user never touches the prompt.
        if (UserGuidePreferences.shouldShowSearchBoxGuide(getContext())) {
            new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(hintTextView)
                    .setFocalRadius(DisplayUtils.dpToPx(32))
                    .setPrimaryTextColour(0xFFFFFF)
                    .setBackgroundColour(R.color.guide_background_color)
                    .setPrimaryText(R.string.user_guide_search_box_title)
                    .setSecondaryText(R.string.user_guide_search_box_subtitle)
                    .setPromptFocusType(1)
                    .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                        @Override
                        public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                            // Only ACTION_DOWN events are logged, labelled "accepted" when the tap
                            // hit the target and "dismissed" otherwise.
                            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                                analyticsManager.trackEvent(
                                        Event.builder(getContext())
                                                .setCategory("Feature Discovery")
                                                .setAction("Start search")
                                                .setLabel(tappedTarget ? "accepted" : "dismissed")
                                                .addDimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                                                .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                                .build()
                                );
                            }
                        }

                        @Override
                        public void onHidePromptComplete() {

                        }

                        @Override
                        public void onHidePromptDismissed(MotionEvent event) {
                            // A dismissal is logged with the same category and action, always
                            // labelled "dismissed", and again only for ACTION_DOWN.
                            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                                analyticsManager.trackEvent(
                                        Event.builder(getContext())
                                                .setCategory("Feature Discovery")
                                                .setAction("Start search")
                                                .setLabel("dismissed")
                                                .addDimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                                                .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                                .build()
                                );
                            }
                        }
                    })
                    .show();
            UserGuidePreferences.disableSearchBoxGuide(getContext());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current tab and every adapter section's state so onCreate can restore them
        // after the fragment is recreated.
        outState.putInt(SAVE_STATE_SELECTED_TAB, selectedTab);
        outState.putSparseParcelableArray(SAVE_STATE_ADAPTERS_STATE, adapter.getSavedStates());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs here, before onCreate, because onCreate passes currencyFormattingUtils
        // into the new FeedAdapter.
        inject();
    }

    @Override
    protected Presenter createPresenter() {
        return new Presenter();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void inject() {
        // Builds a feed component on top of the application's component and uses it to fill this
        // fragment's injected fields.
        DaggerFeedComponent
                .builder()
                .setAppComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .build()
                .inject(this);
    }

    private void setupTabs() {
        // One tab is added per entry in the channel string array, in array order, so tab positions
        // follow that order.
        String[] channels = getResources().getStringArray(R.array.channel);
        for (String channel : channels) {
            TabLayout.Tab tab = tabLayout.newTab().setText(channel);
            tabLayout.addTab(tab);
        }
        // The saved selection is applied before the listener is attached, so restoring it logs no
        // "Switch Tab" event; selectedTab must be a valid index into the channel array, or
        // getTabAt returns null.
        tabLayout.getTabAt(selectedTab).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();

                analyticsManager.trackEvent(
                        Event.builder(getContext())
                                .setCategory("Filter")
                                .setAction("Switch Tab")
                                .setLabel(selectedTab == 1 ? "rent" : "buy")
                                .addDimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                                .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build()
                );
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick(R.id.toolbar_title)
    public void onToolbarClick() {
        // Example: with the second tab selected the position is 1, the host receives 2 and the
        // event label is "rent".
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        // Search types are one-based, tab positions zero-based
        callback.onSearchRequested(selectedTabPosition + 1);

        analyticsManager.trackEvent(
                Event.builder(getContext())
                        .setCategory("Search")
                        .setAction("Launch")
                        .setLabel(selectedTabPosition == 1 ? "rent" : "buy")
                        .addDimension(Dimension.ACCOUNT_ID, dimensionValues.get(Dimension.ACCOUNT_ID.getValue()))
                        .addDimension(Dimension.ACCOUNT_DEPARTMENT, dimensionValues.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build()
        );
    }

    /**
     * Adds the scroll delta to the search box offset and clamps it. Example with a maximum of 56:
     * an offset of 20 with dy 50 gives 70, which is capped to 56; an offset of 20 with dy -30
     * gives -10, which is raised to 0.
     */
    private void applyScrollOffset(int currentScrollY, int dy) {
        float offset = Math.abs(searchBox.getOffset()) + dy;

        // Keep the search box offset between 0 and its maximum
        if (dy >= 0) {
            // Scrolling down can only push the value past the maximum and scrolling up only below
            // zero, so each branch checks just one bound.
            offset = Math.min(searchBox.getMaxOffset(), offset);
        } else {
            offset = Math.max(0, offset);
        }

        // The clamped offset is passed along with the list's absolute offset, which the search box
        // receives as a separate value.
        searchBox.setOffset(offset, currentScrollY);
    }

    private void onScrollStopped(int currentScrollY) {
        LogUtils.logVerbose(TAG, "onChildScrollStopped, currentScrollY: " + currentScrollY);

        searchBox.onScrolled(currentScrollY);
    }

    /**
     * Returns true when a smooth scroll back to the top was started and false when the list is
     * already at offset 0, so callers can tell whether anything happened.
     */
    public boolean scrollToTop() {
        int currentScrollY = feedList.computeVerticalScrollOffset();
        if (currentScrollY != 0) {
            // Any running fling is stopped first so it does not compete with the new scroll;
            // scrolling by minus the current offset ends exactly at the top, so an offset of 840
            // scrolls by -840.
            feedList.stopScroll();
            feedList.smoothScrollBy(0, -currentScrollY);
            return true;
        }
        return false;
    }

    /**
     * onSearchRequested receives the channel, i.e. tab position plus one.
     */
    public interface Callback {
        void onSearchRequested(int channel);

        void onRecentlyViewedSelected();

        void onAgentDeveloperSearchSelected();
    }
}
