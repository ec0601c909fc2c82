/*
 * Shows the user's saved searches from a content-provider cursor in a swipe-to-refresh list, or a
 * login prompt when no account is signed in. Dependencies, including the presenter, are injected
 * in onCreate. Once onActivityCreated starts loading, the presenter pushes cursors and refresh
 * state back through showSavedSearches and showRefreshing. A content observer registered in
 * onAttach asks the presenter to refresh whenever the saved-search URI changes. A row click either
 * opens that search's results through the parent's callback or deletes it, keeping enough of the
 * row in the title and query fields for a snackbar undo to save it again.
 */
package au.com.bratebex.saved.searches;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.adapters.CursorRecyclerEmptyViewAdapter;
import au.com.bratebex.app.ui.fragments.BaseFragment;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.SavedSearchHandler;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.filtercategory.FilterCategory;
import au.com.bratebex.framework.interfaces.Resetable;
import au.com.bratebex.saved.CheckLogin;
import au.com.bratebex.saved.SavedCallback;
import au.com.bratebex.savedsearch.DaggerSavedSearchComponent;
import au.com.bratebex.savedsearch.SavedSearchPresenterModule;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.MarketConfigUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.FloorZone;
import com.selmelia.regional.search.query.Furnishing;
import com.selmelia.regional.search.query.Query;
import com.selmelia.regional.search.query.Range;

import java.util.ArrayList;
import java.util.List;

public class SavedSearchFragment extends BaseFragment implements Resetable, CheckLogin, SavedSearchContract.View {
    public static final String logTag = LogUtils.tagFor(SavedSearchFragment.class);

    /**
     * Bundle keys for the title of the last deleted search and for the list's layout-manager
     * scroll state.
     */
    private static final String STATE_TITLE = "state_title";
    private static final String STATE_SCROLL_POSITION = "state_scroll";

    /**
     * Filled by injectDependencies in onCreate; package-private so the members injector can assign
     * them directly.
     */
    SavedSearchPresenter presenter;
    AccountUtil accountUtil;
    AnalyticsManager analyticsManager;
    CurrencyFormattingUtils currencyFormattingUtils;
    MarketConfigUtils marketConfigUtils;

    /**
     * Bound by ButterKnife in onCreateView; package-private so the view binding can assign and
     * clear them.
     */
    @BindView(R.id.login_prompt_content) View loginPromptContent;
    @BindView(R.id.account_content) View accountContent;
    @BindView(R.id.login_prompt_title) TextView loginPromptTitle;
    @BindView(R.id.login_prompt_body) TextView loginPromptBody;

    private RecyclerView recyclerView;
    private Snackbar snackbar;
    private View emptyView;

    private SavedSearchAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String title;
    /**
     * Scroll state read back in onViewStateRestored and held until a cursor arrives, because it
     * can only be applied to a list that has rows.
     */
    private LinearLayoutManager.SavedState scrollState;
    /**
     * Analytics account dimensions keyed by each Dimension's value; taken from the activity in
     * onActivityCreated and replaced after a successful login.
     */
    private SparseArray<String> accountDetails;

    public static SavedSearchFragment newInstance() {
        return new SavedSearchFragment();
    }

    /**
     * The Handler ties onChange to the looper of the thread that constructs the fragment.
     */
    private final ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The isAdded check drops notifications that arrive while the fragment is not
            // attached.
            if (!isAdded()) return;
            presenter.refresh();
        }
    };

    /**
     * Set only when the parent fragment implements SavedCallback; otherwise null, and cleared
     * again in onDetach.
     */
    private SavedCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the title of the last deleted search.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(STATE_TITLE);
        }
        // Must run before onCreateView, which calls checkLogin and so needs accountUtil.
        injectDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_search, container, false);
        ButterKnife.bind(this, view);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary),
                ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        // A user swipe always forces a refresh, even while a load is already running.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });

        // The shared empty layout is relabelled with saved-search wording and handed to the
        // adapter in onActivityCreated.
        emptyView = view.findViewById(android.R.id.empty);
        ((TextView) view.findViewById(R.id.title_empty)).setText(getString(R.string.title_empty_saved_search));
        ((TextView) view.findViewById(R.id.description_empty)).setText(getString(R.string.description_empty_saved_search));

        loginPromptTitle.setText(R.string.saved_searches_login_prompt_title);
        loginPromptBody.setText(R.string.saved_searches_login_prompt_body);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Login state can change between view creations, so visibility is decided each time the
        // view is built.
        checkLogin();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adapter setup and loading happen here because they need the host activity, which also
        // supplies the account dimensions.
        accountDetails = getBaseActivity().getDimensions();

        adapter = new SavedSearchAdapter();
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // Results come back later through showSavedSearches, not from this call.
        presenter.startLoading();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(STATE_TITLE, title);

        // recyclerView is still null if state is saved before onCreateView has run.
        if (recyclerView != null) {
            outState.putParcelable(STATE_SCROLL_POSITION, recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Only stored here; showSavedSearches applies it once there are rows to scroll.
            scrollState = savedInstanceState.getParcelable(STATE_SCROLL_POSITION);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Watches the saved-search URI and every URI beneath it (notifyForDescendants is true); it
        // is paired with the unregister in onDetach.
        context.getContentResolver().registerContentObserver(AppContract.SavedSearch.savedSearchUri, true, contentObserver);

        if (getParentFragment() instanceof SavedCallback) {
            callback = (SavedCallback) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
        callback = null;
    }

    @Override
    public void onDestroy() {
        // Dismissing a visible snackbar keeps its undo action from firing after the fragment is
        // gone.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            snackbar = null;
        }

        super.onDestroy();
    }

    @OnClick(R.id.btn_login)
    public void onClickLogin() {
        // A login failure is ignored, so the prompt stays visible. On success, the new account
        // dimensions replace both the local copy and the activity's, and then the parent callback
        // is notified.
        accountUtil.login(getActivity(), new AccountUtil.OnLoginListener() {
            @Override
            public void onLoginSuccess(Bundle bundle) {
                // The login flow can finish after the fragment has been removed; in that case
                // nothing is updated.
                if (!isAdded()) {
                    return;
                }
                accountDetails = accountUtil.getAccountDimensions();
                getBaseActivity().setDimensions(accountDetails);
                callback.onLoginChanged();
            }

            @Override
            public void onLoginFailure(String error) {}
        });
    }

    @Override
    public void showSavedSearches(Cursor data) {
        adapter.swapCursor(data);

        // A pending scroll position is applied once, on the next delivered cursor, and then
        // dropped so later refreshes keep the user's current position.
        if (scrollState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
            scrollState = null;
        }
    }

    @Override
    public void showRefreshing(boolean refreshing) {
        // The layout does not exist until onCreateView has run.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public boolean reset() {
        boolean reset = false;

        // Returns true when it starts a smooth scroll back to the top, and false when the list is
        // already there, so the caller can tell whether anything was reset. Example: an offset of
        // 240 pixels gives smoothScrollBy(0, -240).
        int offset = recyclerView.computeVerticalScrollOffset();
        if (offset != 0) {
            recyclerView.stopScroll();
            recyclerView.smoothScrollBy(0, -offset);
            reset = true;
        }

        return reset;
    }

    @Override
    public void checkLogin() {
        // Exactly one of the two groups is shown: the account list or the login prompt.
        if (accountUtil.isLoggedIn()) {
            accountContent.setVisibility(View.VISIBLE);
            loginPromptContent.setVisibility(View.GONE);
        } else {
            accountContent.setVisibility(View.GONE);
            loginPromptContent.setVisibility(View.VISIBLE);
        }
    }

    private void injectDependencies() {
        // Combines the application-wide component with a module that takes this fragment as the
        // view, then injects the five fields. It uses getActivity, so it must run while the
        // fragment is attached.
        DaggerSavedSearchComponent.builder()
                .setAppComponent(AppApplication.fromContext(getActivity()).getAppComponent())
                .setModule(new SavedSearchPresenterModule(this))
                .build().inject(this);
    }

    /**
     * Swipe-to-refresh always passes true; without force, a refresh happens only if nothing is
     * loading.
     */
    private void refresh(boolean force) {
        if (!presenter.isLoading() || force)
            presenter.refresh();
    }

    /**
     * Adapter over the loader's cursor with a single row type. It starts with no cursor, so the
     * item count stays zero until showSavedSearches swaps one in.
     */
    private class SavedSearchAdapter extends CursorRecyclerEmptyViewAdapter<RecyclerView.ViewHolder> {
        static final int ITEM_VIEW = 1;

        SavedSearchAdapter() {
            super(null);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only ITEM_VIEW gets a holder; the row layout is inflated against the parent without
            // being attached to it.
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case ITEM_VIEW:
                    holder = new ViewHolder(inflater.inflate(R.layout.list_item_saved_search, parent, false));
                    break;
            }

            return holder;
        }

        @Override
        public void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
            switch (getItemViewType(position)) {
                case ITEM_VIEW:
                    ViewHolder vh = (ViewHolder) holder;

                    // Column indices follow SavedSearchLoader.SavedSearchQuery.PROJECTION
                    String subtitle = cursor.getString(19);
                    // Column 19, read above, is suggestion_history_title. Columns 4 and 5 are the
                    // price bounds, and 12, 14 and 16 are the minimum bedroom, bathroom and
                    // carpark counts, all read as strings.
                    String pricePerMonthMin = cursor.getString(4);
                    String pricePerMonthMax = cursor.getString(5);
                    final String bedroomMin = cursor.getString(12);
                    final String bathroomMin = cursor.getString(14);
                    String carparkMin = cursor.getString(16);

                    // The bedroom value stays 0 when no minimum is stored; -1 is shown below as a
                    // studio.
                    int bedroomValue = 0;
                    if (bedroomMin != null && !TextUtils.isEmpty(bedroomMin)) {
                        bedroomValue = Integer.parseInt(bedroomMin);
                    }

                    final String channelString = cursor.getString(2);
                    String channelText;
                    // Channel codes are compared as strings against each Channel value. SALE shows
                    // the subsale title when the market's resource flag is set, and a code
                    // matching none of the three falls back to the for-sale title.
                    if (channelString.equals(String.valueOf(Channel.SALE.value()))) {
                        if (getResources().getBoolean(R.bool.has_saved_search_subsale))
                            channelText = getString(R.string.title_for_subsale);
                        else
                            channelText = getString(R.string.title_for_sale);
                    } else if (channelString.equals(String.valueOf(Channel.RENT.value()))) {
                        channelText = getString(R.string.title_for_rent);
                    } else if (channelString.equals(String.valueOf(Channel.NEW.value()))) {
                        channelText = getString(R.string.title_for_new);
                    } else {
                        channelText = getString(R.string.title_for_sale);
                    }

                    // Looks up the stored property-type id among the market's categories; an
                    // unknown id (null) and the id "-1" both show the any-property-type label.
                    final FilterCategory propertyType = marketConfigUtils.getCategoryById(cursor.getString(3), "tag_property_type");
                    String propertyTypeTitle;
                    if (propertyType == null) {
                        propertyTypeTitle = getString(R.string.title_any_property_type);
                    } else {
                        if (propertyType.getId().equals("-1")) {
                            propertyTypeTitle = getString(R.string.title_any_property_type);
                        } else {
                            propertyTypeTitle = propertyType.getLabel();
                        }
                    }

                    vh.channelTypeView.setText(channelText);
                    vh.propertyTypeView.setText(propertyTypeTitle);
                    // An empty location shows the any-location label.
                    vh.titleView.setText(!TextUtils.isEmpty(subtitle) ? subtitle : getString(R.string.title_any_location));
                    // When both price bounds are empty, the any-price label is shown; otherwise
                    // each side is formatted on its own, with "Any" for a missing side. Example: a
                    // minimum of 500000 and no maximum gives price_range(short form of 500000,
                    // "Any").
                    if (TextUtils.isEmpty(pricePerMonthMin) && TextUtils.isEmpty(pricePerMonthMax)) {
                        vh.priceView.setText(R.string.title_any_price);
                    } else {
                        vh.priceView.setText(getString(R.string.price_range,
                                !TextUtils.isEmpty(pricePerMonthMin) ? currencyFormattingUtils.formatPriceShort(Integer.parseInt(pricePerMonthMin), true) : "Any",
                                !TextUtils.isEmpty(pricePerMonthMax) ? currencyFormattingUtils.formatPriceShort(Integer.parseInt(pricePerMonthMax), true) : "Any")
                        );
                    }

                    // A positive minimum shows the stored text, -1 shows the studio label, and 0
                    // or a missing value shows "-". Example: "3" shows 3, "-1" shows studio, and
                    // "" shows -.
                    vh.bedroomView.setText(bedroomValue > 0 ? bedroomMin : bedroomValue == -1 ? getString(R.string.title_studio) : "-");
                    vh.bathroomView.setText(!TextUtils.isEmpty(bathroomMin) ? bathroomMin : "-");
                    vh.carparkView.setText(!TextUtils.isEmpty(carparkMin) ? carparkMin : "-");

                    // The carpark block is hidden in markets whose resource flag turns off carpark
                    // details, whatever value is stored.
                    boolean isHasCarparkInDetail = getContext().getResources().getBoolean(R.bool.has_property_detail_car_park);
                    vh.carparkContainer.setVisibility(isHasCarparkInDetail ? View.VISIBLE : View.GONE);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions inside the cursor count are items; any other position gets type 0, which
            // both onCreateViewHolder and bindCursorToHolder skip.
            return position < getCursor().getCount() ? ITEM_VIEW : 0;
        }

        @Override
        public int getItemCount() {
            Cursor cursor = getCursor();
            // A null cursor, before the first load, counts as zero rows.
            return cursor != null ? cursor.getCount() : 0;
        }

        /**
         * Holds one row's views and handles both the body click and the delete click, reading the
         * row from the adapter's current cursor at click time.
         */
        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private View container;
            private TextView titleView;
            private TextView channelTypeView;
            private TextView propertyTypeView;
            private TextView priceView;
            private TextView bedroomView;
            private TextView bathroomView;
            private View carparkContainer;
            private TextView carparkView;
            private ImageView deleteButton;

            public ViewHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.container);
                titleView = (TextView) itemView.findViewById(android.support.design.R.id.title);
                channelTypeView = (TextView) itemView.findViewById(R.id.channel_type);
                propertyTypeView = (TextView) itemView.findViewById(R.id.property_type);
                priceView = (TextView) itemView.findViewById(R.id.price);
                bedroomView = (TextView) itemView.findViewById(R.id.bedroom);
                bathroomView = (TextView) itemView.findViewById(R.id.bathroom);
                carparkContainer = itemView.findViewById(R.id.carpark_container);
                carparkView = (TextView) itemView.findViewById(R.id.carpark);
                deleteButton = (ImageView) itemView.findViewById(R.id.delete);

                container.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                Cursor cursor = getCursor();
                // Moves the shared cursor to this holder's current position; a position that no
                // longer exists, such as during a layout change, ends the click.
                if (!cursor.moveToPosition(getAdapterPosition())) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.container:
                        // Opening a search needs the parent callback; without one, only the
                        // analytics event is sent.
                        if (callback != null) {
                            String channelCode = cursor.getString(2);
                            int[] channels;
                            // A channel code longer than one character opens both SALE and NEW; a
                            // single character is parsed as one channel value.
                            if (channelCode.length() > 1) {
                                channels = new int[]{Channel.SALE.value(), Channel.NEW.value()};
                            } else {
                                channels = new int[]{Integer.parseInt(channelCode)};
                            }
                            callback.showProperties(cursor.getString(1), channels);
                        }

                        // Account id and department come from accountDetails, keyed by each
                        // Dimension's value.
                        analyticsManager.trackEvent(Event
                                .builder(itemView.getContext())
                                .category("Filter")
                                .action("Search")
                                .addDimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                                .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                        break;
                    case R.id.delete:
                        // The title and the query built below are kept in fields so the snackbar's
                        // undo can use them after the row is gone. A second delete overwrites
                        // them, so only the latest deletion can be undone.
                        title = cursor.getString(19);
                        // Keep the search's filters so it can be saved again on undo
                        String type = cursor.getString(3);
                        String channel = cursor.getString(2);

                        // Turns the stored code into query channels and into the numeric codes
                        // reported to analytics: multi-character codes give SALE and NEW, "1"
                        // gives SALE, "2" RENT, "3" NEW, and anything else SALE.
                        Channel[] channels = new Channel[]{Channel.SALE};
                        List<Integer> channelsFilter = new ArrayList<>();
                        if (channel.length() > 1) {
                            channels = new Channel[]{Channel.SALE, Channel.NEW};
                            channelsFilter.add(Channel.SALE.value());
                            channelsFilter.add(Channel.NEW.value());
                        } else {
                            switch (channel) {
                                case "1":
                                    channels = new Channel[]{Channel.SALE};
                                    channelsFilter.add(Channel.SALE.value());
                                    break;
                                case "2":
                                    channels = new Channel[]{Channel.RENT};
                                    channelsFilter.add(Channel.RENT.value());
                                    break;
                                case "3":
                                    channels = new Channel[]{Channel.NEW};
                                    channelsFilter.add(Channel.NEW.value());
                                    break;
                                default:
                                    channels = new Channel[]{Channel.SALE};
                                    channelsFilter.add(Channel.SALE.value());
                                    break;
                            }
                        }

                        // Codes 1 to 4 map to HIGH, MIDDLE, LOW and GROUND_FLOOR; any other code
                        // leaves the floor zone null, so it is not set on the query.
                        FloorZone floorZone = null;
                        int floorZoneNumber = cursor.getInt(10);
                        switch (floorZoneNumber) {
                            case 1:
                                floorZone = FloorZone.HIGH;
                                break;
                            case 2:
                                floorZone = FloorZone.MIDDLE;
                                break;
                            case 3:
                                floorZone = FloorZone.LOW;
                                break;
                            case 4:
                                floorZone = FloorZone.GROUND_FLOOR;
                                break;
                        }

                        // Codes 1, 2 and 3 map to NONE, FULL and PARTIAL; 0 or any other value
                        // leaves furnishing unset.
                        Furnishing furnishing = null;
                        int furnishingCode = cursor.getInt(11);
                        if (furnishingCode != 0) {
                            if (furnishingCode == 1) {
                                furnishing = Furnishing.NONE;
                            } else if (furnishingCode == 2) {
                                furnishing = Furnishing.FULL;
                            } else if (furnishingCode == 3) {
                                furnishing = Furnishing.PARTIAL;
                            }
                        }

                        // Build the query before the search is removed

                        query = new Query.Builder()
                                .addPlaceId(cursor.getString(18))
                                .setChannels(channels)
                                .setPrice(Range.create(cursor.getString(4), cursor.getString(5)))
                                .setBuiltUp(Range.create(cursor.getString(6), cursor.getString(7)))
                                .setLandSize(Range.create(cursor.getString(8), cursor.getString(9)))
                                .setBedroom(Range.create(cursor.getString(12), cursor.getString(13)))
                                .setBathroom(Range.create(cursor.getString(14), cursor.getString(15)))
                                .setCarpark(Range.create(cursor.getString(16), cursor.getString(17)))
                                .build();

                        // Each optional filter is added by copying the built query into a new
                        // builder, so a filter is set only when a value exists.
                        if (floorZone != null) {
                            query = new Query.Builder(query).setFloorZone(floorZone).build();
                        }

                        if (furnishing != null) {
                            query = new Query.Builder(query).setFurnishing(furnishing).build();
                        }

                        if (type != null) {
                            query = new Query.Builder(query).setTypes(type).build();
                        }

                        // Removes the row by its search_id (column 1) after everything needed for
                        // undo has been read from the cursor.
                        SavedSearchHandler.removeSearchById(getActivity().getContentResolver(), cursor.getString(1));
                        // showUndoSnackbar creates the snackbar only when the fragment has a view;
                        // show() then displays it.
                        showUndoSnackbar();

                        snackbar.show();

                        // The Unsaved event also reports product types derived from the channel
                        // codes collected above.
                        analyticsManager.trackEvent(Event
                                .builder(getContext())
                                .category("Filter")
                                .action("Unsaved")
                                .addDimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                                .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .addDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.filterStringForCodes(channelsFilter))
                                .build());
                        break;
                }
            }
        }
    }

    /**
     * Builds a long-duration snackbar whose undo action saves the stored query again under the
     * stored title and logs an Undo Unsaved event. Nothing is created when the fragment has no
     * view.
     */
    private void showUndoSnackbar() {
        if (getView() != null) {
            snackbar = Snackbar.make(getView(), R.string.title_remove_save_search, Snackbar.LENGTH_LONG).setActionTextColor(ContextCompat.getColor(getActivity(), R.color.warn_text_color)).setAction(R.string.title_undo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Undo remove saved search
                    SavedSearchHandler.saveSearch(getActivity().getContentResolver(), query, title);

                    analyticsManager.trackEvent(Event
                            .builder(getContext())
                            .category("Filter")
                            .action("Undo Unsaved")
                            .addDimension(Dimension.ACCOUNT_ID, accountDetails.get(Dimension.ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT, accountDetails.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                            .build());
                }
            });
        }
    }

    /**
     * The most recently deleted search, rebuilt from its row for undo; written by the delete click
     * and read by the snackbar action.
     */
    private Query query;
}
