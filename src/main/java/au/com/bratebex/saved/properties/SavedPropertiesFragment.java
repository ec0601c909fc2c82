/*
 * Shows a list of saved properties for one content URI, which is either the shortlist URI or the
 * history URI, and most behaviour branches on which one it is. The uri is read in onCreate before
 * injectDependencies, because the presenter module is built with it. The presenter then loads
 * items and calls back displayItems and showLoading. A ContentObserver on the shortlist URI
 * reloads local data whenever shortlist rows change. Removing a property on the shortlist screen
 * records its id in lastDeletedId and offers an undo snackbar, and that id survives configuration
 * changes through the saved state.
 */
package au.com.bratebex.saved.properties;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.adapters.RecyclerViewEmptyViewAdapter;
import au.com.bratebex.app.ui.fragments.BaseFragment;
import au.com.bratebex.app.ui.fragments.LoginSignUpDialog;
import au.com.bratebex.app.ui.models.DisplayRecognizable;
import au.com.bratebex.app.ui.utils.CommandCreationHelper;
import au.com.bratebex.app.ui.viewholders.BottomStatusViewHolder;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.Scene;
import au.com.bratebex.eventtracking.analytics.constant.ProductScopeDimension;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.framework.interfaces.Resetable;
import au.com.bratebex.saved.CheckLogin;
import au.com.bratebex.saved.SavedCallback;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.selmelia.android.search.R;

import java.util.List;
import java.util.Locale;

public class SavedPropertiesFragment extends BaseFragment implements Resetable, CheckLogin, SavedPropertiesContract.View {

  /**
   * ARG_URI is the argument key written by newInstance; the STATE_ keys are only used by
   * onSaveInstanceState and the restore paths.
   */
  private static final String ARG_URI = "arg_uri";
  private static final String STATE_LAST_DELETED_ID = "state_last_deleted_id";
  private static final String STATE_URI = "state_uri";
  private static final String STATE_SCROLL = "state_scroll";

  public static final String LOG_TAG = LogUtils.tagFor(SavedPropertiesFragment.class);

  @BindView(R.id.account_content)
  View accountContent;
  @BindView(R.id.login_prompt_content)
  View loginPromptContent;
  @BindView(R.id.login_prompt_title)
  TextView loginPromptTitle;
  @BindView(R.id.login_prompt_body)
  TextView loginPromptBody;

  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private View emptyView;
  private Snackbar snackbar;

  private SavedPropertiesAdapter adapter;
  private SparseArray<String> accountDimensions;

  /**
   * Mode switch for the screen: it is compared with the history and shortlist URIs in many places,
   * so it must be non-null by onCreateView.
   */
  private Uri uri;
  /**
   * Id of the property last removed from the shortlist and still open to undo; a non-empty value
   * makes onResume show the undo snackbar again.
   */
  private String lastDeletedId;
  /**
   * Layout manager state from the saved bundle, held until the first displayItems call applies it,
   * so the position is restored only once items exist.
   */
  private LinearLayoutManager.SavedState scrollState;
  private SavedCallback callback;

  /**
   * Package-private so that SavedPropertiesFragment_MembersInjector can assign these fields
   * directly during injection.
   */
  AccountUtil accountUtil;
  AnalyticsManager analyticsManager;
  SavedPropertiesPresenter presenter;
  CommandController commandController;
  CurrencyFormattingUtils currencyFormattingUtils;

  /**
   * Changes under the shortlist URI or any descendant (registered with notifyForDescendants true
   * in onAttach) reload from local data only. The isAdded check skips updates while the fragment
   * is detached. new Handler() binds to the looper of the thread that constructs the fragment, and
   * onChange is posted there.
   */
  private final ContentObserver contentObserver = new ContentObserver(new Handler()) {
    @Override
    public void onChange(boolean selfChange) {
      if (isAdded()) {
        Bundle args = new Bundle();
        args.putBoolean(SavedPropertiesPresenter.ARG_FETCH_REMOTE, false);
        presenter.refreshItems(args);
      }
    }
  };

  public static SavedPropertiesFragment newInstance(Uri uri) {
    Bundle args = new Bundle();
    args.putParcelable(ARG_URI, uri);
    SavedPropertiesFragment fragment = new SavedPropertiesFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state takes precedence over the arguments, and lastDeletedId can only come from saved
    // state.
    if (savedInstanceState != null) {
      lastDeletedId = savedInstanceState.getString(STATE_LAST_DELETED_ID);
      uri = savedInstanceState.getParcelable(STATE_URI);
    } else {
      if (getArguments() != null) uri = getArguments().getParcelable(ARG_URI);
    }
    // Must follow the uri assignment, since the presenter module receives uri.
    injectDependencies();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_saved_properties, container, false);
    ButterKnife.bind(this, view);

    // In history mode the fragment installs its own toolbar with a back icon as the activity's
    // action bar.
    if (uri.equals(AppContract.History.historyUri)) {
      // Setup Toolbar
      Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
      toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
      toolbar.setTitle(getString(R.string.title_history));
      toolbar.setVisibility(View.VISIBLE);

      ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    // Setup Swipe Layout
    swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary), ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      public void onRefresh() {
        // Passing true bypasses the isLoading guard in fetchProperties, so a pull always triggers
        // a refresh.
        fetchProperties(true /* fetchRemote */);
      }
    });

    // Setup Empty View
    emptyView = view.findViewById(android.R.id.empty);
    TextView title = (TextView) view.findViewById(R.id.title_empty);
    // The history screen has its own empty title and no description text; the shortlist screen
    // uses both shortlist strings.
    title.setText(uri.equals(AppContract.History.historyUri) ? getString(R.string.history_empty_message) : getString(R.string.title_empty_shortlist));
    TextView description = (TextView) view.findViewById(R.id.description_empty);
    description.setText(uri.equals(AppContract.History.historyUri) ? null : getString(R.string.description_empty_shortlist));

    // Setup Login Prompt
    loginPromptTitle.setText(R.string.shortlist_login_prompt_title);
    loginPromptBody.setText(R.string.shortlist_login_prompt_body);

    // Setup List
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only history mode reports a scroll stop. For example, if the last visible position is 7,
        // the label is "stoppedAt(7)". accountDimensions is set in onActivityCreated before the
        // user can scroll.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && uri.equals(AppContract.History.historyUri)) {
          // Tracking user interaction with history list
          Event scrollAnalyticsEvent = Event.builder(getContext())
              .category("Recently Viewed")
              .action("Scrolled")
              .label(String.format(Locale.US, "stoppedAt(%d)", layoutManager.findLastVisibleItemPosition()))
              .dimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
              .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
              .build();

          analyticsManager.trackEvent(scrollAnalyticsEvent);
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      }
    });
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The adapter is built here because it needs the injected presenter and the emptyView found in
    // onCreateView. The first load uses local data only.
    accountDimensions = getBaseActivity().getDimensions();
    adapter = new SavedPropertiesAdapter(Glide.with(this), presenter);
    adapter.setEmptyView(emptyView);
    recyclerView.setAdapter(adapter);

    // Fetch properties
    Bundle args = new Bundle();
    args.putBoolean(SavedPropertiesPresenter.ARG_FETCH_REMOTE, false);
    presenter.loadItems(args);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The pending undo id is kept only across a configuration change; in any other save it is
    // written as null, so a later recreation does not offer undo again.
    outState.putString(STATE_LAST_DELETED_ID, getActivity().isChangingConfigurations() ? lastDeletedId : null);
    outState.putParcelable(STATE_URI, uri);
    if (recyclerView != null) {
      // Scroll position is saved only when the view hierarchy still exists.
      outState.putParcelable(STATE_SCROLL, recyclerView.getLayoutManager().onSaveInstanceState());
    }
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      // Only stored here; displayItems applies it once the adapter has content.
      scrollState = savedInstanceState.getParcelable(STATE_SCROLL);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Paired with the unregister call in onDetach, so the observer is active only while the
    // fragment is attached.
    context.getContentResolver().registerContentObserver(AppContract.Shortlist.shortlistUri, true, contentObserver);
    // callback stays null unless the parent fragment implements SavedCallback; onClickLogin's
    // success path calls it.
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
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    // History reloads on every resume and reports the screen view with the current account
    // dimensions.
    if (uri.equals(AppContract.History.historyUri)) {
      fetchProperties(true /* fetchRemote */);

      analyticsManager.trackScene(Scene.builder(getContext())
          .screenName("Property|Recently Viewed")
          .dimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
          .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
          .build());
    }

    // Re-offers undo after recreation when lastDeletedId survived in the saved state.
    if (!TextUtils.isEmpty(lastDeletedId)) {
      showUndoSnackbar();
      snackbar.show();
    }
  }

  @Override
  public void onDestroy() {
    // Dismiss Snackbar
    if (snackbar != null && snackbar.isShown()) {
      // This is a manual dismissal, so the snackbar callback does not clear lastDeletedId.
      snackbar.dismiss();
      snackbar = null;
    }
    super.onDestroy();
  }

  @OnClick(R.id.btn_login)
  public void onClickLogin() {
    // On success, refreshed account dimensions are stored on the activity and the parent is told
    // the login state changed. The isAdded guard drops results that arrive after the fragment was
    // removed.
    accountUtil.login(getActivity(), new AccountUtil.OnLoginListener() {
      @Override
      public void onLoginSuccess(Bundle userSessionInfo) {
        if (!isAdded()) {
          return;
        }
        accountDimensions = accountUtil.getAccountDimensions();
        getBaseActivity().setDimensions(accountDimensions);
        callback.onLoginChanged();
      }

      @Override
      public void onLoginFailure(String errorMessage) {
      }
    });
  }

  // ==== SavedPropertiesContract.View ==== //
  @Override
  public void displayItems(List<DisplayRecognizable> items) {
    // setItems must run before checkLogin, because checkLogin reads the adapter's item count to
    // decide whether to show the empty view.
    adapter.setItems(items);
    if (uri.equals(AppContract.Shortlist.shortlistUri)) {
      checkLogin();
    }
    // Restores the saved scroll position once, then clears it so later refreshes keep the user's
    // current position.
    if (scrollState != null) {
      recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
      scrollState = null;
    }
    // Requests the next page whenever more remain. If the presenter delivers each page through
    // displayItems, paging continues until hasMore is false.
    if (presenter.hasMore()) {
      presenter.loadMore();
    }
  }

  @Override
  public void showLoading(boolean loading) {
    // The presenter may report loading before the view exists or after it is gone, so a missing
    // layout is ignored.
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(loading);
    }
  }

  // ==== CheckLogin ==== //
  @Override
  public void checkLogin() {
    // Logged in: show the list, and show the empty view only when getItemCount is 0 (that count
    // includes the footer row while hasMore is true). Logged out: hide the list and empty view and
    // show the login prompt.
    if (accountUtil.isLoggedIn()) {
      accountContent.setVisibility(View.VISIBLE);
      adapter.setEmptyVisible(adapter.getItemCount() == 0);
      loginPromptContent.setVisibility(View.GONE);
    } else {
      accountContent.setVisibility(View.GONE);
      adapter.setEmptyVisible(false);
      loginPromptContent.setVisibility(View.VISIBLE);
    }
  }

  private void injectDependencies() {
    // The component is built from the application's AppComponent plus a presenter module carrying
    // this view and uri; inject fills the fields assigned in
    // SavedPropertiesFragment_MembersInjector.
    DaggerSavedPropertiesComponent.builder()
        .appComponent(AppApplication.fromContext(getActivity()).getAppComponent())
        .presenterModule(new SavedPropertiesPresenterModule(this, uri))
        .build()
        .inject(this);
  }

  // === RV Adapter === //
  class SavedPropertiesAdapter extends RecyclerViewEmptyViewAdapter<RecyclerView.ViewHolder> {

    private RequestManager glide;
    private SavedPropertiesPresenter presenter;
    private List<DisplayRecognizable> items;

    SavedPropertiesAdapter(RequestManager glide, SavedPropertiesPresenter presenter) {
      // The empty view is passed as null here and supplied afterwards through setEmptyView.
      super(null);
      this.glide = glide;
      this.presenter = presenter;
      this.items = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(getActivity());
      // getItemViewType only returns 1 or 2, so a null holder is never returned in practice.
      RecyclerView.ViewHolder viewHolder = null;
      switch (viewType) {
        case 1:
          viewHolder = new SavedPropertiesAdapter.ViewHolder(inflater.inflate(R.layout.list_item_saved_property, parent, false));
          break;
        case 2:
          viewHolder = BottomStatusViewHolder.create(inflater, parent, false);
          break;
      }
      return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      int itemViewType = getItemViewType(position);
      switch (itemViewType) {
        case 1:
          DisplayRecognizable item = items.get(position);
          ViewHolder holder = (ViewHolder) viewHolder;
          glide.load(item.getCover())
              .into(holder.image);
          holder.title.setText(item.getTitle());
          // Falls back to the address when the subtitle is null or empty.
          holder.subtitle.setText(TextUtils.isEmpty(item.getSubtitle()) ? item.getAddress() : item.getSubtitle());
          holder.price.setText(currencyFormattingUtils.formatPriceRange(item.getMinPrice(), item.getMaxPrice(), true));
          holder.propertyType.setText(item.getType());

          String bedroom = item.getBedroom();
          // The room counts are capped at two characters, and an empty value or "0" is shown as
          // "-".
          UIUtils.setMaxLength(holder.bedroom, 2);
          holder.bedroom.setText(TextUtils.isEmpty(bedroom) || bedroom.equals("0") ? "-" : bedroom);
          String bathroom = item.getBathroom();
          UIUtils.setMaxLength(holder.bathroom, 2);
          holder.bathroom.setText(TextUtils.isEmpty(bathroom) || bathroom.equals("0") ? "-" : bathroom);
          String carpark = item.getCarpark();
          UIUtils.setMaxLength(holder.carpark, 2);
          holder.carpark.setText(TextUtils.isEmpty(carpark) || carpark.equals("0") ? "-" : carpark);

          holder.shortlistIcon.setImageResource(item.isShortlisted() ? R.drawable.ic_abc_saved_selected : R.drawable.ic_abc_saved_unselect);

          // The tag is shown only when the price type equals "new", ignoring case.
          boolean tagged = "new".equalsIgnoreCase(item.getPriceType());
          holder.tag.setVisibility(tagged ? View.VISIBLE : View.GONE);

          // Hide carpark view when car park info is not shown for property details.
          holder.carparkContainer.setVisibility(getResources().getBoolean(R.bool.has_property_detail_car_park) ? View.VISIBLE : View.GONE);
          break;
        case 2:
          BottomStatusViewHolder bottomStatusHolder = (BottomStatusViewHolder) viewHolder;
          // The trailing row carries no data; it only shows progress while more pages load.
          bottomStatusHolder.showProgress();
          break;
      }
    }

    @Override
    public int getItemViewType(int position) {
      // Example: with 3 items, positions 0 to 2 give 1 and position 3 gives 2.
      return position < getPropertyCount() ? 1 : 2;
    }

    @Override
    public int getItemCount() {
      // Adds one row for the progress footer while the presenter reports more pages.
      return getPropertyCount() + (presenter.hasMore() ? 1 : 0);
    }

    int getPropertyCount() {
      // Before the first setItems call, items is null and the count is 0.
      return null == items ? 0 : items.size();
    }

    void setItems(List<DisplayRecognizable> items) {
      this.items = items;
      // Redraws the whole list, because the list is replaced as a whole rather than diffed.
      notifyDataSetChanged();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      private View container;
      private ImageView image;
      private TextView tag;
      private TextView title;
      private TextView subtitle;
      private TextView price;
      private TextView propertyType;
      private TextView bedroom;
      private TextView bathroom;
      private View carparkContainer;
      private TextView carpark;
      private ImageView shortlistIcon;

      ViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        image = (ImageView) itemView.findViewById(R.id.image);
        tag = (TextView) itemView.findViewById(R.id.tag);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        price = (TextView) itemView.findViewById(R.id.price);
        propertyType = (TextView) itemView.findViewById(R.id.property_type);
        bedroom = (TextView) itemView.findViewById(R.id.bedroom);
        bathroom = (TextView) itemView.findViewById(R.id.bathroom);
        carparkContainer = itemView.findViewById(R.id.carpark_container);
        carpark = (TextView) itemView.findViewById(R.id.carpark);
        shortlistIcon = (ImageView) itemView.findViewById(R.id.shortlist);

        // Only property rows get this listener, so a click position always indexes into items.
        container.setOnClickListener(this);
        shortlistIcon.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
        int position = getAdapterPosition();
        // getAdapterPosition returns NO_POSITION while a rebind is pending, and such clicks are
        // ignored.
        if (position != RecyclerView.NO_POSITION) {
          final DisplayRecognizable item = items.get(position);
          final String channel = item.getPriceType();
          // The channel id is derived from the item's price type and is used for navigation; the
          // raw price type feeds the analytics product type.
          final int channelId = AppContract.channelIdOf(channel);

          switch (v.getId()) {
            case R.id.container:
              final String id = item.getId();
              final int tier = item.getTier();

              Event propertyClickAnalyticsEvent = Event.builder(getContext())
                  .category("Property")
                  .action("Tap")
                  .dimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                  .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                  .dimension(Dimension.PRODUCT_ID, id)
                  .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(channel))
                  .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                  .build();
              analyticsManager.trackEvent(propertyClickAnalyticsEvent);

              // The navigation command carries id, channel id, tier and kind, with LOG_TAG as the
              // source tag.
              final CommandController.NavigationCommand command = CommandCreationHelper.createPropertyClickCommand(id, channelId, tier, item.getKind(), LOG_TAG);
              commandController.dispatch(command);
              break;
            case R.id.shortlist:
              final String propertyId = item.getId();
              final boolean shortlisted = item.isShortlisted();
              final int propertyTier = item.getTier();

              // Uses the item's current shortlisted flag. The icon is not changed here; the row is
              // redrawn only when items are reloaded, for example through contentObserver.
              toggleShortlistWithLogin(shortlistIcon, shortlisted, propertyId, channel, propertyTier);
              break;
          }
        }
      }
    }
  }

  /**
   * Removal and addition go through ShortlistHandler with the current account. Only a removal on
   * the shortlist screen records lastDeletedId and shows the undo snackbar; removal from history
   * gives no undo. Each branch reports Unstarred or Starred with the property's id, type and
   * scope.
   */
  private void toggleShortlist(ImageView view, final boolean shortlisted, final String propertyId, final String channel, final int tier) {
    ContentResolver cr = getContext().getContentResolver();
    if (shortlisted) {
      ShortlistHandler.removeShortlist(cr, propertyId, accountUtil);
      if (uri.equals(AppContract.Shortlist.shortlistUri)) {
        lastDeletedId = propertyId;
        showUndoSnackbar();
        snackbar.show();
      }

      Event unstarAnalyticsEvent = Event.builder(getContext())
          .category("Filter")
          .action("Unstarred")
          .dimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
          .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
          .dimension(Dimension.PRODUCT_ID, propertyId)
          .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(channel))
          .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
          .build();
      analyticsManager.trackEvent(unstarAnalyticsEvent);
    } else {
      ShortlistHandler.addShortlist(cr, propertyId, accountUtil);

      Event starAnalyticsEvent = Event.builder(getContext())
          .category("Filter")
          .action("Starred")
          .dimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
          .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
          .dimension(Dimension.PRODUCT_ID, propertyId)
          .dimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(channel))
          .dimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
          .build();
      analyticsManager.trackEvent(starAnalyticsEvent);
    }
  }

  private void toggleShortlistWithLogin(final ImageView view, final boolean shortlisted, final String propertyId, final String channel, final int tier) {
    // When logged out, a login dialog is shown; if login is requested and succeeds, account
    // dimensions are refreshed first, then the same toggle runs with the captured arguments.
    if (accountUtil.isLoggedIn()) {
      toggleShortlist(view, shortlisted, propertyId, channel, tier);
    } else {
      final AccountUtil.OnLoginListener listener = new AccountUtil.OnLoginListener() {
        @Override
        public void onLoginSuccess(Bundle userSessionInfo) {
          accountDimensions = accountUtil.getAccountDimensions();
          getBaseActivity().setDimensions(accountDimensions);
          toggleShortlist(view, shortlisted, propertyId, channel, tier);
        }

        @Override
        public void onLoginFailure(String errorMessage) {
        }
      };
      LoginSignUpDialog dialog = LoginSignUpDialog.newShortlistInstance();
      dialog.setCallback(new LoginSignUpDialog.Callback() {
        @Override
        public void onLoginRequested() {
          accountUtil.login(getActivity(), listener);
        }
      });
      dialog.show(getChildFragmentManager(), LoginSignUpDialog.TAG);
    }
  }


  private void fetchProperties(boolean fetchRemote) {
    // Skips the request while the presenter is already loading, unless the caller forces it. Only
    // the shortlist screen asks for remote data; history always refreshes locally. For example, a
    // pull on the history screen still sends ARG_FETCH_REMOTE false.
    if (!presenter.isLoading() || fetchRemote) {
      Bundle args = new Bundle();
      if (uri.equals(AppContract.Shortlist.shortlistUri)) {
        args.putBoolean(SavedPropertiesPresenter.ARG_FETCH_REMOTE, true);
      } else {
        args.putBoolean(SavedPropertiesPresenter.ARG_FETCH_REMOTE, false);
      }

      presenter.refreshItems(args);
    }
  }

  private void showUndoSnackbar() {
    // Builds the snackbar without showing it, so callers call show(); it is built only while the
    // fragment has a view.
    if (getView() != null) {
      snackbar = Snackbar.make(getView(), R.string.title_remove_shortlist, Snackbar.LENGTH_LONG)
          .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.warn_text_color))
          .setAction(R.string.title_undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Undo re-adds lastDeletedId to the shortlist first. The query that follows only
              // gathers tier and channel for the analytics event.
              ShortlistHandler.addShortlist(getActivity().getContentResolver(), lastDeletedId, accountUtil);

              Cursor cursor = getContext()
                  .getContentResolver()
                  .query(AppContract.Property.uriForId(lastDeletedId), new String[]{"property_id", "property_tier", "property_channel_id"}, null /* selection */, null /* selectionArgs */, null);

              // If the property row is not found, no undo event is sent, but the shortlist entry
              // is still restored.
              if (cursor != null) {
                if (cursor.moveToFirst()) {
                  // Column indexes follow the projection order: 1 is property_tier and 2 is
                  // property_channel_id.
                  int tier = cursor.getInt(1);
                  String channelName = AppContract.channelNameOf(cursor.getInt(2));
                  String id = lastDeletedId;
                  Event unstarUndoAnalyticsEvent = Event.builder(getContext())
                      .category("Property")
                      .action("Undo Unstarred")
                      .dimension(Dimension.ACCOUNT_ID, accountDimensions.get(Dimension.ACCOUNT_ID.getValue()))
                      .dimension(Dimension.ACCOUNT_DEPARTMENT, accountDimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                      .dimension(Dimension.PRODUCT_ID, id)
                      .dimension(Dimension.PRODUCT_TYPE, channelName)
                      .dimension(Dimension.PRODUCT_SCOPE, getTierName(tier))
                      .build();
                  analyticsManager.trackEvent(unstarUndoAnalyticsEvent);
                }
                cursor.close();
              }
              // Clears the pending id so onResume will not offer undo again.
              lastDeletedId = null;
            }
          })
          .setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
              // Timeout and swipe end the undo window; the undo action clears the id in its own
              // handler. Other dismissals, such as the manual one in onDestroy, keep it, so the
              // undo can be offered again.
              if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_SWIPE) {
                lastDeletedId = null;
              }
            }
          });
    }
  }

  @Override
  public boolean reset() {
    // Returns true after starting a smooth scroll back to the top. For example, an offset of 1200
    // scrolls by -1200. Returns false when the list is already at the top.
    final int scrollY = recyclerView.computeVerticalScrollOffset();
    if (scrollY != 0) {
      recyclerView.stopScroll();
      recyclerView.smoothScrollBy(0, -scrollY);
      return true;
    }

    return false;
  }

  /**
   * Maps tiers 1 to 4 to names and returns null for any other value; only the undo event uses
   * this, while the other events use ProductScopeDimension.getLabelForCode.
   */
  private String getTierName(int tier) {
    String name = null;
    switch (tier) {
      case 1:
        name = "Standard";
        break;
      case 2:
        name = "Featured";
        break;
      case 3:
        name = "Highlight";
        break;
      case 4:
        name = "Premium";
        break;
    }
    return name;
  }
}
