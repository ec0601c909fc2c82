/*
 * Turns a growing list of featured search results, each a Person or an Organization, into rows
 * that show a name and a round avatar. The fragment appends pages with addItems and empties the
 * list with clear. It also stores the paging cursor and the loading flag here and reads them back
 * later. Each row first shows a local placeholder icon and colours. When the result has an image
 * URL, Glide then swaps in the remote image and restyles the avatar, but only once that image is
 * ready. A tap on a row goes back through ActionListener with the bound result object.
 */
package au.com.bratebex.directory.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.app.ui.viewholders.BottomStatusViewHolder;
import au.com.bratebex.app.ui.views.AvatarView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.Result;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;

import java.util.ArrayList;
import java.util.List;

class DirectorySearchFeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callbacks the host implements. Each one receives the raw result object, and the fragment
     * sorts it by checking for Person or Organization. This adapter calls only onItemClick.
     */
    interface ActionListener {
        void onItemClick(View view, Object obj, boolean status);

        void onCallClick(Object obj);

        void onSmsClick(Object obj);

        void onEnquiryClick(Object obj);
    }

    private class FeaturedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AvatarView avatar;
        private TextView agentName;
        /**
         * Holds the result last bound to this holder. onClick passes it on, so bind must have run
         * before any tap.
         */
        private Object item;

        private FeaturedViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarView) itemView.findViewById(android.R.id.icon);
            agentName = (TextView) itemView.findViewById(R.id.agent_name);
            itemView.setOnClickListener(this);
        }

        /**
         * Picks the name, the fallback icon and an optional image URL from the runtime type. A
         * Person gives its display name and the agent icon; an Organization gives its title and
         * the developer icon. Any other type leaves the name null and the placeholder at 0.
         */
        void bind(final Object data) {
            Context context = itemView.getContext();
            // The click handler and the Glide listener both read this object, so they always see
            // the same result.
            item = data;
            String name = null;
            String imgUrl = null;
            int placeholder = 0;
            if (data instanceof Person) {
                Person person = (Person) data;
                name = person.getDisplayName();
                placeholder = R.drawable.ic_default_agent;
                if (person.getImage() != null) {
                    imgUrl = person.getImage().getUrl();
                }
            }
            if (data instanceof Organization) {
                Organization organization = (Organization) data;
                name = organization.getTitle();
                placeholder = R.drawable.ic_default_developer;
                if (organization.getLogo() != null) {
                    imgUrl = organization.getLogo().getUrl();
                }
            }
            agentName.setText(name);
            // Cancels any pending Glide load on this recycled view, so an image requested for an
            // earlier row cannot land on this one.
            Glide.clear(avatar);
            // Placeholder styling until the remote image has loaded
            avatar.setBorderColor(ContextCompat.getColor(context, R.color.directory_avatar_placeholder_border));
            avatar.setCircleBackgroundColor(ContextCompat.getColor(context, R.color.directory_avatar_placeholder_background));
            // Resets the inset flag and the margin that an Organization load may have set on an
            // earlier binding. Without this, a recycled holder would keep the logo-inset style on
            // a person row.
            avatar.setDrawableInside(false);
            avatar.setDrawableMarginRatio(0f);
            avatar.setImageResource(placeholder);

            // When there is no URL, the placeholder stays as the final image.
            if (imgUrl != null) {
                Glide.with(context)
                        .load(imgUrl)
                        .dontAnimate()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false leaves the failure to Glide's own target
                                // handling; the placeholder colours stay in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                Context context = avatar.getContext();
                                avatar.setBorderColor(ContextCompat.getColor(context, R.color.directory_avatar_border));
                                avatar.setCircleBackgroundColor(ContextCompat.getColor(context, R.color.directory_avatar_background));
                                // Organization logos are drawn inset inside the circle, while
                                // person images keep the zero margin set above.
                                if (data instanceof Organization) {
                                    avatar.setDrawableInside(true);
                                    avatar.setDrawableMarginRatio(R.fraction.directory_developer_avatar_margin_ratio);
                                }
                                avatar.setImageDrawable(resource);
                                // Returning true tells Glide the drawable has already been set
                                // here, so the target does not set it a second time.
                                return true;
                            }
                        })
                        .into(avatar);
            }
        }

        @Override
        public void onClick(View v) {
            // Always passes true as the third argument, which the fragment reads as the featured
            // flag when deciding whether to log a tap.
            listener.onItemClick(v, item, true);
        }
    }

    private ActionListener listener;

    /**
     * Backing list in display order. Position n maps to index n because there is only one view
     * type and no extra rows.
     */
    private List<Result> items;
    private boolean loading;
    private String nextPageToken;

    DirectorySearchFeaturedAdapter(@NonNull ActionListener listener) {
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Appends a page and notifies only the new range. start is read before addAll so that it
     * points at the first new row. For example, with 10 rows present and 5 added, start is 10 and
     * positions 10 to 14 are reported as inserted.
     */
    void addItems(List<Result> items) {
        int start = getItemCount();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Drops every row and forces a full refresh. The page token and the loading flag are left
     * unchanged.
     */
    void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Only view type 0 inflates a row; any other type would return null. getItemViewType always
     * returns 0.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_directory_search_featured_item, parent, false);
                holder = new FeaturedViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeaturedViewHolder) {
            ((FeaturedViewHolder) holder).bind(getItem(position));
        }
        if (holder instanceof BottomStatusViewHolder) {
            ((BottomStatusViewHolder) holder).showProgress();
        }
    }

    private Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The flag is only stored here; nothing in this adapter reads it.
     */
    void setLoading(boolean loading) {
        this.loading = loading;
    }

    boolean isLoading() {
        return loading;
    }

    /**
     * Stores the page cursor for the featured results. The fragment writes it from showResult or
     * setNextPageToken and reads it back through getNextPageToken.
     */
    void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    String getNextPageToken() {
        return nextPageToken;
    }
}
