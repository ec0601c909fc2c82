/*
 * Drives the directory search list. Row 0 is always the filter bar. In the normal layout, row 1 is
 * a single state row taken from viewTypes (progress, status or featured). Once load-more mode is
 * on, the rows become the filter, then one row per result, then an optional footer. Callers push
 * filter text, status text, loading, the page token and results. Filter setters refresh only row
 * 0, while loading and result changes refresh the whole list. Result rows bind a Person or an
 * Organization, load avatars with Glide, and send clicks and contact-popup actions to the
 * ActionListener. The featured row hosts a nested list whose scroll state is saved on recycle and
 * restored on bind.
 */
package au.com.bratebex.directory.search;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.app.ui.viewholders.BottomStatusViewHolder;
import au.com.bratebex.app.ui.views.AvatarView;
import au.com.bratebex.app.ui.views.ContactPopupWindow;
import au.com.bratebex.app.ui.views.EndlessRecyclerOnScrollListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.Result;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;
import com.selmelia.regional.search.query.Channel;

import java.util.ArrayList;
import java.util.List;

class DirectorySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  @NonNull
  private final ActionListener listener;
  /**
   * This is only compared with 0, and that comparison becomes the second flag given to the contact
   * popup's setButtonsVisible.
   */
  private final int listingMode;
  private final String featuredTitle;
  private final DirectorySearchFeaturedAdapter featuredAdapter;

  // Position 1 holds the list state: 1 progress, 2 status, 3 featured, 4 results
  private final SparseIntArray viewTypes = new SparseIntArray(2);
  private List<Result> results;
  /**
   * Stays null until a featured row is recycled or setFeaturedScrollState is called; it carries
   * the nested list's position across rebinds.
   */
  private Parcelable featuredScrollState = null;
  private String statesText;
  private String areasText;
  private boolean areasEnabled;
  private boolean loading;
  private String nextPageToken;
  private String statusTitle;
  private String statusDescription;

  DirectorySearchAdapter(@NonNull ActionListener listener, String featuredTitle, DirectorySearchFeaturedAdapter featuredAdapter, int listingMode) {
    // The list starts as the filter row plus the progress row, so getItemCount is 2 until
    // showLoadMore switches modes.
    viewTypes.put(0, 0);
    viewTypes.put(1, 1);

    results = new ArrayList<>();

    this.listener = listener;
    this.featuredTitle = featuredTitle;
    this.featuredAdapter = featuredAdapter;
    this.listingMode = listingMode;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;

    // Type 4 is never requested here: in load-more mode getItemViewType reports rows as types 0, 5
    // and 6 instead.
    switch (viewType) {
      case 0:
        viewHolder = new FilterViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_directory_search_filter, parent, false));
        break;
      case 1:
        viewHolder = new ProgressViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_directory_search_progress, parent, false));
        break;
      case 2:
        viewHolder = new StatusViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_directory_search_status, parent, false));
        break;
      case 3:
        viewHolder = new FeaturedViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_directory_search_featured, parent, false));
        break;
      case 5:
        viewHolder = new ResultViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_directory_search_result_item, parent, false));
        break;
      case 6:
        viewHolder = BottomStatusViewHolder.create(LayoutInflater.from(parent.getContext()), parent, false);
        break;
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof FilterViewHolder) {
      FilterViewHolder filterViewHolder = (FilterViewHolder) holder;

      filterViewHolder.statesView.setText(statesText);
      filterViewHolder.areasView.setText(areasText);
      filterViewHolder.areasView.setEnabled(areasEnabled);
    }

    if (holder instanceof ProgressViewHolder) {
    }

    if (holder instanceof StatusViewHolder) {
      StatusViewHolder statusViewHolder = (StatusViewHolder) holder;

      statusViewHolder.titleView.setText(statusTitle);
      statusViewHolder.descriptionView.setText(statusDescription);
    }

    if (holder instanceof FeaturedViewHolder) {
      // An empty featured adapter hides the row with GONE, but the row still holds position 1.
      holder.itemView.setVisibility(featuredAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
      ((FeaturedViewHolder) holder).titleView.setText(featuredTitle);
      ((FeaturedViewHolder) holder).featuredList.getLayoutManager().onRestoreInstanceState(featuredScrollState);
    }

    if (holder instanceof ResultViewHolder) {
      ((ResultViewHolder) holder).bind(results.get(position - 1));
    }

    if (holder instanceof BottomStatusViewHolder) {
      BottomStatusViewHolder statusViewHolder = (BottomStatusViewHolder) holder;
      // The footer shows the status description as a message when one is set, and a spinner
      // otherwise.
      if (hasStatusDescription()) {
        statusViewHolder.showMessage(statusDescription);
      } else {
        statusViewHolder.showProgress();
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Example with 3 results in load-more mode: position 0 gives the filter type 0, positions 1 to
    // 3 give type 5, and position 4 is above 3, so it gives the footer type 6.
    if (isLoadMoreShown()) {
      if (position == 0) {
        return viewTypes.get(position);
      } else if (position > results.size() + 1 - 1) {
        return 6;
      } else {
        return 5;
      }
    } else {
      // Outside load-more mode only positions 0 and 1 exist, and both are keys put in the
      // constructor.
      return viewTypes.get(position);
    }
  }

  @Override
  public int getItemCount() {
    if (isLoadMoreShown()) {
      // Example: 3 results while loading gives 3 + 1 filter + 1 footer = 5. The footer is left out
      // when nothing is loading and the status description is empty.
      return results.size() + 1 + (isLoading() || hasStatusDescription() ? 1 : 0);
    } else {
      // This is always 2, since keys 0 and 1 are the only ones ever put.
      return viewTypes.size();
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    if (holder instanceof FeaturedViewHolder) {
      // The nested list's state is saved before the holder is reused, so the next featured bind
      // can restore it.
      featuredScrollState = ((FeaturedViewHolder) holder).featuredList.getLayoutManager().onSaveInstanceState();
    }
  }

  /**
   * Returns the state as of the last recycle or the last setFeaturedScrollState call.
   */
  Parcelable getFeaturedScrollState() {
    return featuredScrollState;
  }

  public void setFeaturedScrollState(Parcelable featuredScrollState) {
    this.featuredScrollState = featuredScrollState;
  }

  int getResultCount() {
    return results.size();
  }

  void setStatesText(String statesText) {
    this.statesText = statesText;
    // The filter row sits at position 0 in both layouts, so refreshing that single row is enough.
    notifyItemChanged(0);
  }

  void setAreasText(String areasText) {
    this.areasText = areasText;
    notifyItemChanged(0);
  }

  void setAreasEnabled(boolean enabled) {
    this.areasEnabled = enabled;
    notifyItemChanged(0);
  }

  void setLoading(boolean loading) {
    this.loading = loading;
    // The item count depends on loading, so the whole list is refreshed.
    notifyDataSetChanged();
  }

  void setStatusTitle(String statusTitle) {
    // The status setters do not notify; the new text shows on the next bind of the status or
    // footer row.
    this.statusTitle = statusTitle;
  }

  void setStatusDescription(String statusDescription) {
    this.statusDescription = statusDescription;
  }

  boolean isLoading() {
    return loading;
  }

  void setNextPageToken(String nextPageToken) {
    // Stored only; hasNextPageToken treats both null and empty as having no next page.
    this.nextPageToken = nextPageToken;
  }

  String getNextPageToken() {
    return nextPageToken;
  }

  boolean hasNextPageToken() {
    return !TextUtils.isEmpty(nextPageToken);
  }

  void addResults(List<Result> results) {
    // New results are appended, so a fresh search needs clearResults first to avoid mixing pages.
    this.results.addAll(results);
    notifyDataSetChanged();
  }

  void clearResults() {
    results.clear();
    notifyDataSetChanged();
  }

  void showProgress() {
    // Each show method overwrites the type kept for position 1 and refreshes that row.
    viewTypes.put(1, 1);
    notifyItemChanged(1);
  }

  void showStatus() {
    viewTypes.put(1, 2);
    notifyItemChanged(1);
  }

  void showFeatured() {
    viewTypes.put(1, 3);
    notifyItemChanged(1);
  }

  void showLoadMore() {
    // Value 4 turns on load-more mode, where the row layout is derived from the results instead of
    // viewTypes.
    viewTypes.put(1, 4);
    notifyItemChanged(1);
  }

  boolean isLoadMoreShown() {
    return viewTypes.get(1) == 4;
  }

  boolean hasStatusDescription() {
    return !TextUtils.isEmpty(statusDescription);
  }

  /**
   * This adds the filter-bar and load-more callbacks to the featured listener. The call, SMS,
   * enquiry and item-click callbacks used below come from the parent interface.
   */
  interface ActionListener extends DirectorySearchFeaturedAdapter.ActionListener {
    void onLoadMore();

    void onClearAll();

    void onStatesClick();

    void onAreasClick();
  }

  private class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * This is updated on every bind, so popup and click callbacks always report the row's current
     * Person or Organization after reuse.
     */
    private Object item;
    private AvatarView avatar;
    private TextView nameView;
    private TextView licenseView;
    private TextView titleView;
    private TextView detailsView;
    private TextView contactButton;
    private final ContactPopupWindow contactPopup;

    private ResultViewHolder(View itemView) {
      super(itemView);

      this.avatar = (AvatarView) itemView.findViewById(android.R.id.icon);
      this.nameView = (TextView) itemView.findViewById(R.id.agent_name);
      this.licenseView = (TextView) itemView.findViewById(R.id.agent_license);
      this.titleView = (TextView) itemView.findViewById(R.id.agent_title);
      this.detailsView = (TextView) itemView.findViewById(R.id.agent_listing_details);
      this.contactButton = (TextView) itemView.findViewById(R.id.btn_contact);

      itemView.setOnClickListener(this);
      // One popup is created per holder and reused across binds; only its enabled buttons change
      // in bind.
      contactPopup = new ContactPopupWindow(itemView.getContext());
      contactPopup.setButtonsVisible(true, listingMode == 0, true);
      contactPopup.setActionListener(new ContactPopupWindow.ActionListener() {
        @Override
        public void onCallClick(View view) {
          listener.onCallClick(item);
        }

        @Override
        public void onSmsClick(View view) {
          listener.onSmsClick(item);
        }

        @Override
        public void onEmailClick(View view) {
          listener.onEnquiryClick(item);
        }
      });
      contactButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int[] location = new int[2];
          v.getLocationOnScreen(location);
          int marginX = (int) v.getContext().getResources().getDimension(R.dimen.activity_horizontal_margin);
          // This centres a popup of height directory_contact_height on the button. For example,
          // with the button top at 800, a button height of 40 and a popup height of 120, the
          // offset is 800 - (120 - 40) * 0.5 = 760.
          int marginY = (int) (location[1] - (v.getContext().getResources().getDimension(R.dimen.directory_contact_height) - v.getHeight()) * 0.5);
          // With TOP|END gravity, marginX is measured from the end edge and marginY from the top
          // of the window.
          contactPopup.showAtLocation(v, Gravity.TOP | Gravity.END, marginX, marginY);
        }
      });
    }

    void bind(final Object item) {
      Context context = itemView.getContext();

      this.item = item;

      // An item that is neither a Person nor an Organization binds null texts and placeholder 0.
      String name = null;
      String license = null;
      String title = null;
      String details = "";
      String imageUrl = null;
      int placeholderRes = 0;
      boolean hasPhoneNumber = false;
      boolean callButtonVisible = false;

      if (item instanceof Person) {
        Person person = (Person) item;

        name = person.getDisplayName();

        title = person.getSpecificPlace();

        license = person.getLicenseTag();

        int estimateSale = person.getEstimateListCount(Channel.SALE);
        // For example, 3 sale and 2 rent listings give "3 <buy title> | 2 <rent title>"; the
        // separator appears only when both counts are positive.
        if (estimateSale > 0) {
          details += estimateSale + " " + context.getString(R.string.title_action_bar_buy);
        }

        int estimateRent = person.getEstimateListCount(Channel.RENT);
        if (estimateRent > 0) {
          if (!TextUtils.isEmpty(details)) {
            details += " | ";
          }
          details += estimateRent + " " + context.getString(R.string.title_action_bar_rent);
        }

        if (person.getImage() != null) {
          imageUrl = person.getImage().getThumbnailUrl();
        }

        nameView.setSingleLine(true);
        nameView.setMaxLines(context.getResources().getInteger(R.integer.directory_name_agent_max_lines));
        licenseView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        detailsView.setVisibility(View.VISIBLE);

        hasPhoneNumber = person.getPhones() != null && person.getPhones().size() > 0;
        // Only people can show the call button; organizations keep callButtonVisible false even
        // when they have phones.
        callButtonVisible = hasPhoneNumber;

        placeholderRes = R.drawable.ic_default_agent;
      }

      if (item instanceof Organization) {
        Organization organization = (Organization) item;

        name = organization.getTitle();

        if (organization.getLogo() != null) {
          imageUrl = organization.getLogo().getThumbnailUrl();
        }

        nameView.setSingleLine(false);
        nameView.setMaxLines(context.getResources().getInteger(R.integer.directory_name_developer_max_lines));
        licenseView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        detailsView.setVisibility(View.GONE);

        hasPhoneNumber = organization.getPhones() != null && organization.getPhones().size() > 0;

        placeholderRes = R.drawable.ic_default_developer;
      }

      nameView.setText(name);
      licenseView.setText(license);
      titleView.setText(title);
      detailsView.setText(details);

      // A reused holder may still carry the loaded-image colours and inset from its previous row,
      // so the placeholder look is restored first.
      avatar.setBorderColor(ContextCompat.getColor(context, R.color.directory_avatar_placeholder_border));
      avatar.setCircleBackgroundColor(ContextCompat.getColor(context, R.color.directory_avatar_placeholder_background));
      avatar.setDrawableInside(false);
      avatar.setDrawableMarginRatio(0f);
      // Clearing cancels any pending Glide load on this view, so an earlier row's image cannot
      // land after the rebind.
      Glide.clear(avatar);
      avatar.setImageResource(placeholderRes);

      if (imageUrl != null) {
        Glide.with(context)
          .load(imageUrl)
          .placeholder(placeholderRes)
          .dontAnimate()
          .listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
              // Returning false lets Glide handle the failure itself, leaving the placeholder in
              // place.
              return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
              Context context = avatar.getContext();

              avatar.setBorderColor(ContextCompat.getColor(context, R.color.directory_avatar_border));
              avatar.setCircleBackgroundColor(ContextCompat.getColor(context, R.color.directory_avatar_background));

              // Organization logos are drawn inset inside the circle, using a margin ratio from
              // resources.
              if (item instanceof Organization) {
                avatar.setDrawableInside(true);
                avatar.setDrawableMarginRatio(context.getResources().getFraction(R.fraction.directory_developer_avatar_margin_ratio, 1, 1));
              }

              avatar.setImageDrawable(resource);

              // Returning true stops Glide from setting the drawable itself, since it was already
              // set above along with the loaded-image colours.
              return true;
            }
          })
          .into(avatar);
      }

      // The first flag follows phone availability for both kinds of item, and the second is true
      // only for a person with phones.
      contactPopup.setButtonsEnabled(hasPhoneNumber, callButtonVisible, true);
    }

    @Override
    public void onClick(View v) {
      // The third argument is always false for rows of this list.
      listener.onItemClick(v, item, false);
    }
  }

  private class FeaturedViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    RecyclerView featuredList;

    private FeaturedViewHolder(View view) {
      super(view);
      this.titleView = (TextView) view.findViewById(R.id.featured_title);
      this.featuredList = (RecyclerView) view.findViewById(R.id.featured_list);
      // Every featured holder shares the single featuredAdapter passed to this adapter.
      this.featuredList.setAdapter(featuredAdapter);
      this.featuredList.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) this.featuredList.getLayoutManager()) {
        @Override
        public void onLoadMore(RecyclerView view, int position) {
          // Asks for more only when the featured strip is not loading and has a next page.
          if (!featuredAdapter.isLoading() && !TextUtils.isEmpty(featuredAdapter.getNextPageToken())) {
            listener.onLoadMore();
          }
        }
      });
    }
  }

  private class StatusViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView descriptionView;

    private StatusViewHolder(View view) {
      super(view);
      this.titleView = (TextView) view.findViewById(R.id.status_title);
      this.descriptionView = (TextView) view.findViewById(R.id.status_description);
    }
  }

  private class ProgressViewHolder extends RecyclerView.ViewHolder {
    private ProgressViewHolder(View view) {
      super(view);
    }
  }

  private class FilterViewHolder extends RecyclerView.ViewHolder {
    TextView statesView;
    TextView areasView;
    View clearAllButton;

    private FilterViewHolder(View view) {
      super(view);
      this.statesView = (TextView) view.findViewById(R.id.spinner_states);
      this.areasView = (TextView) view.findViewById(R.id.spinner_areas);
      this.clearAllButton = view.findViewById(R.id.btn_clear_all);
      // The three filter-bar controls only forward their taps; what happens next is decided by the
      // listener.
      this.statesView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onStatesClick();
        }
      });
      this.areasView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onAreasClick();
        }
      });
      this.clearAllButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onClearAll();
        }
      });
    }
  }
}
