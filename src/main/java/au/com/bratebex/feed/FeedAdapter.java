/*
 * Drives a vertical feed whose rows are identified by string keys. The rows are margin spacers, a
 * horizontally scrolling recently-viewed list backed by a HistoryAdapter, and, when any directory
 * resource flag is set, a button card. Each key maps to a view type, which picks the layout and
 * holder. List rows take their child adapter and last scroll state from SparseArrays indexed by
 * row position. Clicks and empty-state changes go to one FeedItemListener, which is also handed to
 * every HistoryAdapter.
 */
package au.com.bratebex.feed;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.recyclerview.GridItemDividerDecoration;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import com.selmelia.android.search.R;

import java.util.ArrayList;
import java.util.List;

class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Shared by the horizontal child lists so their item views can be reused across rows.
   */
  private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
  /**
   * Row keys in display order. A key's index in this list is the row position used by
   * childAdapters and savedStates.
   */
  private List<String> items = new ArrayList<>();
  private SparseArray<RecyclerView.Adapter> childAdapters;
  private SparseArray<Parcelable> savedStates;

  private FeedItemListener feedItemListener;

  /**
   * With no directory flag the rows are margin, recently_viewed, margin (3 rows). With any of the
   * three flags set, search_for_agent_and_developer and another margin follow, giving 5 rows.
   */
  FeedAdapter(Context context, CurrencyFormattingUtils currencyFormattingUtils) {
    items.add("margin");
    items.add("recently_viewed");
    items.add("margin");

    if (context.getResources().getBoolean(R.bool.has_directory_agent) ||
        context.getResources().getBoolean(R.bool.has_directory_developer) ||
        context.getResources().getBoolean(R.bool.has_directory_agency)) {
      items.add("search_for_agent_and_developer");
      items.add("margin");
    }

    childAdapters = new SparseArray<>(items.size());
    savedStates = new SparseArray<>(items.size());

    // Only recently_viewed rows get a child adapter. Other positions stay absent from
    // childAdapters, so get returns null for them.
    for (int i = 0; i < items.size(); i++) {
      switch (getItemKey(i)) {
        case "recently_viewed":
          HistoryAdapter historyAdapter = new HistoryAdapter(context, currencyFormattingUtils);
          historyAdapter.setHasStableIds(true);
          childAdapters.put(i, historyAdapter);
          break;
      }
    }
  }

  /**
   * Asks every HistoryAdapter among the rows to load its history again.
   */
  void refreshHistoryAdapters() {
    for (int i = 0; i < getItemCount(); i++) {
      RecyclerView.Adapter adapter = childAdapters.get(i);

      if (adapter instanceof HistoryAdapter) {
        ((HistoryAdapter) adapter).loadHistory();
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final RecyclerView.ViewHolder viewHolder;

    // These values match getItemViewType: 0 is a list card, 1 a button card and 2 a margin spacer.
    switch (viewType) {
      case 0:
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card, parent, false);
        viewHolder = new ListViewHolder(cardView);
        ((ListViewHolder) viewHolder).list.setRecycledViewPool(recycledViewPool);
        break;
      case 1:
        View cardEmptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_empty, parent, false);
        viewHolder = new ButtonViewHolder(cardEmptyView);
        break;
      case 2:
        View marginView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_margin, parent, false);
        // A margin row is never bound, so an anonymous holder is enough.
        viewHolder = new RecyclerView.ViewHolder(marginView) {};
        break;
      default:
        throw new IllegalStateException("not supported view type");
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ListViewHolder) {
      ListViewHolder listHolder = ((ListViewHolder) holder);
      // The child adapter that the constructor stored for this position.
      RecyclerView.Adapter adapter = childAdapters.get(position);

      listHolder.list.setAdapter(adapter);
      // Restores the scroll state saved for this row by recycling or scrolling; savedStates.get
      // returns null if none was saved.
      listHolder.list.getLayoutManager().onRestoreInstanceState(savedStates.get(position));
      // An empty child list hides the card and shows the empty-state card instead. The listener
      // hears the empty or non-empty state on every bind, not only when it changes.
      boolean showEmpty = adapter.getItemCount() == 0;
      listHolder.card.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
      listHolder.emptyCard.setVisibility(showEmpty ? View.VISIBLE : View.GONE);

      if (feedItemListener != null) {
        if (showEmpty) {
          feedItemListener.onHistoryEmpty();
        } else {
          feedItemListener.onHistoryNotEmpty();
        }
      }

      // Sets the title and empty-state texts and icon for the row's key. Only recently_viewed is
      // handled, using the history strings.
      switch (getItemKey(position)) {
        case "recently_viewed":
          listHolder.title.setText(R.string.title_history);
          listHolder.emptyTitle.setText(R.string.title_history);
          listHolder.emptyDescription.setText(R.string.history_empty_message);
          listHolder.emptyImage.setImageResource(R.drawable.search_home_history_empty_icon);
          break;
      }
    }

    if (holder instanceof ButtonViewHolder) {
      ButtonViewHolder buttonHolder = ((ButtonViewHolder) holder);

      // Only the directory key gets texts and an image; any other key leaves the card as inflated.
      switch (getItemKey(position)) {
        case "search_for_agent_and_developer":
          buttonHolder.title.setText(R.string.feed_title_directory);
          buttonHolder.description.setText(R.string.feed_description_directory);
          buttonHolder.image.setImageResource(R.drawable.search_home_agent_and_developer);
          break;
      }
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);

    // Saves the list's scroll state under its current row position, so a later bind at that
    // position restores it.
    if (holder instanceof ListViewHolder) {
      ListViewHolder listViewHolder = ((ListViewHolder) holder);
      savedStates.put(listViewHolder.getAdapterPosition(), listViewHolder.list.getLayoutManager().onSaveInstanceState());
    }
  }

  /**
   * List.get throws IndexOutOfBoundsException for a position outside the rows.
   */
  public String getItemKey(int position) {
    return items.get(position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    switch (getItemKey(position)) {
      case "recently_viewed":
        return 0;
      case "search_for_agent_and_developer":
        return 1;
      case "margin":
        return 2;
      default:
        // The base adapter returns 0 here, so an unknown key gets the list-card view type.
        return super.getItemViewType(position);
    }
  }

  /**
   * Stores the listener for clicks and empty-state callbacks and passes the same listener to each
   * HistoryAdapter.
   */
  void setItemListener(FeedItemListener feedItemListener) {
    this.feedItemListener = feedItemListener;

    for (int i = 0; i < getItemCount(); i++) {
      if (childAdapters.get(i) instanceof HistoryAdapter) {
        ((HistoryAdapter) childAdapters.get(i)).setItemListener(feedItemListener);
      }
    }
  }

  /**
   * Returns the live map, not a copy. setSavedStates replaces it, and the new map is read at the
   * next bind, scroll or recycle.
   */
  SparseArray<Parcelable> getSavedStates() {
    return savedStates;
  }

  void setSavedStates(SparseArray<Parcelable> savedStates) {
    this.savedStates = savedStates;
  }

  /**
   * Holder for list rows: a titled card with a horizontal list and a view-more button, plus an
   * empty-state card from the same layout.
   */
  private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View card;
    private View viewMore;
    private TextView title;
    private RecyclerView list;
    private View emptyCard;
    private TextView emptyTitle;
    private TextView emptyDescription;
    private ImageView emptyImage;

    private ListViewHolder(View view) {
      super(view);

      final Context context = view.getContext();

      card = view.findViewById(R.id.feed_card);
      title = ((TextView) view.findViewById(R.id.feed_card_title));
      list = ((RecyclerView) view.findViewById(android.R.id.list));
      viewMore = view.findViewById(R.id.view_more);
      emptyCard = view.findViewById(R.id.feed_card_empty);
      emptyTitle = (TextView) view.findViewById(R.id.feed_card_empty_title);
      emptyDescription = (TextView) view.findViewById(R.id.feed_card_empty_description);
      emptyImage = (ImageView) view.findViewById(R.id.feed_card_empty_image);

      viewMore.setOnClickListener(this);
      list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
      list.addItemDecoration(new GridItemDividerDecoration(null, context, R.dimen.item_spacing_medium, au.com.bratebex.widget.R.color.transparent));
      // Saves the scroll state on every scroll state change, for example when a fling settles,
      // under the holder's current row position.
      list.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);

          savedStates.put(getAdapterPosition(), recyclerView.getLayoutManager().onSaveInstanceState());
        }
      });
    }

    @Override
    public void onClick(View v) {
      // Ignores clicks while the holder has no adapter position, as can happen during layout
      // changes; otherwise it reports the row key.
      if (getAdapterPosition() != RecyclerView.NO_POSITION) {
        if (feedItemListener != null) {
          feedItemListener.onViewMoreClicked(getItemKey(getAdapterPosition()));
        }
      }
    }
  }

  /**
   * Holder for button rows; the whole empty-card container is the click target.
   */
  private class ButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View container;
    private TextView title;
    private TextView description;
    private ImageView image;


    private ButtonViewHolder(View view) {
      super(view);

      container = view.findViewById(R.id.feed_card_empty);
      title = (TextView) view.findViewById(R.id.feed_card_empty_title);
      description = (TextView) view.findViewById(R.id.feed_card_empty_description);
      image = (ImageView) view.findViewById(R.id.feed_card_empty_image);

      container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (getAdapterPosition() != RecyclerView.NO_POSITION) {
        if (feedItemListener != null) {
          feedItemListener.onEmptyCardClicked(getItemKey(getAdapterPosition()));
        }
      }
    }
  }

  /**
   * Callbacks from the feed rows. onItemClicked is never called by this class itself.
   */
  interface FeedItemListener {
    void onItemClicked(String propertyId, int channelId, int tier, String kind);
    void onViewMoreClicked(String itemKey);

    void onHistoryEmpty();
    void onHistoryNotEmpty();

    void onEmptyCardClicked(String itemKey);
  }
}
