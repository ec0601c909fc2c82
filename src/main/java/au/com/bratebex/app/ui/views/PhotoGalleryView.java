/*
 * Wraps a looping image pager that fills this layout and passes on its events. Page selections
 * update the stored current position and go to the listener, and photo taps go to the listener.
 * Scroll progress, together with a swipe direction, drives the optional indicator. The indicator
 * and listener are plain fields read at event time, so either can be replaced later. The indicator
 * only receives the index, style and page count if it is already set when setListImageUri is
 * called.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.widget.photoview.PhotoViewAttacher;

import java.util.List;

/**
 * Photo pager that keeps an optional indicator in sync with the scroll position
 * and reports page selections and photo taps to a listener.
 */
public class PhotoGalleryView<ImageModel> extends RelativeLayout {

    private PhotoGalleryIndicator indicator;

    private LoopImageViewPager<ImageModel> pager;
    private OnPhotoChangeListener listener;
    private int currentPosition = 0;

    public PhotoGalleryView(Context context) {
        this(context, null);
    }

    public PhotoGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        pager = new LoopImageViewPager<>(context, true, 0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // scrollStarted latches the first non-zero pixel offset of a swipe so the direction is
            // chosen once per drag; pinDirection is cleared when the offset returns to 0, and both
            // are cleared when the pager goes idle.
            int scrollStarted = 0;
            int pinDirection = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (scrollStarted == 0 && positionOffsetPixels != 0) {
                    // In a 1080-pixel wide view, a first offset of 30 is under 540 and gives 1, as
                    // when the next page starts sliding in; a first offset of 1000 gives -1, as
                    // when the previous page is coming in.
                    pinDirection = positionOffsetPixels < getWidth() / 2 ? 1 : -1;
                    scrollStarted = positionOffsetPixels;
                }
                if (positionOffsetPixels == 0) {
                    pinDirection = 0;
                }

                if (indicator != null) {
                    indicator.setPinPosition(position, positionOffset, pinDirection);
                }
            }

            @Override
            public void onPageSelected(int position) {

                currentPosition = position;

                if (listener != null) {
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // State 0 is ViewPager.SCROLL_STATE_IDLE, so the latch is released and the next
                // drag picks a fresh direction.
                if (state == 0) {
                    scrollStarted = pinDirection = 0;
                }
            }
        });
        pager.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float v, float v1) {

                if (listener != null) {
                    listener.onPhotoTap(view, v, v1);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListImageUri(List<ImageModel> list, ImageLoader glide, int startIndex, int[] styleIndex) {
        pager.setListImageUri(list, glide, false);
        pager.setCurrentItem(startIndex);
        if (indicator != null) {
            indicator.setCurrentIndex(startIndex);
            indicator.setStyleIndex(styleIndex);
            // The list size is passed as the maximum index; for example, 5 photos gives 5.
            indicator.setMaxIndex(list.size());
        }
    }

    public void setOnPhotoChangeListener(OnPhotoChangeListener listener) {

        this.listener = listener;
    }

    public void setIndicator(PhotoGalleryIndicator indicator) {

        this.indicator = indicator;
    }

    /**
     * Moves the pager and the indicator but does not set currentPosition, which changes only
     * through onPageSelected.
     */
    public void setIndex(int index) {

        pager.setCurrentItem(index);
        if (indicator != null) {
            indicator.setCurrentIndex(index);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The callbacks are empty defaults, so a subclass overrides only the events it needs.
     */
    public static class OnPhotoChangeListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float v, float v1) {
        }

        public void onPhotoSelected(int position) {
        }
    }

}
