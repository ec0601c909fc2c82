/*
 * A looping image pager that sets its height from its width and picks an adapter when built: a
 * photo adapter with tap support in photo mode, a plain image adapter otherwise. Callers give it a
 * list of images with a loader, may reset it to the first page, and can stop swipe paging.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import au.com.bratebex.app.R;
import au.com.bratebex.app.ui.adapters.LoopImagePagerAdapter;
import au.com.bratebex.app.ui.adapters.LoopImageViewPagerAdapter;
import au.com.bratebex.app.ui.adapters.LoopPhotoViewPagerAdapter;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.widget.loopviewpager.LoopViewPager;
import au.com.bratebex.widget.photoview.PhotoViewAttacher;

import java.util.List;

public class LoopImageViewPager<ImageModel> extends LoopViewPager {

    private LoopImagePagerAdapter<ImageModel> imageAdapter;
    private boolean photoMode;
    private float aspectRatio;
    private boolean pagingEnabled = true;

    public LoopImageViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.loop_image_view_pager);
        // index 0: photo mode, 1: aspect ratio
        photoMode = attrs.getBoolean(0, false);
        // With base and pbase of 1 the fraction is returned as written, and 0.75 is used when the
        // attribute is absent.
        aspectRatio = attrs.getFraction(1, 1, 1, 0.75F);
        attrs.recycle();

        if (!isInEditMode())
            setupAdapter(context);
    }

    public LoopImageViewPager(Context context, boolean photoMode, float aspectRatio) {
        super(context, null);
        this.photoMode = photoMode;
        this.aspectRatio = aspectRatio;

        if (!isInEditMode())
            setupAdapter(context);
    }

    public LoopImageViewPager(Context context) {
        // This passes null attributes, so the styled-attribute defaults apply: photo mode off and
        // ratio 0.75.
        this(context, null);
        this.pagingEnabled = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 keeps normal measuring; otherwise the height is forced, for example a width
        // of 1080 and ratio 0.75 give an exact height of 810.
        if (aspectRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int newHeight = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * aspectRatio);
            int newHeightSpec = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        }
    }

    private void setupAdapter(Context context) {
        // Photo mode is fixed when the view is built; only the photo adapter supports the tap
        // listener below.
        if (photoMode)
            imageAdapter = new LoopPhotoViewPagerAdapter<ImageModel>(context);
        else
            imageAdapter = new LoopImageViewPagerAdapter<ImageModel>(context);
        setAdapter(imageAdapter);
    }

    public void setPlaceholderImage(int res) {
        if (imageAdapter != null)
            imageAdapter.setPlaceholderResId(res);
    }

    public void setListImageUri(List<ImageModel> listImageModel, ImageLoader imageLoader, boolean shouldReset) {
        imageAdapter.setImages(listImageModel, imageLoader);
        // The pager adapter is told its data changed after the new images are set, so it rebuilds
        // its pages.
        getAdapter().notifyDataSetChanged();
        // setCurrentItem with false jumps to the first page without a smooth scroll.
        if (shouldReset)
            setCurrentItem(0, false);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        // In non-photo mode the listener is ignored without an error.
        if (imageAdapter instanceof LoopPhotoViewPagerAdapter)
            ((LoopPhotoViewPagerAdapter<ImageModel>) imageAdapter).setOnPhotoTapListener(listener);
    }

    public int getCurrentImageIndex() {
        return getCurrentItem();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With paging disabled, super is never called, so swipes are neither handled nor
        // intercepted from children.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
