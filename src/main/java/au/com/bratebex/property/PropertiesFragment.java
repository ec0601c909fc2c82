/*
 * Shows a paged list of property search results, with a side drawer holding buy and rent filter
 * tabs, a sort dialog, save-search and shortlist toggles, and one-time guide prompts. The fragment
 * builds a Query from its arguments (place id, free text, saved search or nearby search) and hands
 * it to an injected presenter, which calls back into showProperties with the items to render
 * through the inner PropertiesAdapter. The application object caches results, next page token and
 * query under the parent fragment id, so each entry point restores its last state. A cursor loader
 * checks whether the current query is already saved, and a GoogleApiClient supplies a single
 * location fix for nearby searches.
 */
package au.com.bratebex.property;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.adapters.RecyclerViewEmptyViewAdapter;
import au.com.bratebex.app.ui.fragments.BaseFragment;
import au.com.bratebex.app.ui.fragments.ClearSearchDialog;
import au.com.bratebex.app.ui.fragments.LoginSignUpDialog;
import au.com.bratebex.app.ui.fragments.READialogFragment;
import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.app.ui.utils.CommandCreationHelper;
import au.com.bratebex.app.ui.viewholders.BottomStatusViewHolder;
import au.com.bratebex.app.ui.views.AspectRatioFrameLayout;
import au.com.bratebex.app.ui.views.CheckableImageButton;
import au.com.bratebex.app.ui.views.DisableTouchViewPager;
import au.com.bratebex.app.ui.views.MaterialTapTargetPrompt;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.data.SavedSearchHandler;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.eventtracking.analytics.constant.ProductScopeDimension;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.framework.interfaces.Supervisable;
import au.com.bratebex.framework.interfaces.Supervisor;
import au.com.bratebex.searchfilter.SearchFilterFragment;
import au.com.bratebex.suggestion.SuggestionFragment;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.DisplayUtils;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.NetworkUtil;
import au.com.bratebex.utils.UIUtils;
import au.com.bratebex.utils.sharedpreferences.UserGuidePreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Property;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.Query;
import com.selmelia.regional.search.query.Range;
import com.selmelia.regional.search.query.SortOrder;
import com.selmelia.regional.suggestions.model.Suggestion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Acts as the presenter's view and as the callback target for the toolbar and buttons, the
 * clear-filter dialog, the filter tabs and the suggestion list. The fields query, channelIds,
 * title, placeId, nearbySearch and savedSearchId describe the current search, and most handlers
 * below rewrite them together before asking the presenter to reload.
 */
public class PropertiesFragment extends BaseFragment
    implements View.OnClickListener, ClearSearchDialog.ClearSearchCallback, Supervisable, PropertiesContract.View,
    SearchFilterFragment.Callback, SuggestionFragment.Callbacks {
  /**
   * Used as the log tag for location failures and passed as the source name when building the
   * property navigation command.
   */
  public static final String TAG = LogUtils.tagFor(PropertiesFragment.class);

  @NonNull
  public static PropertiesFragment newSavedSearchInstance(String savedSearchId, int... channelIds) {
    PropertiesFragment fragment = new PropertiesFragment();
    Bundle args = new Bundle();
    args.putString(ARG_SAVED_SEARCH_ID, savedSearchId);
    // Bundle can only hold boxed integer lists, so the varargs are copied one by one into an
    // ArrayList; with no ids passed the list is simply empty.
    ArrayList<Integer> arrayList = new ArrayList<>();
    for (int channelId : channelIds) {
      arrayList.add(channelId);
    }
    args.putIntegerArrayList(ARG_CHANNEL_ID, arrayList);
    args.putInt(ARG_PARENT_FRAGMENT_ID, ID_SAVED_SEARCH_FRAGMENT);
    fragment.setArguments(args);
    return fragment;
  }

  @NonNull
  public static PropertiesFragment newSuggestionInstance(Suggestion suggestion, boolean isNearbySearch,
      int... channelIds) {
    PropertiesFragment fragment = new PropertiesFragment();
    Bundle args = new Bundle();
    if (suggestion != null) {
      // The regex must match the whole id, so this only tests for the "#NO_ID" suffix. An id such
      // as "abc#NO_ID" stores no place id, and onCreate then falls back to a custom-text query
      // built from the title.
      if (!suggestion.getId().matches(".*#NO_ID")) {
        args.putString(PropertiesFragment.ARG_PLACE_ID, suggestion.getId());
      }
      args.putString(PropertiesFragment.ARG_TITLE, suggestion.getTitle());
    }
    args.putBoolean(PropertiesFragment.ARG_IS_NEARBY_SEARCH, isNearbySearch);
    ArrayList<Integer> arrayList = new ArrayList<>();
    for (int channelId : channelIds) {
      arrayList.add(channelId);
    }
    args.putIntegerArrayList(PropertiesFragment.ARG_CHANNEL_ID, arrayList);
    args.putInt(PropertiesFragment.ARG_PARENT_FRAGMENT_ID, PropertiesFragment.ID_SUGGESTION_FRAGMENT);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Argument keys are read only in onCreate, and only when there is no saved instance state.
   */
  private static final String ARG_PLACE_ID = "arg_place_id";
  private static final String ARG_TITLE = "arg_title";
  private static final String ARG_CHANNEL_ID = "arg_channel_id";
  private static final String ARG_IS_NEARBY_SEARCH = "arg_is_nearby_search";
  private static final String ARG_SAVED_SEARCH_ID = "arg_saved_search_id";
  private static final String ARG_PARENT_FRAGMENT_ID = "arg_parent_fragment_id";

  /**
   * Loader id checked in onCreateLoader and again in onSavedSearchLoaded, so any other id yields
   * no loader and its results are ignored.
   */
  private static final int LOADER_SAVED_SEARCH = 1;
  /**
   * Parent ids are the keys for the per-origin caches in the application object, so suggestion
   * results (0) and saved-search results (1) never overwrite each other.
   */
  private static final int ID_SUGGESTION_FRAGMENT = 0;
  private static final int ID_SAVED_SEARCH_FRAGMENT = 1;
  /**
   * State keys mirror onSaveInstanceState; the query is not saved itself but rebuilt in onCreate
   * from these values.
   */
  private static final String STATE_PLACE_ID = "state_place_id";
  private static final String STATE_CHANNEL_ID = "state_channel_id";
  private static final String STATE_TITLE = "state_title";
  private static final String STATE_NEARBY_SEARCH = "state_nearby_search";
  private static final String STATE_SAVED_SEARCH_ID = "saved_searcH_id";
  private static final String STATE_SORT_ORDER_KEY = "state_sort_order_key";
  private static final String STATE_PARENT_FRAGMENT_ID = "state_parent_fragment_id";

  @Inject AccountUtil accountUtil;
  @Inject AnalyticsManager analyticsManager;
  @Inject ResiData resiData;
  @Inject CommandController commandController;
  @Inject CurrencyFormattingUtils currencyFormatter;
  /**
   * Built by injectDependencies with the query and saved search id known at that moment, so
   * onCreate must finish choosing the query before injection runs.
   */
  @Inject PropertiesPresenter presenter;

  private TabPagerAdapter pagerAdapter;
  private DrawerLayout drawerLayout;
  private SwipeRefreshLayout swipeRefreshLayout;
  private Button saveSearchButton;
  private RecyclerView recyclerView;
  private View emptyView;
  private View errorView;
  private ProgressBar progressBar;
  private DisableTouchViewPager viewPager;
  private TabLayout tabLayout;
  private String placeId;
  private String title;
  private boolean nearbySearch;
  private ArrayList<Integer> channelIds;
  private PropertiesAdapter adapter;
  /**
   * Analytics dimensions indexed by Dimension.getValue(). They are first filled in
   * onActivityCreated and refreshed after a successful login. Every tracking call reads them, so
   * no event may fire before onActivityCreated.
   */
  private SparseArray<String> accountParams;
  private String savedSearchId;
  /**
   * Set only by the saved-search loader. saveSearch uses it to choose between removing and saving,
   * and to name the analytics action.
   */
  private boolean savedSearchExists;
  /**
   * Stays null after onCreate for a saved-search entry. showProperties then fills it from the
   * presenter or the application cache, and later handlers such as validateFilters and
   * onSuggestionSelected read it without a null check.
   */
  private Query query;
  private GoogleApiClient apiClient;
  private LocationRequest locationRequest;
  /**
   * Key of the active sort passed to the sort dialog. applySort sets it, and applyQuery resets it
   * to "default" whenever filters produce a new query.
   */
  private String sortOrderKey;
  /**
   * Holds the indefinite "filters applied" snackbar so scrolling and clicks can dismiss it, and so
   * showShortlistGuide can subtract its height from the free space.
   */
  private Snackbar snackbar;
  private int parentFragmentId;
  /**
   * True while a tap-target guide is on screen. While it is set, interceptsBack swallows the back
   * press and toggleShortlist refuses to remove a shortlist entry.
   */
  private boolean guideShowing;

  public PropertiesFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // High accuracy is requested, but the listener removes updates after the first fix, so at most
    // one location is used per connection.
    locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    LocationCallbacks locationCallbacks = new LocationCallbacks();
    // The client is built for every search but connected only for nearby searches: in
    // onActivityCreated, or when a suggestion asks to use the location.
    apiClient = new GoogleApiClient.Builder(getActivity())
        .addApi(LocationServices.API)
        .addConnectionCallbacks(locationCallbacks)
        .addOnConnectionFailedListener(locationCallbacks)
        .build();
    // Default before restore; a restored state replaces it with the saved key.
    sortOrderKey = "default";
    if (savedInstanceState != null) {
      placeId = savedInstanceState.getString(STATE_PLACE_ID);
      channelIds = savedInstanceState.getIntegerArrayList(STATE_CHANNEL_ID);
      title = savedInstanceState.getString(STATE_TITLE);
      nearbySearch = savedInstanceState.getBoolean(STATE_NEARBY_SEARCH);
      savedSearchId = savedInstanceState.getString(STATE_SAVED_SEARCH_ID);
      sortOrderKey = savedInstanceState.getString(STATE_SORT_ORDER_KEY);
      parentFragmentId = savedInstanceState.getInt(STATE_PARENT_FRAGMENT_ID);
    } else {
      Bundle args = getArguments();
      if (args != null) {
        channelIds = args.getIntegerArrayList(ARG_CHANNEL_ID);
        // A saved-search argument wins over every other argument, so title, place id and the
        // nearby flag stay unset for that entry point.
        if (args.containsKey(ARG_SAVED_SEARCH_ID)) {
          savedSearchId = args.getString(ARG_SAVED_SEARCH_ID);
        } else {
          nearbySearch = args.getBoolean(ARG_IS_NEARBY_SEARCH);
          // A nearby search ignores title and place id, so title stays null until showProperties
          // takes the presenter's search name.
          if (!nearbySearch) {
            title = args.getString(ARG_TITLE);
            placeId = args.getString(ARG_PLACE_ID);
          }
        }
        parentFragmentId = args.getInt(ARG_PARENT_FRAGMENT_ID);
      }
    }
    // Maps the stored ids to Channel values, with any unknown id falling back to SALE. For example
    // [2] becomes [RENT], [1, 3] becomes [SALE, NEW] and [7] becomes [SALE]. channelIds must be
    // non-null here, which both factory methods ensure.
    Channel[] channels = new Channel[channelIds.size()];
    for (int i = 0; i < channelIds.size(); i++) {
      switch (channelIds.get(i)) {
        case 1:
          channels[i] = Channel.SALE;
          break;
        case 2:
          channels[i] = Channel.RENT;
          break;
        case 3:
          channels[i] = Channel.NEW;
          break;
        default:
          channels[i] = Channel.SALE;
          break;
      }
    }
    // Query choice in order: a place id wins, then free text from the title when neither nearby
    // nor saved, then a bare channel query for nearby. A saved search matches none of these and
    // leaves query null. Each branch also sets the property type from resources.
    if (!TextUtils.isEmpty(placeId)) {
      query = new Query.Builder()
          .addPlaceId(placeId)
          .setChannels(channels)
          .setTypes(getString(R.string.property_type_query_id))
          .build();
    } else if (!nearbySearch && TextUtils.isEmpty(savedSearchId)) {
      query = new Query.Builder()
          .addCustomText(title)
          .setChannels(channels)
          .setTypes(getString(R.string.property_type_query_id))
          .build();
    } else if (nearbySearch) {
      query = new Query.Builder()
          .setChannels(channels)
          .setTypes(getString(R.string.property_type_query_id))
          .build();
    }
    // Injection comes last so PropertiesPresenterModule receives the query built above instead of
    // null.
    injectDependencies();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_properties, container, false);
    // Lets onCreateOptionsMenu add the filter item that toggleFilterDrawer and the filter guide
    // rely on.
    setHasOptionsMenu(true);
    Toolbar toolbar = layout.findViewById(R.id.toolbar_actionbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    TextView toolbarTitle = toolbar.findViewById(android.support.design.R.id.action_bar_title);
    // A null or empty title shows the generic "any location" text; the same rule is repeated in
    // applyQuery and onSuggestionSelected.
    toolbarTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.title_any_location) : title);
    // Tapping the toolbar opens the suggestion list inside the drawer, handled in onClick under
    // R.id.toolbar_actionbar.
    toolbar.setOnClickListener(this);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    layout.findViewById(R.id.action_sort).setOnClickListener(this);
    saveSearchButton = layout.findViewById(R.id.action_save_search);
    saveSearchButton.setOnClickListener(this);
    swipeRefreshLayout = layout.findViewById(R.id.swipeRefreshLayout);
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary),
        ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Pull to refresh keeps the query but drops cached items and the next page token; see
        // reloadResults.
        reloadResults();
      }
    });
    // Stays disabled until showProperties delivers a first result, so a pull cannot start a reload
    // before the initial load.
    swipeRefreshLayout.setEnabled(false);
    // Setup RecyclerView
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setRecycleChildrenOnDetach(true);
    recyclerView = layout.findViewById(android.R.id.list);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, 40));
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a scroll further down the list (positive dy) hides the filters snackbar; scrolling
        // back up leaves it visible.
        if (dy > 0) {
          dismissSnackbar();
        }
        // The sum (last - first) + first equals last, so this fires once the last visible row
        // reaches the final property. With 20 properties, first 15 and last 19, the sum is 19 >= 19
        // and the page is requested next. It needs at least two visible rows, no load in flight,
        // and a next page.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // Set pagination
        if (!presenter.isLoading() && presenter.hasNextPage() &&
            (lastVisiblePosition - firstVisiblePosition != 0) &&
            (lastVisiblePosition - firstVisiblePosition) + layoutManager.findFirstVisibleItemPosition() >= adapter.getPropertyCount() - 1) {
          presenter.refreshProperties();
        }
      }
    });
    // Off until showProperties finds a non-empty list, so an empty or error state does not take
    // part in nested scrolling.
    recyclerView.setNestedScrollingEnabled(false);
    emptyView = layout.findViewById(android.R.id.empty);
    errorView = layout.findViewById(R.id.error_view);
    progressBar = layout.findViewById(android.R.id.progress);
    drawerLayout = layout.findViewById(R.id.drawer_search_filter);
    // Two listeners are attached: the field one only tracks open and close, while this one retries
    // the shortlist guide on close, because showShortlistGuide refuses to run while the drawer is
    // visible.
    drawerLayout.addDrawerListener(drawerListener);
    drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override public void onDrawerSlide(View view, float v) {

      }

      @Override public void onDrawerOpened(View view) {

      }

      @Override public void onDrawerClosed(View view) {
        showShortlistGuide();
      }

      @Override public void onDrawerStateChanged(int i) {

      }
    });
    // Setup tabs for search results
    pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
    viewPager = layout.findViewById(R.id.viewPager);
    viewPager.setPagingEnabled(false);
    viewPager.setAdapter(pagerAdapter);
    // Tab 0 holds sale and new filters, tab 1 rent. For example [RENT] selects tab 1, and [SALE,
    // RENT] selects tab 0 because sale wins.
    if (channelIds.contains(Channel.NEW.value()) || channelIds.contains(Channel.SALE.value())) {
      viewPager.setCurrentItem(0);
    } else {
      viewPager.setCurrentItem(1);
    }
    tabLayout = layout.findViewById(R.id.tablayout);
    // setupWithViewPager then rebuilds the tabs from the adapter's page titles, which come from
    // the same channel array, so the labels match.
    tabLayout.addTab(tabLayout.newTab().setText(getResources().getStringArray(R.array.channel)[0]));
    tabLayout.addTab(tabLayout.newTab().setText(getResources().getStringArray(R.array.channel)[1]));
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        // The label follows tab position only: position 1 is reported as "rent" and anything else
        // as "buy".
        analyticsManager.trackEvent(Event.builder(getContext())
            .setCategory("Filter")
            .setAction("Switch Tab")
            .setLabel(tab.getPosition() == 1 ? "rent" : "buy")
            .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
            .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .build());
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    // Setup Buttons
    layout.findViewById(R.id.action_close).setOnClickListener(this);
    layout.findViewById(R.id.action_search).setOnClickListener(this);
    return layout;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Every field onCreate restores is written here; a field added to the search state must be
    // added to both places or it is lost on recreation.
    outState.putIntegerArrayList(STATE_CHANNEL_ID, channelIds);
    outState.putString(STATE_TITLE, title);
    outState.putString(STATE_PLACE_ID, placeId);
    outState.putBoolean(STATE_NEARBY_SEARCH, nearbySearch);
    outState.putString(STATE_SAVED_SEARCH_ID, savedSearchId);
    outState.putString(STATE_SORT_ORDER_KEY, sortOrderKey);
    outState.putInt(STATE_PARENT_FRAGMENT_ID, parentFragmentId);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Must run before the first analytics call, because onResume and every listener read
    // accountParams.
    accountParams = getBaseActivity().getDimensions();
    // The presenter doubles as the adapter's listener for the loading, error and next-page state
    // that decides whether the footer row exists.
    adapter = new PropertiesAdapter(getActivity(),
        Glide.with(this),
        presenter,
        analyticsManager,
        commandController,
        currencyFormatter,
        channelIds);
    adapter.setCallback(new PropertiesAdapter.Callback() {
      @Override
      public void onPropertyClick(Property property, int channelIndex) {
        analyticsManager.trackEvent(Event.builder(getContext())
            .setCategory("Property")
            .setAction("Tap")
            .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
            .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .setDimension(Dimension.PRODUCT_ID, property.getId())
            .setDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.filterStringForCode(channelIndex))
            .setDimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(property.getTier()))
            .build());
        CommandController.NavigationCommand command =
            CommandCreationHelper.createPropertyClickCommand(property.getId(),
                channelIndex,
                property.getTier(),
                "property",
                TAG);
        commandController.dispatch(command);
      }

      @Override
      public void onShortlistClick(final CheckableImageButton shortlist,
          final Property property, final int channelIndex) {
        // A logged-in user toggles right away. Otherwise a login dialog is shown; after a
        // successful login the dimensions are refreshed and the same button and property are
        // toggled. A failed login does nothing.
        if (accountUtil.isLoggedIn()) {
          toggleShortlist(shortlist, property, channelIndex);
        } else {
          AccountUtil.OnLoginListener onLoginListener = new AccountUtil.OnLoginListener() {
            @Override public void onLoginFailure(String message) {

            }

            @Override public void onLoginSuccess(Bundle bundle) {
              accountParams = accountUtil.getAccountDimensions();
              getBaseActivity().setDimensions(accountParams);
              toggleShortlist(shortlist, property, channelIndex);
            }
          };
          LoginSignUpDialog loginSignUpDialog = LoginSignUpDialog.newShortlistInstance();
          loginSignUpDialog.setCallback(new LoginSignUpDialog.Callback() {
            @Override public void onLoginRequested() {
              accountUtil.login(getActivity(), onLoginListener);
            }
          });
          loginSignUpDialog.show(getChildFragmentManager(), LoginSignUpDialog.TAG);
        }
      }
    });
    // The adapter owns the empty and error views and toggles their visibility through
    // setEmptyVisible and setErrorVisible.
    adapter.setEmptyView(emptyView);
    adapter.setErrorView(errorView);
    recyclerView.setAdapter(adapter);

    // Cached results, next page token and query for this origin are handed to the presenter before
    // loading, so each entry point keeps its own last state.
    presenter.setRecognizables(((AppApplication) getActivity().getApplication()).getRecognizables(parentFragmentId));
    presenter.setNextPageToken(((AppApplication) getActivity().getApplication()).getNextPageToken(parentFragmentId));
    // A cached query replaces the one given to the presenter module only when this origin has one,
    // so a first visit keeps the query from onCreate.
    if (((AppApplication) getActivity().getApplication()).getQuery(parentFragmentId) != null) {
      presenter.setQuery(((AppApplication) getActivity().getApplication()).getQuery(parentFragmentId));
    }
    // A non-nearby search loads at once, and checks whether it is saved unless it came from a
    // saved search (that check starts from showProperties once the query is known). A nearby
    // search only connects the location client and shows the spinner; loading continues in
    // locationListener.
    if (!nearbySearch) {
      presenter.loadProperties();
      if (TextUtils.isEmpty(savedSearchId)) {
        getLoaderManager().initLoader(LOADER_SAVED_SEARCH, null, loaderCallbacks);
      }
    } else {
      apiClient.connect();
      showLoading(true);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // One observer watches both content URIs and tells them apart in onChange. onDetach removes it
    // with a single unregister call.
    context.getContentResolver().registerContentObserver(AppContract.SavedSearch.savedSearchUri, true, savedSearchObserver);
    context.getContentResolver().registerContentObserver(AppContract.Shortlist.shortlistUri, true, savedSearchObserver);
  }

  @Override public void onResume() {
    super.onResume();
    // Tracked on every resume, so returning from a property detail counts as a new scene, with the
    // product type taken from the current channel ids.
    analyticsManager.trackScene(Scene.builder(getContext())
        .setName("Property|Search Result")
        .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
        .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
        .setDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.filterStringForCodes(channelIds))
        .build());
  }

  @Override public void onDetach() {
    super.onDetach();
    getContext().getContentResolver().unregisterContentObserver(savedSearchObserver);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // onActivityCreated connects the client again for a nearby search when the view is rebuilt.
    if (apiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
    }
    apiClient.disconnect();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.search_result_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The switch order does not matter: only the filter item is handled here, and every other item
    // goes to the superclass.
    switch (item.getItemId()) {
      default:
        return super.onOptionsItemSelected(item);
      case R.id.action_filter:
        toggleFilterDrawer();
        analyticsManager.trackEvent(Event.builder(getContext())
            .setCategory("Filter")
            .setAction("Open")
            .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
            .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .build());
        return true;
    }
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Guides run in order: filter first, then shortlist (started from showProperties or from
    // closing the drawer), then the saved tab. The saved tab guide starts here only once the
    // shortlist guide is no longer pending.
    if (UserGuidePreferences.shouldShowSearchResultsFilterGuide(getContext())) {
      showFilterGuide();
    } else if (!UserGuidePreferences.shouldShowSearchResultsShortlistGuide(getContext())) {
      showSavedTabGuide();
    }
  }

  /**
   * Central render step called by the presenter. It fixes up title and query for nearby and
   * saved-search entries, picks the error, empty or list state, and stores real pages in the
   * per-origin cache.
   */
  @Override
  public void showProperties(List<Recognizable> items) {
    // Stops the pull indicator and allows pull to refresh from the first result on; the null check
    // covers calls that arrive when onCreateView has not run.
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
      swipeRefreshLayout.setEnabled(true);
    }
    // For a nearby search the first result supplies the place name. The name is recorded as a
    // suggestion, shown in the toolbar, and the presenter's query is adopted; the saved-search URI
    // is then notified so the observer restarts the loader and the save button reflects the new
    // query.
    if (nearbySearch && TextUtils.isEmpty(title)) {
      title = presenter.getSearchName();
      if (!TextUtils.isEmpty(title)) {
        resiData.addSuggestion(getActivity(), title);
        TextView toolbarTitle = getView().findViewById(android.support.design.R.id.action_bar_title);
        toolbarTitle.setText(title);
        query = presenter.getQuery();
        getActivity().getContentResolver().notifyChange(AppContract.SavedSearch.savedSearchUri, null,
            false);
      }
    }
    // Only a saved-search entry arrives here with a null query. It takes the presenter's query, or
    // else the cached one, rebuilds channelIds, selects the tab and subtitle, reruns the
    // saved-search check and pushes the query into that tab's filters.
    if (query == null) {
      query = presenter.getQuery();
      if (query == null) {
        query = ((AppApplication) getActivity().getApplication()).getQuery(parentFragmentId);
      }
      Channel[] channels = query.getChannels();
      channelIds = new ArrayList<>(channels.length);
      for (Channel channel : channels) {
        channelIds.add(channel.value());
      }
      int index;
      String subtitle;
      if (channelIds.contains(Channel.NEW.value()) || channelIds.contains(Channel.SALE.value())) {
        index = 0;
        subtitle = getString(R.string.title_action_bar_buy);
      } else {
        index = 1;
        subtitle = getString(R.string.title_action_bar_rent);
      }
      getLoaderManager().restartLoader(LOADER_SAVED_SEARCH, null, loaderCallbacks);
      title = presenter.getSearchName();
      // An empty search name falls back to the label stored in the application; a non-empty name
      // replaces that stored label for later visits.
      if (TextUtils.isEmpty(title)) {
        title = ((AppApplication) getActivity().getApplication()).getLabel();
      } else {
        ((AppApplication) getActivity().getApplication()).setLabel(title);
      }
      if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
        TextView toolbarTitle = getView().findViewById(android.support.design.R.id.action_bar_title);
        toolbarTitle.setText(title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
      }
      // The filter fragment may not exist yet, because the weak reference is filled only once the
      // pager creates it; in that case the filters are not pre-filled.
      Fragment fragment = pagerAdapter.getFragmentAt(index);
      if (fragment != null && fragment instanceof SearchFilterFragment) {
        ((SearchFilterFragment) fragment).applyQuery(query);
      }
      viewPager.setCurrentItem(index);
    }
    recyclerView.setNestedScrollingEnabled(!(items == null || items.size() == 0));
    // Null items means no page. If the presenter reports an error, the error view shows its
    // title and message; otherwise the empty state is shown.
    if (items == null) {
      // Set Error
      adapter.setErrorVisible(presenter.hasError());
      adapter.setEmptyVisible(!presenter.hasError());
      if (presenter.hasError()) {
        TextView errorTitle = errorView.findViewById(R.id.error_title);
        TextView errorDescription = errorView.findViewById(R.id.error_description);
        errorTitle.setText(presenter.getErrorTitle());
        errorDescription.setText(presenter.getErrorMessage());
      } else {
        // Show Empty
        TextView emptyTitle = emptyView.findViewById(R.id.empty_title);
        TextView emptyDescription = emptyView.findViewById(R.id.empty_description);
        emptyTitle.setText(R.string.title_empty_search_result);
        emptyDescription.setText(R.string.description_empty);
      }
    } else {
      adapter.setErrorVisible(false);
      adapter.setEmptyVisible(false);
    }
    // A null list is turned into an empty list inside the adapter, so the footer row disappears as
    // well.
    adapter.setItems(items);

    // Only real pages are cached per origin, so a failed or empty load does not overwrite the last
    // results and next page token.
    if (items != null) {
      ((AppApplication) getActivity().getApplication()).setRecognizables(parentFragmentId, items);
      ((AppApplication) getActivity().getApplication()).setNextPageToken(parentFragmentId, presenter.getNextPageToken());
    }
    // The query is cached even when the load returned no page, so the next visit repeats the same
    // search.
    if (query != null) {
      ((AppApplication) getActivity().getApplication()).setQuery(parentFragmentId, query);
    }

    if (UserGuidePreferences.shouldShowSearchResultsShortlistGuide(getContext())) {
      // Posted so the first row is laid out before showShortlistGuide reads its height.
      recyclerView.post(new Runnable() {
        @Override public void run() {
          showShortlistGuide();
        }
      });
    }
  }

  /**
   * Shows the filter prompt once: the preference is checked again here, and onPromptFinished
   * disables it. The activity is captured in a final local so the prompt callbacks still have a
   * context when the fragment's state changes.
   */
  private void showFilterGuide() {
    final FragmentActivity activity = getActivity();
    if (UserGuidePreferences.shouldShowSearchResultsFilterGuide(activity)) {
      // Posted on the view with a 300 ms delay; the prompt targets the filter menu item by id.
      getView().postDelayed(new Runnable() {
        @Override public void run() {
          guideShowing = true;
          MaterialTapTargetPrompt.Builder builder =
              new MaterialTapTargetPrompt.Builder(activity)
                  .setTarget(R.id.action_filter)
                  .setFocalRadius((float) DisplayUtils.dpToPx(32))
                  .setBackgroundColor(R.color.guide_background_color)
                  .setPrimaryText(R.string.user_guide_search_results_filter_title)
                  .setSecondaryText(R.string.user_guide_search_results_filter_subtitle)
                  .setFocalPadding(1)
                  .setAutoDismiss(false)
                  .setCaptureTouchOutside(true)
                  .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onPromptHidden(MotionEvent event, boolean inTarget) {
                      // Counts as accepted only for a touch-down inside the target while the
                      // fragment is still added, since tracking needs getContext and
                      // accountParams.
                      if (isAdded() && inTarget
                          && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        analyticsManager.trackEvent(Event.builder(getContext())
                            .setCategory("Feature Discovery")
                            .setAction("Filter results")
                            .setLabel("accepted")
                            .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
                            .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .build());
                      }
                    }

                    @Override public void onPromptCancelled(MotionEvent event) {
                      if (isAdded() && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        analyticsManager.trackEvent(Event.builder(getContext())
                            .setCategory("Feature Discovery")
                            .setAction("Filter results")
                            .setLabel("dismissed")
                            .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
                            .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .build());
                      }
                    }

                    @Override public void onPromptFinished() {
                      // Clearing the flag here re-enables back handling and shortlist removal;
                      // disabling the preference keeps the prompt from showing again.
                      guideShowing = false;
                      UserGuidePreferences.disableSearchResultsFilterGuide(activity);
                    }
                  });
          builder.show();
        }
      }, 300);
    }
  }

  private void showShortlistGuide() {
    final FragmentActivity activity = getActivity();
    // Runs only when resumed, with the drawer hidden, at least one property listed, the shortlist
    // guide still pending and the filter guide already done.
    if (isResumed() && !drawerLayout.isDrawerVisible(Gravity.END) &&
        adapter.getPropertyCount() > 0 &&
        UserGuidePreferences.shouldShowSearchResultsShortlistGuide(getContext()) &&
        !UserGuidePreferences.shouldShowSearchResultsFilterGuide(getContext())) {
      // Free space is the view height minus two action bar heights and any snackbar. If the first
      // visible row is taller, the list scrolls by the excess so the row's shortlist button stays
      // in view. For example 1800 − 2×150 = 1500; minus a 120 snackbar gives 1380, and a 1500 row
      // scrolls by 120.
      int minimumSpace = getView().getHeight() - UIUtils.getActionBarSize(getContext()) * 2;
      if (snackbar != null) {
        minimumSpace -= snackbar.getView().getHeight();
      }
      int topOffset = recyclerView.getChildAt(0).getHeight();
      if (topOffset > minimumSpace) {
        recyclerView.scrollBy(0, topOffset - minimumSpace);
      }
      guideShowing = true;
      MaterialTapTargetPrompt.Builder builder =
          new MaterialTapTargetPrompt.Builder(activity)
              .setTarget(R.id.shortlist)
              .setFocalRadius((float) DisplayUtils.dpToPx(32))
              .setBackgroundColor(R.color.guide_background_color)
              .setPrimaryText(R.string.user_guide_search_results_shortlist_title)
              .setSecondaryText(R.string.user_guide_search_results_shortlist_subtitle)
              .setFocalPadding(1)
              .setAutoDismiss(false)
              .setCaptureTouchOutside(true)
              .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                @Override
                public void onPromptHidden(MotionEvent event, boolean inTarget) {
                  if (isAdded() && inTarget
                      && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .setCategory("Feature Discovery")
                        .setAction("Save property")
                        .setLabel("accepted")
                        .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
                        .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
                  }
                }

                @Override public void onPromptCancelled(MotionEvent event) {
                  if (isAdded() && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .setCategory("Feature Discovery")
                        .setAction("Save property")
                        .setLabel("dismissed")
                        .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
                        .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
                  }
                }

                @Override public void onPromptFinished() {
                  // After the shortlist prompt, a logged-in user sees the saved tab guide next;
                  // for anyone else that guide is switched off without being shown.
                  guideShowing = false;
                  UserGuidePreferences.disableSearchResultsShortlistGuide(activity);
                  if (accountUtil.isLoggedIn()) {
                    showSavedTabGuide();
                  } else {
                    UserGuidePreferences.disableSearchResultsSavedTabGuide(activity);
                  }
                }
              });
      builder.show();
    }
  }

  private void showSavedTabGuide() {
    final FragmentActivity activity = getActivity();
    // Only the preference is checked here; the target is the saved menu item looked up by id.
    if (UserGuidePreferences.shouldShowSearchResultsSavedTabGuide(activity)) {
      guideShowing = true;
      MaterialTapTargetPrompt.Builder builder =
          new MaterialTapTargetPrompt.Builder(activity)
              .setTarget(R.id.menu_saved)
              .setFocalRadius((float) DisplayUtils.dpToPx(32))
              .setBackgroundColor(R.color.guide_background_color)
              .setPrimaryText(R.string.user_guide_search_results_saved_tab_title)
              .setSecondaryText(R.string.user_guide_search_results_saved_tab_subtitle)
              .setFocalPadding(1)
              .setAutoDismiss(false)
              .setCaptureTouchOutside(true)
              .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                @Override
                public void onPromptHidden(MotionEvent event, boolean inTarget) {
                  if (isAdded() && inTarget
                      && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .setCategory("Feature Discovery")
                        .setAction("View Saved Tab")
                        .setLabel("accepted")
                        .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
                        .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
                  }
                }

                @Override public void onPromptCancelled(MotionEvent event) {
                  if (isAdded() && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    analyticsManager.trackEvent(Event.builder(getContext())
                        .setCategory("Feature Discovery")
                        .setAction("View Saved Tab")
                        .setLabel("dismissed")
                        .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
                        .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
                  }
                }

                @Override public void onPromptFinished() {
                  guideShowing = false;
                  UserGuidePreferences.disableSearchResultsSavedTabGuide(activity);
                }
              });
      builder.show();
    }
  }

  @Override
  public void showLoading(boolean loading) {
    // Only toggles the progress bar; the list, empty and error views are handled by the adapter.
    progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View v) {
    // Any click on these views first hides the filters snackbar.
    dismissSnackbar();
    switch (v.getId()) {
      case R.id.action_sort:
        // The dialog receives the current key; applySort and cancelSort are the public entry
        // points for its outcome.
        SortDialogFragment.newInstance(sortOrderKey).show(getChildFragmentManager(), "Sort Dialog Fragment");
        break;
      case R.id.action_save_search:
        // Same login pattern as shortlisting: on a successful login the dimensions are refreshed
        // and the save is retried, while a failure is ignored.
        if (accountUtil.isLoggedIn()) {
          saveSearch();
        } else {
          AccountUtil.OnLoginListener onLoginListener = new AccountUtil.OnLoginListener() {
            @Override public void onLoginFailure(String message) {

            }

            @Override public void onLoginSuccess(Bundle loginData) {
              accountParams = accountUtil.getAccountDimensions();
              getBaseActivity().setDimensions(accountParams);
              saveSearch();
            }
          };
          LoginSignUpDialog loginSignUpDialog = LoginSignUpDialog.newSavedSearchesInstance();
          loginSignUpDialog.setCallback(new LoginSignUpDialog.Callback() {
            @Override public void onLoginRequested() {
              accountUtil.login(getActivity(), onLoginListener);
            }
          });
          loginSignUpDialog.show(getChildFragmentManager(), LoginSignUpDialog.TAG);
        }
        break;
      case R.id.toolbar_actionbar:
        // Opens the suggestion list in the drawer container with the first channel id and the
        // current title, locks the drawer closed, and adds it to the back stack.
        // onSuggestionSelected pops the list and unlocks the drawer again.
        SuggestionFragment suggestionFragment =
            SuggestionFragment.newInstance(channelIds.get(0), title);
        suggestionFragment.setCallbacks(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        getChildFragmentManager().beginTransaction()
            .replace(R.id.drawer_search_filter, suggestionFragment, null)
            .addToBackStack(null)
            .commit();
        break;
      case R.id.action_search:
        // The drawer closes only when every range is valid, but the search event is tracked in
        // either case.
        if (validateFilters()) {
          toggleFilterDrawer();
        }
        Fragment fragment = pagerAdapter.getFragmentAt(tabLayout.getSelectedTabPosition());
        if (fragment != null && fragment instanceof SearchFilterFragment) {
          analyticsManager.trackEvent(Event.builder(getContext())
              .setCategory("Filter")
              .setAction("Search")
              .setLabel(((SearchFilterFragment) fragment).getFilterDescription())
              .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
              .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
              .build());
        }
        break;
      case R.id.action_close:
        toggleFilterDrawer();
        analyticsManager.trackEvent(Event.builder(getContext())
            .setCategory("Filter")
            .setAction("Close")
            .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
            .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .build());
        break;
    }
  }

  @Override
  public void onClearFilters() {
    // The clear request is answered through onClearConfirmed on this fragment, which becomes the
    // dialog's target.
    ClearSearchDialog clearSearchDialog = ClearSearchDialog.newInstance();
    clearSearchDialog.setTargetFragment(this, 0);
    // Shown beside this fragment, because a target must live in the same fragment manager.
    clearSearchDialog.show(getFragmentManager(), "ClearSearchDialog");
    analyticsManager.trackEvent(Event.builder(getContext())
        .setCategory("Filter")
        .setAction("Reset")
        .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
        .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
        .build());
  }

  @Override
  public void setSupervisor(Supervisor supervisor) {}

  @Override
  public boolean interceptsBack() {
    // Back presses are handled in priority order: an open drawer is closed and the press consumed,
    // a visible guide consumes it, and otherwise the exit is tracked and the press passed on.
    if (drawerLayout.isDrawerOpen(Gravity.END)) {
      drawerLayout.closeDrawer(Gravity.END);
      return true;
    } else if (guideShowing) {
      return true;
    } else {
      // The label carries the last visible adapter position, counted from zero; with rows 0 to 7
      // visible it reads "count(7)".
      analyticsManager.trackEvent(Event.builder(getContext())
          .setCategory("Property")
          .setAction("Exit Search Result")
          .setLabel(String.format(Locale.US, "count(%d)",
              ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()))
          .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
          .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
          .setDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.filterStringForCodes(channelIds))
          .build());
      return false;
    }
  }

  /**
   * With useLocation, this becomes a nearby search built from the current tab's filters. Title
   * and caches are cleared, and the reload waits for a location fix. Otherwise the suggestion
   * becomes a place-id or custom-text query that keeps the current channels, and validateFilters
   * merges the filters and applies it.
   */
  @Override
  public void onSuggestionSelected(Suggestion suggestion, int channel, boolean useLocation) {
    ((MainActivity) getActivity()).showBottomNavigation();
    // Removes the suggestion list added in onClick before the drawer is unlocked again.
    getChildFragmentManager().popBackStackImmediate();
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    if (useLocation) {
      Fragment fragment = pagerAdapter.getFragmentAt(tabLayout.getSelectedTabPosition());
      if (fragment != null && fragment instanceof SearchFilterFragment) {
        // Title is cleared so the toolbar shows "any location" until showProperties takes the
        // presenter's search name for the nearby result.
        title = "";
        query = ((SearchFilterFragment) fragment).buildQuery();
        TextView toolbarTitle = getView().findViewById(android.support.design.R.id.action_bar_title);
        toolbarTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.title_any_location) : title);
        ((AppApplication) getActivity().getApplication()).setRecognizables(parentFragmentId, null);
        ((AppApplication) getActivity().getApplication()).setNextPageToken(parentFragmentId, null);
        ((AppApplication) getActivity().getApplication()).setQuery(parentFragmentId, query);
        adapter.setItems(new ArrayList<Recognizable>(0));
        adapter.setErrorVisible(false);
        adapter.setEmptyVisible(false);
        showLoading(true);
        // Reload saved search
        getLoaderManager().restartLoader(LOADER_SAVED_SEARCH, null, loaderCallbacks);
        // Presenter state is reset before connecting; the reload itself waits for the location fix
        // in locationListener.
        presenter.setRecognizables(null);
        presenter.setNextPageToken(null);
        presenter.setQuery(query);
        nearbySearch = true;
        apiClient.connect();
      }
    } else {
      Query.Builder builder = new Query.Builder();
      if (!suggestion.getId().matches(".*#NO_ID")) {
        placeId = suggestion.getId();
        builder.addPlaceId(suggestion.getId());
      } else {
        builder.addCustomText(suggestion.getTitle());
      }
      title = suggestion.getTitle();
      // Keeps the channels of the current query, so query must be non-null when a suggestion is
      // picked.
      builder.setChannels(query.getChannels());
      builder.setTypes(getString(R.string.property_type_query_id));
      query = builder.build();
      nearbySearch = false;
      // Clears the last fix so a previous nearby location does not affect the new place or text
      // search.
      presenter.setLocation(null);
      // Merges the current tab's filters with the new place or text and applies them. If a range
      // is invalid, the new query stays in the field but nothing is reloaded.
      validateFilters();
    }
  }

  /**
   * Re-sorts the current query and restarts the search from page one. Without a query it only
   * shows a toast and changes nothing.
   */
  public void applySort(String sortKey) {
    if (query == null) {
      Toast.makeText(getActivity(), getString(R.string.title_error_save_search), Toast.LENGTH_SHORT).show();
      return;
    }
    boolean sortOrderDescend = false;
    SortOrder sortOrder;
    // Maps dialog keys to order and direction. For example "price-desc" gives PRICE descending,
    // "famous" gives POPULAR ascending, and any unknown key is handled like "default" with no sort
    // order.
    switch (sortKey) {
      case "price-asc":
        sortOrderKey = sortKey;
        sortOrder = SortOrder.PRICE;
        sortOrderDescend = false;
        break;
      case "price-desc":
        sortOrderKey = sortKey;
        sortOrder = SortOrder.PRICE;
        sortOrderDescend = true;
        break;
      case "builtup-asc":
        sortOrderKey = sortKey;
        sortOrder = SortOrder.BUILT_UP;
        sortOrderDescend = false;
        break;
      case "builtup-desc":
        sortOrderKey = sortKey;
        sortOrder = SortOrder.BUILT_UP;
        sortOrderDescend = true;
        break;
      case "recent":
        sortOrderKey = sortKey;
        sortOrder = SortOrder.POSTED;
        sortOrderDescend = true;
        break;
      case "famous":
        sortOrderKey = sortKey;
        sortOrder = SortOrder.POPULAR;
        sortOrderDescend = false;
        break;
      case "default":
      default:
        sortOrderKey = "default";
        sortOrder = null;
        sortOrderDescend = false;
        break;
    }
    // Each branch copies the whole query through the builder, so place, text, channels and filters
    // are kept and only the sort changes.
    if (sortOrder == null) {
      query = new Query.Builder(query).noSortOrder().build();
    } else {
      if (sortOrderDescend) {
        query = new Query.Builder(query).setSortDescending(sortOrder).build();
      } else {
        query = new Query.Builder(query).setSortAscending(sortOrder).build();
      }
    }
    ((AppApplication) getActivity().getApplication()).setRecognizables(parentFragmentId, null);
    ((AppApplication) getActivity().getApplication()).setNextPageToken(parentFragmentId, null);
    ((AppApplication) getActivity().getApplication()).setQuery(parentFragmentId, query);
    // Clears the cache for this origin, empties the list, and restarts the saved-search check
    // because the stored query changed. The presenter is then reset and reloaded, the same
    // sequence applyQuery uses.
    adapter.setItems(new ArrayList<Recognizable>(0));
    adapter.setErrorVisible(false);
    adapter.setEmptyVisible(false);
    showLoading(true);
    // Reload saved search
    getLoaderManager().restartLoader(LOADER_SAVED_SEARCH, null, loaderCallbacks);
    presenter.setRecognizables(null);
    presenter.setNextPageToken(null);
    presenter.setQuery(query);
    presenter.reloadProperties();
    Event.Builder builder = Event.builder(getContext())
        .setCategory("Filter")
        .setAction("Sort")
        .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
        .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
        .setDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.filterStringForCodes(channelIds));
    if (sortOrder != null) {
      // The label is the order's string form, with "+descending" added when the built query is
      // descending.
      analyticsManager.trackEvent(builder.setLabel(sortOrder.toString() + (query.isSortOrderDescend() ? "+descending" : ""))
          .build());
    } else {
      analyticsManager.trackEvent(builder.setLabel("default").build());
    }
  }

  /**
   * Only tracks the cancel; query and sort key stay as they were.
   */
  public void cancelSort() {
    analyticsManager.trackEvent(Event.builder(getContext())
        .setCategory("Filter")
        .setAction("Cancel Sort")
        .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
        .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
        .setDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.filterStringForCodes(channelIds))
        .build());
  }

  private void toggleFilterDrawer() {
    if (!drawerLayout.isDrawerOpen(Gravity.END)) {
      // Opening the drawer for a saved search first pushes the current query into the matching
      // tab, so its filters show the saved values; other entry points keep whatever the tab
      // already holds.
      if (!TextUtils.isEmpty(savedSearchId)) {
        int index;
        if (channelIds.contains(Channel.NEW.value()) || channelIds.contains(Channel.SALE.value())) {
          index = 0;
        } else {
          index = 1;
        }
        Fragment fragment = pagerAdapter.getFragmentAt(index);
        if (fragment != null && fragment instanceof SearchFilterFragment) {
          ((SearchFilterFragment) fragment).applyQuery(query);
        }
      }
      drawerLayout.openDrawer(Gravity.END);
    } else {
      drawerLayout.closeDrawer(Gravity.END);
    }
  }

  @Override
  public void onClearConfirmed() {
    // Resets the current tab's filters only; the result list changes once the user presses search.
    clearFilters();
  }

  private void saveSearch() {
    // savedSearchExists is not flipped here; it changes only when the saved-search loader runs
    // again, for example through the content observer, which also updates the button.
    if (savedSearchExists) {
      SavedSearchHandler.removeSearch(getActivity().getContentResolver(), query);
    } else {
      if (TextUtils.isEmpty(savedSearchId) || query != null) {
        // A nearby search that has no custom text yet shows the network error dialog instead of
        // being saved.
        if (nearbySearch && query.getCustomTexts() == null) {
          showNetworkError();
          return;
        }
        SavedSearchHandler.saveSearch(getActivity().getContentResolver(), query, title);
      } else {
        Toast.makeText(getActivity(), getString(R.string.title_error_save_search), Toast.LENGTH_SHORT)
            .show();
        return;
      }
    }
    // The analytics label uses the rent tab when the channels include rent, and the buy tab
    // otherwise.
    Fragment fragment = pagerAdapter.getFragmentAt(channelIds.contains(Channel.RENT.value()) ? 1 : 0);
    if (fragment instanceof SearchFilterFragment) {
      if (savedSearchExists) {
        analyticsManager.trackEvent(Event.builder(getContext())
            .setCategory("Filter")
            .setAction("Unsaved")
            .setLabel(((SearchFilterFragment) fragment).getFilterDescription())
            .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
            .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .setDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.filterStringForCodes(channelIds))
            .build());
      } else {
        analyticsManager.trackEvent(Event.builder(getContext())
            .setCategory("Filter")
            .setAction("Saved")
            .setLabel(((SearchFilterFragment) fragment).getFilterDescription())
            .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
            .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
            .setDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.filterStringForCodes(channelIds))
            .build());
      }
    }
  }

  private void toggleShortlist(CheckableImageButton shortlist, Property property, int channelIndex) {
    ContentResolver contentResolver = getContext().getContentResolver();
    // The current state is read from the content provider rather than from the button, so the
    // toggle matches the stored shortlist.
    boolean isShortlisted = ShortlistHandler.isShortlisted(contentResolver, property.getId());
    // While a guide is showing, only adding is allowed, so tapping during the prompt cannot remove
    // an entry. The button is checked before the provider write.
    if (!guideShowing || !isShortlisted) {
      shortlist.setChecked(!isShortlisted);
      String eventAction;
      if (isShortlisted) {
        ShortlistHandler.removeShortlist(contentResolver, property.getId(), accountUtil);
        eventAction = "Unstarred";
      } else {
        ShortlistHandler.shortlistProperty(contentResolver, property, channelIndex, accountUtil);
        eventAction = "Starred";
      }
      analyticsManager.trackEvent(Event.builder(getContext())
          .setCategory("Property")
          .setAction(eventAction)
          .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
          .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
          .setDimension(Dimension.PRODUCT_ID, property.getId())
          .setDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.filterStringForCode(channelIndex))
          .setDimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(property.getTier()))
          .build());

    }
  }

  private void clearFilters() {
    // Resets the selected tab's filters and restarts the saved-search check; the query field is
    // left untouched.
    Fragment fragment = pagerAdapter.getFragmentAt(tabLayout.getSelectedTabPosition());
    if (fragment != null && fragment instanceof SearchFilterFragment) {
      ((SearchFilterFragment) fragment).resetFilters();
      getLoaderManager().restartLoader(LOADER_SAVED_SEARCH, null, loaderCallbacks);
    }
  }

  /**
   * Builds the query from the current tab's filters, keeping the first place id or custom text of
   * the current query. Ranges are checked in order price, built-up, land size; the first invalid
   * one shows an error and returns false without applying. Returns true when the tab fragment is
   * missing.
   */
  private boolean validateFilters() {
    // Validate Filters
    Fragment fragment = pagerAdapter.getFragmentAt(tabLayout.getSelectedTabPosition());
    if (fragment != null && fragment instanceof SearchFilterFragment) {
      Query filterQuery = ((SearchFilterFragment) fragment).buildQuery();
      if (query.getPlaceIds() != null) {
        filterQuery = new Query.Builder(filterQuery).addPlaceId(query.getPlaceIds()[0]).build();
      }
      if (query.getCustomTexts() != null) {
        filterQuery = new Query.Builder(filterQuery).addCustomText(query.getCustomTexts()[0]).build();
      }
      // For example a price minimum of 500000 and maximum of 300000 fails here, and built-up and
      // land size are not checked.
      if (showRangeErrorIfInvalid(filterQuery.getPrice(), getString(R.string.title_error_search_filter,
          getString(R.string.title_max_price),
          getString(R.string.title_min_price)))) {
        return false;
      }
      if (showRangeErrorIfInvalid(filterQuery.getBuiltUp(), getString(R.string.title_error_search_filter,
          getString(R.string.title_max_built_up),
          getString(R.string.title_min_built_up)))) {
        return false;
      }
      if (showRangeErrorIfInvalid(filterQuery.getLandSize(), getString(R.string.title_error_search_filter,
          getString(R.string.title_max_land_area),
          getString(R.string.title_min_land_area)))) {
        return false;
      }
      // Any non-zero count shows an indefinite snackbar with a plural message, such as 2 filters
      // applied, and a clear-all action.
      int appliedCount = countAppliedFilters(filterQuery);
      if (appliedCount != 0) {
        String message =
            getResources().getQuantityString(R.plurals.title_filters_applied, appliedCount, appliedCount);
        snackbar = Snackbar.make(recyclerView, message, Snackbar.LENGTH_INDEFINITE)
            .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.warn_text_color))
            .setAction(R.string.title_clear_all, new View.OnClickListener() {
              @Override public void onClick(View v) {
                // Clear-all resets the tab and rebuilds the query from the reset filters, keeping
                // the place or text of the query current at the time of the tap, then applies it.
                Fragment fragment = pagerAdapter.getFragmentAt(tabLayout.getSelectedTabPosition());
                if (fragment != null && fragment instanceof SearchFilterFragment) {
                  ((SearchFilterFragment) fragment).resetFilters();
                  getLoaderManager().restartLoader(LOADER_SAVED_SEARCH, null, loaderCallbacks);
                  SearchFilterFragment filterFragment = (SearchFilterFragment) fragment;
                  Query.Builder builder = new Query.Builder(filterFragment.buildQuery());
                  if (query.getPlaceIds() != null) {
                    builder.addPlaceId(query.getPlaceIds()[0]);
                  }
                  if (query.getCustomTexts() != null) {
                    builder.addCustomText(query.getCustomTexts()[0]);
                  }
                  applyQuery(builder.build());
                  analyticsManager.trackEvent(Event.builder(getContext())
                      .setCategory("Filter")
                      .setAction("Quick Reset")
                      .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
                      .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                      .build());
                }
              }
            });
        snackbar.show();
      }
      applyQuery(filterQuery);
    }
    return true;
  }

  /**
   * Adopts a new query: rederives channelIds and the buy or rent subtitle, updates the adapter's
   * channels, resets the sort key and title, clears this origin's cache and reloads from page one.
   */
  private void applyQuery(Query newQuery) {
    // Stops any pull indicator, since this reload shows the progress bar instead.
    swipeRefreshLayout.setRefreshing(false);
    this.query = newQuery;
    Channel[] channels = query.getChannels();
    channelIds = new ArrayList<>(channels.length);
    for (Channel channel : channels) {
      channelIds.add(channel.value());
    }
    String subtitle;
    if (channelIds.contains(Channel.NEW.value()) || channelIds.contains(Channel.SALE.value())) {
      subtitle = getString(R.string.title_action_bar_buy);
    } else {
      subtitle = getString(R.string.title_action_bar_rent);
    }
    // The adapter reads these ids for the price line and the click channel index; the rows rebind
    // through setItems below.
    adapter.setChannelIds(channelIds);
    sortOrderKey = "default";
    TextView toolbarTitle = getView().findViewById(android.support.design.R.id.action_bar_title);
    toolbarTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.title_any_location) : title);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
    ((AppApplication) getActivity().getApplication()).setRecognizables(parentFragmentId, null);
    ((AppApplication) getActivity().getApplication()).setNextPageToken(parentFragmentId, null);
    ((AppApplication) getActivity().getApplication()).setQuery(parentFragmentId, query);
    adapter.setItems(new ArrayList<Recognizable>(0));
    adapter.setErrorVisible(false);
    adapter.setEmptyVisible(false);
    showLoading(true);
    // Reload saved search
    getLoaderManager().restartLoader(LOADER_SAVED_SEARCH, null, loaderCallbacks);
    presenter.setRecognizables(null);
    presenter.setNextPageToken(null);
    presenter.setQuery(query);
    presenter.reloadProperties();
  }

  private void dismissSnackbar() {
    // The field is nulled so showShortlistGuide no longer subtracts a hidden snackbar's height.
    if (snackbar != null) {
      snackbar.dismiss();
      snackbar = null;
    }
  }

  /**
   * Tracks drawer open and close only; the listener added in onCreateView handles the guide.
   */
  private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
      analyticsManager.trackEvent(Event.builder(getContext())
          .setCategory("Filter")
          .setAction("Open Drawer")
          .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
          .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
          .build());
    }

    @Override
    public void onDrawerClosed(View drawerView) {
      analyticsManager.trackEvent(Event.builder(getContext())
          .setCategory("Filter")
          .setAction("Close Drawer")
          .setDimension(Dimension.ACCOUNT_ID, accountParams.get(Dimension.ACCOUNT_ID.getValue()))
          .setDimension(Dimension.ACCOUNT_DEPARTMENT, accountParams.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
          .build());
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
  };

  /**
   * Ignored while a load is in flight. Keeps the query but drops cached items and next page token
   * before reloading.
   */
  private void reloadResults() {
    if (!presenter.isLoading()) {
      swipeRefreshLayout.setRefreshing(true);
      presenter.setRecognizables(null);
      presenter.setNextPageToken(null);
      presenter.reloadProperties();
    }
  }

  private void injectDependencies() {
    // Builds the component from the application component; the module receives this view along
    // with the current query and saved search id.
    DaggerPropertiesComponent.builder()
        .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
        .presenterModule(new PropertiesPresenterModule(this, query, savedSearchId))
        .build().inject(this);
  }

  private class LocationCallbacks implements GoogleApiClient.ConnectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener {
    @Override
    public void onConnected(Bundle bundle) {
      // Updates are requested only after the connection exists; the listener stops them after the
      // first fix.
      LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);
    }

    @Override
    public void onConnectionSuspended(int i) {
      // Reconnects only when the client reports it is not connected.
      connectLocationClient();
    }

    /**
     * Hides the progress bar and puts the adapter into its error state; no reload follows.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
      LogUtils.logError(TAG, "GoogleApiClient connection failed: " + connectionResult.toString());
      showLoading(false);
      adapter.setErrorVisible(true);
    }
  }

  private void connectLocationClient() {
    // The guard avoids calling connect on an already connected client.
    if (!apiClient.isConnected()) {
      apiClient.connect();
    }
  }

  private LocationListener locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      // One fix is enough: updates are removed and the client disconnected before the presenter
      // reloads with this location.
      LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
      apiClient.disconnect();
      // Cleared so showProperties takes the presenter's search name for this location.
      title = "";
      presenter.setLocation(location);
      presenter.reloadProperties();
    }
  };

  /**
   * Supplies one filter fragment per entry in the channel array and keeps weak references to the
   * live instances, so the fragment can find them without holding them after the pager destroys
   * them.
   */
  class TabPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();

    TabPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
      titles = getResources().getStringArray(R.array.channel);
    }

    @Override
    public int getCount() {
      // The tab count comes from the channel array, the same source as the page titles.
      return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
      // Called only when the fragment manager has no fragment for the position. Tab 0 creates the
      // fragment with 1, and tab 1 with 2.
      return SearchFilterFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The superclass may return a fragment restored by the manager rather than one made by
      // getItem, so the reference is recorded here to cover both.
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      fragmentRefs.put(position, new WeakReference<>(fragment));
      return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      fragmentRefs.remove(position);
      super.destroyItem(container, position, object);
    }

    /**
     * Returns null before the pager has built the position or after it was destroyed, so every
     * caller checks for null.
     */
    Fragment getFragmentAt(int position) {
      WeakReference<Fragment> weak = fragmentRefs.get(position);
      return weak != null ? weak.get() : null;
    }
  }

  /**
   * Shows one row per property, plus a footer row for loading, error or next page once at least
   * one property is listed. The presenter, passed in as the user action listener, supplies the
   * footer state.
   */
  private static class PropertiesAdapter extends RecyclerViewEmptyViewAdapter<RecyclerView.ViewHolder> {
    private final int viewTypeBottom;
    private final int viewTypeProperty;
    private final RecyclerView.RecycledViewPool recycledViewPool;
    private Context context;
    private SparseArrayCompat<RecyclerViewEmptyViewAdapter> sparseAdapters;
    private List<Recognizable> items;
    private RequestManager glideManager;
    private PropertiesContract.UserActionListener userActionListener;
    private AnalyticsManager analyticsManager;
    private CommandController commandController;
    private CurrencyFormattingUtils currencyFormatter;
    private List<Integer> channelIds;
    private Callback callback;

    PropertiesAdapter(Context context, RequestManager glideManager,
        PropertiesContract.UserActionListener userActionListener, AnalyticsManager analyticsManager,
        CommandController commandController, CurrencyFormattingUtils currencyFormatter, List<Integer> channelIds) {
      // Row types 0 and 1 must match the literal cases in onCreateViewHolder and onBindViewHolder.
      super(null);
      viewTypeBottom = 0;
      viewTypeProperty = 1;
      sparseAdapters = new SparseArrayCompat<>(0);
      this.context = context;
      this.glideManager = glideManager;
      this.userActionListener = userActionListener;
      this.analyticsManager = analyticsManager;
      this.commandController = commandController;
      this.currencyFormatter = currencyFormatter;
      this.channelIds = channelIds;
      this.items = new ArrayList<>(0);
      // Shared by every property row's nested list, so nested item views are reused across rows.
      recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(context);
      RecyclerView.ViewHolder viewHolder = null;
      switch (viewType) {
        case 0:
          viewHolder = BottomStatusViewHolder.create(inflater, parent, false);
          break;
        case 1:
          PropertyHolder propertyHolder =
              new PropertyHolder(context, inflater.inflate(R.layout.list_item_property, parent, false));
          viewHolder = propertyHolder;
          propertyHolder.childListing.setRecycledViewPool(recycledViewPool);
          break;
      }
      return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      switch (getItemViewType(position)) {
        case 0:
          BottomStatusViewHolder bottomStatusViewHolder = (BottomStatusViewHolder) viewHolder;
          // The footer shows the presenter's error message when there is an error, and a spinner
          // otherwise.
          if (userActionListener.hasError()) {
            bottomStatusViewHolder.showMessage(userActionListener.getErrorMessage());
          } else {
            bottomStatusViewHolder.showProgress();
          }
          break;
        case 1:
          Property property = (Property) items.get(position);
          PropertyHolder propertyHolder = (PropertyHolder) viewHolder;
          // Tier decides the cover shape: 1 is 2:1, 2 is 16:9, 3 is 3:2 and 4 is 4:3. Any other
          // tier keeps the ratio the recycled holder had.
          switch (property.getTier()) {
            case 1:
              propertyHolder.imageContainer.setRatio(2, 1);
              break;
            case 2:
              propertyHolder.imageContainer.setRatio(16, 9);
              break;
            case 3:
              propertyHolder.imageContainer.setRatio(3, 2);
              break;
            case 4:
              propertyHolder.imageContainer.setRatio(4, 3);
              break;
          }
          // Only the first organization supplies the banner colour and logo.
          String organizationColor = null;
          if (property.getOrganizations() != null) {
            organizationColor = property.getOrganizations().get(0).getColor();
          }
          ViewGroup.LayoutParams layoutParams = propertyHolder.bannerContainer.getLayoutParams();
          // Banner height is 0 for tier 1, small for tier 2 and large otherwise. Tier 1 or a
          // missing colour uses the default banner colour, and tier 1 also hides the banner.
          layoutParams.height = property.getTier() == 1
              ? 0 : property.getTier() == 2
              ? context.getResources().getDimensionPixelOffset(R.dimen.depth_product_banner_small)
              : context.getResources().getDimensionPixelOffset(R.dimen.depth_product_banner_large);
          propertyHolder.bannerContainer.setLayoutParams(layoutParams);
          propertyHolder.bannerContainer.setBackgroundColor(property.getTier() == 1 || TextUtils.isEmpty(organizationColor)
              ? ContextCompat.getColor(context, R.color.default_banner_color)
              : Color.parseColor(organizationColor));
          propertyHolder.bannerContainer.setVisibility(property.getTier() == 1 ? View.GONE : View.VISIBLE);
          if (property.getOrganizations() != null
              && property.getOrganizations().get(0).getLogo() != null) {
            glideManager.load(property.getOrganizations().get(0).getLogo().getThumbnailUrl())
                .into(propertyHolder.organizationIcon);
          } else {
            layoutParams.height = 0;
          }
          // Cancels any earlier load into this recycled view, so a row without a cover does not
          // keep or receive the previous row's image.
          Glide.clear(propertyHolder.image);
          if (property.getCover() != null) {
            glideManager.load(property.getCover().getThumbnailUrl()).into(propertyHolder.image);
          }
          propertyHolder.propertyContent.setVisibility(View.VISIBLE);
          propertyHolder.title.setText(property.getTitle());
          propertyHolder.type.setText(property.getType());
          boolean isShortlisted = ShortlistHandler.isShortlisted(context.getContentResolver(), property.getId());
          String landArea = property.getAttributes().get("landArea");
          String builtUp = property.getAttributes().get("builtUp");
          String bedroom = property.getAttributes().get("bedroom");
          String bathroom = property.getAttributes().get("bathroom");
          String carPark = property.getAttributes().get("carPark");
          // Each price sets the "new" tag and room info visibility. The loop stops at the first
          // price whose type names one of the channels and shows its range. For example, with only
          // rent channels and prices [sale, rent], the tag follows rent and the rent range is
          // shown.
          for (Price price : property.getPrices()) {
            boolean isNew = "new".equalsIgnoreCase(price.getType());
            propertyHolder.tag.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
            propertyHolder.roomInfoContent.setVisibility(isNew ? View.GONE : View.VISIBLE);
            // Match price type with channel id
            boolean isAvailable = false;
            for (int channelId : channelIds) {
              if (price.getType().equalsIgnoreCase(AppContract.channelNameOf(channelId))) {
                isAvailable = true;
                break;
              }
            }
            if (isAvailable) {
              propertyHolder.price.setText(currencyFormatter.formatPriceRange(price.getMin(), price.getMax(), true));
              break;
            }
          }
          // An empty value or "0" is shown as "-" for every room and size attribute.
          propertyHolder.builtUp.setText(context.getResources().getString(R.string.description_built_up,
              TextUtils.isEmpty(builtUp) || builtUp.equals("0") ? "-" : builtUp));
          propertyHolder.landArea.setText(context.getResources().getString(R.string.description_land_area,
              TextUtils.isEmpty(landArea) || landArea.equals("0") ? "-" : landArea));
          propertyHolder.bedroom.setText(TextUtils.isEmpty(bedroom) || bedroom.equals("0") ? "-" : bedroom);
          propertyHolder.bathroom.setText(TextUtils.isEmpty(bathroom) || bathroom.equals("0") ? "-" : bathroom);
          propertyHolder.carpark.setText(TextUtils.isEmpty(carPark) || carPark.equals("0") ? "-" : carPark);
          // Resource flags decide whether land area and car park appear at all.
          propertyHolder.landArea.setVisibility(context.getResources().getBoolean(R.bool.has_property_detail_gross_size)
              ? View.VISIBLE : View.GONE);
          propertyHolder.carparkContainer.setVisibility(context.getResources().getBoolean(R.bool.has_property_detail_car_park)
              ? View.VISIBLE : View.GONE);
          propertyHolder.shortlist.setChecked(isShortlisted);
          break;
      }
    }

    @Override
    public int getItemViewType(int position) {
      // Every position past the last property is the footer row.
      return position >= items.size() ? viewTypeBottom : viewTypeProperty;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getItemCount() {
      // Adds the footer only when there are properties and the presenter is loading, failed or has
      // a next page. For example 20 items with a next page give 21 rows, while 0 items give 0
      // rows, so the empty and error views are used instead.
      return items.size() + (items.size() != 0 &&
          (userActionListener.isLoading() || userActionListener.hasError() || userActionListener.hasNextPage()) ? 1 : 0);
    }

    int getPropertyCount() {
      // Counts properties without the footer; pagination and the shortlist guide rely on this.
      return items.size();
    }

    void setItems(List<Recognizable> newItems) {
      // A null list becomes an immutable empty list. Otherwise the caller's list is kept by
      // reference and every row is rebound.
      if (newItems == null) {
        items = Collections.emptyList();
      } else {
        items = newItems;
      }
      notifyDataSetChanged();
    }

    Recognizable getRecognizable(int position) {
      return items.get(position);
    }

    public void setChannelIds(List<Integer> channelIds) {
      // No notify here; rows pick up the new ids when setItems rebinds them.
      this.channelIds = channelIds;
    }

    public void setCallback(Callback callback) {
      this.callback = callback;
    }

    public interface Callback {

      void onPropertyClick(Property property, int channelIndex);

      void onShortlistClick(CheckableImageButton shortlist, Property property, int channelIndex);
    }

    /**
     * Holds the views of one property row and turns clicks on the row or its shortlist button into
     * callback calls with a derived channel index.
     */
    class PropertyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      Context context;
      View container;
      View propertyContent;
      View projectContent;
      AspectRatioFrameLayout imageContainer;
      ImageView image;
      ImageView organizationIcon;
      ImageView projectIcon;
      TextView tag;
      TextView title;
      TextView price;
      TextView address;
      TextView projectType;
      TextView type;
      TextView landArea;
      TextView builtUp;
      TextView bedroom;
      TextView bathroom;
      TextView carpark;
      View carparkContainer;
      CheckableImageButton shortlist;
      ImageView shortlistProject;
      TextView agentName;
      android.support.v7.widget.RecyclerView childListing;
      View bannerContainer;
      View roomInfoContent;
      View agentLabel;
      View agentContainer;
      ImageView agentImage;

      PropertyHolder(Context context, View v) {
        super(v);
        this.context = context;
        container = v.findViewById(R.id.container);
        propertyContent = v.findViewById(R.id.property_content);
        projectContent = v.findViewById(R.id.project_content);
        roomInfoContent = v.findViewById(R.id.room_info_content);
        bannerContainer = v.findViewById(R.id.banner_container);
        projectIcon = v.findViewById(R.id.project_icon);
        organizationIcon = v.findViewById(R.id.organization_icon);
        imageContainer = v.findViewById(R.id.image_container);
        image = v.findViewById(android.support.design.R.id.image);
        tag = v.findViewById(R.id.tag);
        title = v.findViewById(android.support.design.R.id.title);
        price = v.findViewById(R.id.price);
        address = v.findViewById(R.id.address);
        type = v.findViewById(R.id.type);
        projectType = v.findViewById(R.id.project_type);
        landArea = v.findViewById(R.id.land_area);
        builtUp = v.findViewById(R.id.built_up);
        bedroom = v.findViewById(R.id.bedroom);
        bathroom = v.findViewById(R.id.bathroom);
        carpark = v.findViewById(R.id.carpark);
        carparkContainer = v.findViewById(R.id.carpark_container);
        agentContainer = v.findViewById(R.id.agent_container);
        agentImage = v.findViewById(R.id.agent_image);
        agentLabel = v.findViewById(R.id.agent_label);
        agentName = v.findViewById(R.id.agent_name);
        shortlist = v.findViewById(R.id.shortlist);
        shortlistProject = v.findViewById(R.id.shortlist_project);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        childListing = v.findViewById(R.id.child_listing);
        childListing.setLayoutManager(layoutManager);
        childListing.setHasFixedSize(true);
        container.setOnClickListener(this);
        shortlist.setOnClickListener(this);
        shortlistProject.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
        // -1 is RecyclerView's no-position value for a row being removed, so such clicks are
        // ignored.
        int position = getAdapterPosition();
        if (-1 != position) {
          final Property property = (Property) getRecognizable(position);
          int channelIndex;
          // With sale or new channels, a property that has any price of type "new" reports NEW and
          // otherwise SALE; without them it reports RENT.
          if (channelIds.contains(Channel.SALE.value()) || channelIds.contains(Channel.NEW.value())) {
            boolean isNew = false;
            for (Price price : property.getPrices()) {
              if ("new".equalsIgnoreCase(price.getType())) {
                isNew = true;
                break;
              }
            }
            channelIndex = isNew ? Channel.NEW.value() : Channel.SALE.value();
          } else {
            channelIndex = Channel.RENT.value();
          }
          switch (v.getId()) {
            case R.id.container:
              callback.onPropertyClick(property, channelIndex);
              break;
            case R.id.shortlist:
              callback.onShortlistClick(shortlist, property, channelIndex);
              break;
          }
        }
      }
    }
  }

  /**
   * Projection for the saved-search loader; onSavedSearchLoaded reads only the row count, not
   * these columns.
   */
  interface SavedSearchQuery {
    String[] SAVED_SEARCH_COLUMNS = {
        "suggestion_history_id",
        "search_channel",
        "search_property_type",
        "search_min_price",
        "search_max_price",
        "search_min_built_up",
        "search_max_built_up",
        "search_min_land_area",
        "search_max_land_area",
        "search_floor_zone",
        "search_furnishing",
        "search_min_bedroom",
        "search_max_bedroom",
        "search_min_bathroom",
        "search_max_bathroom",
        "search_min_carpark",
        "search_max_carpark"
    };
  }

  /**
   * Counts one for each non-empty range and for a set floor zone or furnishing. A single sale or
   * new channel also counts when the combined-search flag is set, and so does any type list other
   * than the single default type. For example price and bedroom set with types [default] gives 2;
   * a rent channel never counts.
   */
  private int countAppliedFilters(Query query) {
    int count = 0;
    if (query.getBathroom() != null && !query.getBathroom().isEmpty()) {
      count++;
    }
    if (query.getBedroom() != null && !query.getBedroom().isEmpty()) {
      count++;
    }
    if (query.getBuiltUp() != null && !query.getBuiltUp().isEmpty()) {
      count++;
    }
    if (query.getCarpark() != null && !query.getCarpark().isEmpty()) {
      count++;
    }
    if (query.getLandSize() != null && !query.getLandSize().isEmpty()) {
      count++;
    }
    if (query.getPrice() != null && !query.getPrice().isEmpty()) {
      count++;
    }
    if (query.getFloorZone() != null) {
      count++;
    }
    if (query.getFurnishing() != null) {
      count++;
    }
    // Channel
    Channel[] channels = query.getChannels();
    if (channels != null && channels.length == 1 &&
        getResources().getBoolean(R.bool.has_combined_search) &&
        (channels[0] == Channel.SALE || channels[0] == Channel.NEW)) {
      count++;
    }
    // Property Type
    String[] types = query.getTypes();
    if (types != null && types.length > 0) {
      if (types.length != 1 || !TextUtils.equals(types[0], getString(R.string.default_type))) {
        count++;
      }
    }
    return count;
  }

  /**
   * Delivered on the handler of the thread that created the fragment. Changes arriving when the
   * fragment is not added are dropped, and only the saved-search URI restarts the loader.
   */
  private final ContentObserver savedSearchObserver = new ContentObserver(new Handler()) {
    @Override
    public void onChange(boolean selfChange, Uri uri) {
      if (!isAdded()) {
        return;
      }
      if (AppContract.SavedSearch.savedSearchUri.equals(uri)) {
        // Load saved search count
        getLoaderManager().restartLoader(LOADER_SAVED_SEARCH, null, loaderCallbacks);
      } else if (AppContract.Shortlist.shortlistUri.equals(uri)) {
      }
    }
  };

  private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
      new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
          CursorLoader cursorLoader = null;
          switch (id) {
            case LOADER_SAVED_SEARCH:
              // The selection is built from the query at creation time, which is why every query
              // change restarts this loader instead of relying on the running one.
              cursorLoader = new CursorLoader(getActivity(),
                  AppContract.SavedSearch.savedSearchUri,
                  SavedSearchQuery.SAVED_SEARCH_COLUMNS,
                  AppContract.SavedSearch.buildSelection(query),
                  AppContract.SavedSearch.buildSelectionArgs(query),
                  null);
              break;
          }
          return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
          onSavedSearchLoaded(loader, data);
        }

        public void onSavedSearchLoaded(Loader<Cursor> loader, Cursor data) {
          if (loader.getId() != LOADER_SAVED_SEARCH) {
            return;
          }
          try {
            // Any matching row means the current query is saved, which turns the button to the
            // primary colour with the "saved" text. The cursor is closed in finally whatever
            // happens.
            savedSearchExists = data.getCount() > 0;
            saveSearchButton.setTextColor(savedSearchExists
                ? ContextCompat.getColor(getActivity(), R.color.colorPrimary)
                : ContextCompat.getColor(getActivity(), R.color.black));
            saveSearchButton.setText(savedSearchExists ? R.string.title_saved_search : R.string.title_save_search);
          } finally {
            if (data != null) {
              data.close();
            }
          }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
      };

  /**
   * Retry reloads when a network is available and otherwise shows this dialog again; cancel only
   * closes it.
   */
  private void showNetworkError() {
    new READialogFragment.Builder(getActivity())
        .setTitle(R.string.title_error_no_connection)
        .setMessage(R.string.description_error_network)
        .setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
              reloadResults();
            } else {
              showNetworkError();
            }
          }
        })
        .setNegativeButton(R.string.btn_cancel, null)
        .show(getFragmentManager());
  }

  /**
   * A range is checked only when both ends are non-empty. A value that fails to parse counts as 0,
   * and the error shows when max is below min. For example "300" to "200" fails, while "abc" to
   * "100" passes as 0 to 100. On error a short snackbar appears over the filter container and true
   * is returned.
   */
  private boolean showRangeErrorIfInvalid(Range range, String rangeMessage) {
    String errorMessage = null;
    if (range != null) {
      String min = range.getMin();
      String max = range.getMax();
      if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
        int from = 0, to = 0;
        try {
          from = Integer.parseInt(min);
        } catch (Exception ex) {
        }
        try {
          to = Integer.parseInt(max);
        } catch (Exception ex) {
        }
        errorMessage = to < from ? rangeMessage : null;
      }
    }
    if (!TextUtils.isEmpty(errorMessage)) {
      Snackbar.make(getView().findViewById(R.id.container_search_filter), errorMessage, Snackbar.LENGTH_SHORT)
          .show();
      return true;
    }
    return false;
  }
}
