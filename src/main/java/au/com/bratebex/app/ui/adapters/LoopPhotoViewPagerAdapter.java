/*
 * Shows a list of images as zoomable PhotoView pages in a ViewPager. instantiateItem inflates a
 * fresh container for every page, binds it through a new ViewHolder and adds it to the pager.
 * destroyItem asks the loader to cancel work for that page's PhotoView and removes the page, and
 * no views are reused. setImages swaps the list and loader, and every page is rebuilt because
 * getItemPosition returns POSITION_NONE. Taps on the photo or on the surrounding view go to one
 * shared listener, and setPrimaryItem remembers the current page so it can reset zoom later.
 */
package au.com.bratebex.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.bratebex.app.ui.models.DisplayImage;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.widget.photoview.PhotoView;
import au.com.bratebex.widget.photoview.PhotoViewAttacher;

import com.selmelia.android.search.R;

import java.util.List;

public class LoopPhotoViewPagerAdapter<ImageModel> extends LoopImagePagerAdapter<ImageModel> {

    private int containerLayoutResId;
    private Context context;
    /**
     * Null until setImages is called; getCount and instantiateItem treat null as an empty list.
     */
    private List<ImageModel> images;
    /**
     * The container last passed to setPrimaryItem, which is the page currently shown.
     */
    private Object primaryItem;
    private ImageLoader imageLoader;
    /**
     * Read when each tap happens, so setting or clearing it also affects pages bound earlier.
     */
    private PhotoViewAttacher.OnPhotoTapListener tapListener;
    private int placeholderResId;

    public LoopPhotoViewPagerAdapter(Context context) {
        this.context = context;
        this.containerLayoutResId = R.layout.photo_container;
        this.placeholderResId = R.drawable.image_placeholder;
    }

    @Override
    public void setImages(List<ImageModel> images, ImageLoader imageLoader) {
        this.images = images;
        this.imageLoader = imageLoader;

        notifyDataSetChanged();
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup photoContainer = null;

        // With a null or empty list nothing is inflated and null is returned; destroyItem skips
        // null.
        if (images != null && images.size() != 0) {
            // The pager container supplies layout params, but the view is not attached here;
            // addView below attaches it after binding.
            photoContainer = (ViewGroup) LayoutInflater.from(context).inflate(containerLayoutResId, container, false);

            ViewHolder viewHolder = new ViewHolder(photoContainer);

            // Page 0 loads at HIGH priority and every other page at LOW. Only DisplayImage items
            // pass this priority on.
            viewHolder.bind(images.get(position), position == 0 ? ImageLoader.Priority.HIGH : ImageLoader.Priority.LOW);
            container.addView(photoContainer);
        }

        return photoContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            ViewGroup photoContainer = (ViewGroup) object;
            PhotoView photoView = (PhotoView) photoContainer.findViewById(R.id.photoview);
            // Pages exist only after setImages, so imageLoader is already set whenever this runs.
            imageLoader.cancel(photoView);

            container.removeView(photoContainer);
        }
    }

    // Resets the zoom of the previous page when another page becomes primary.
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly for the same page, so zoom is reset only when the
        // primary page actually changes. For example, swiping from page 2 to page 3 sets page 2's
        // PhotoView back to scale 1.0 and then stores page 3.
        if (primaryItem != null) {
            if (object != primaryItem) {
                PhotoView photoView = (PhotoView) ((ViewGroup) primaryItem).findViewById(R.id.photoview);
                photoView.setScale(1.0f);
            }
        }
        primaryItem = object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    class ViewHolder {

        PhotoView photoView;
        View loadingLayout;

        ViewHolder(View itemView) {
            photoView = (PhotoView) itemView.findViewById(R.id.photoview);
            loadingLayout = itemView.findViewById(R.id.photo_loading_layout);
        }

        void bind(Object image, ImageLoader.Priority priority) {
            // CENTER_INSIDE is set on the view before loading, while the loader receives
            // FIT_CENTER.
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (tapListener != null) {
                        tapListener.onPhotoTap(view, x, y);
                    }
                }
            });
            // A tap on the view outside the photo reaches the same onPhotoTap as a tap on the
            // photo.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (tapListener != null) {
                        tapListener.onPhotoTap(view, x, y);
                    }
                }
            });
            // Items of any other type get the tap listeners but load nothing.
            if (image instanceof DisplayImage) {
                final DisplayImage displayImage = (DisplayImage) image;
                imageLoader.load(displayImage, photoView, ImageView.ScaleType.FIT_CENTER, placeholderResId, priority);

            } else if (image instanceof String) {
                final String url = (String) image;
                // Both callbacks call hideLoading, so the photo reappears whether the load
                // succeeds or fails.
                showLoading();
                imageLoader.load(url, photoView, ImageView.ScaleType.FIT_CENTER, placeholderResId, new ImageLoader.Callback() {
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
            photoView.setVisibility(View.INVISIBLE);
        }

        private void hideLoading() {
            loadingLayout.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
        }
    }
}
