/*
 * Pages through a list of images in a ViewPager, with one ImageView page per item. destroyItem
 * pushes removed pages onto a stack, and instantiateItem pops from that stack before inflating
 * anything new, so page views are reused. setImages stores the list and loader and notifies, and
 * getItemPosition makes the pager rebuild every page through those two methods. Each page's
 * ViewHolder is kept in the view's tag and hands the item to the ImageLoader. DisplayImage items
 * load directly, while String items are loaded as URLs behind a loading indicator that the
 * loader's callback hides.
 */
package au.com.bratebex.app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.bratebex.app.ui.models.DisplayImage;
import au.com.bratebex.imageloader.ImageLoader;

import com.google.common.collect.Lists;
import com.selmelia.android.search.R;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class LoopImageViewPagerAdapter<ImageModel> extends LoopImagePagerAdapter<ImageModel> {

    private Context context;
    /**
     * Empty until setImages replaces it. The list passed in is held by reference, not copied.
     */
    private List<ImageModel> images = Lists.newArrayList();
    /**
     * Last-in, first-out pool of removed pages. Each page still carries its ViewHolder as its tag.
     */
    private Deque<View> recycledViews;
    private ImageLoader imageLoader;
    /**
     * Read each time a page is bound, so a new value only affects pages bound afterwards.
     */
    private int placeholderResId;

    public LoopImageViewPagerAdapter(Context context) {
        this.context = context;
        placeholderResId = R.drawable.image_placeholder;
        this.recycledViews = new ArrayDeque<>();
    }

    @Override
    public void setImages(List<ImageModel> images, ImageLoader imageLoader) {
        this.images = images;
        this.imageLoader = imageLoader;
        notifyDataSetChanged();
    }

    // Forces every page to be recreated when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // With no images no page is added and null is returned, which destroyItem later skips.
        if (images.size() != 0) {
            if (recycledViews.isEmpty()) {
                view = View.inflate(context, R.layout.image_container, null);
                // The tag lets a popped view reuse its looked-up child views without further
                // findViewById calls.
                view.setTag(new ViewHolder(view));
            } else {
                view = recycledViews.pop();
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            // Page 0 loads at HIGH priority and every other page at LOW. Only DisplayImage items
            // pass this priority on.
            viewHolder.bind(images.get(position), position == 0 ? ImageLoader.Priority.HIGH : ImageLoader.Priority.LOW);
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        if (view != null) {
            container.removeView(view);
            recycledViews.push(view);
        }
    }

    @Override
    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    class ViewHolder {

        ImageView imageView;
        ImageView playButton;
        View loadingLayout;

        ViewHolder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.image);
            playButton = (ImageView) itemView.findViewById(R.id.play);
            loadingLayout = itemView.findViewById(R.id.photo_loading_layout);
        }

        void bind(Object image, ImageLoader.Priority priority) {
            // An item that is neither a DisplayImage nor a String is not loaded, so a reused page
            // keeps whatever it showed before.
            if (image instanceof DisplayImage) {
                final DisplayImage displayImage = (DisplayImage) image;
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // Hidden on each DisplayImage bind so that a reused page never keeps a visible
                // play button.
                playButton.setVisibility(View.GONE);
                imageLoader.load(displayImage, imageView, ImageView.ScaleType.CENTER_CROP, placeholderResId, priority);

            } else if (image instanceof String) {
                final String url = (String) image;
                // Both the success and the failure callback call hideLoading, so the image
                // reappears whichever way the load ends.
                showLoading();
                imageLoader.load(url, imageView, ImageView.ScaleType.CENTER_CROP, placeholderResId, new ImageLoader.Callback() {
                    @Override
                    public void onLoadFailed() {
                        hideLoading();
                    }

                    @Override
                    public void onLoadReady() {
                        hideLoading();
                    }
                });
            }
        }

        private void showLoading() {
            loadingLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the image's space in the layout while the indicator
            // shows.
            imageView.setVisibility(View.INVISIBLE);
        }

        private void hideLoading() {
            loadingLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
