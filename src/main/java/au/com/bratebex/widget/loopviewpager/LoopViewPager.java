package au.com.bratebex.widget.loopviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that pages round from the last page to the first and back. With two or more pages the
 * adapter is wrapped with a copy of the last page before the first and of the first after the last;
 * when the pager settles on a copy it jumps to the real page. Callers only ever see real positions:
 * getAdapter, getCurrentItem, setCurrentItem and the page change listeners all use them. A tap on
 * the pager performs its click.
 */
public class LoopViewPager extends ViewPager {

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private LoopPagerAdapterWrapper wrapper;
    private int lastSelected = -1;
    private final GestureDetector tapDetector;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int realPosition = toRealPosition(position);
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = toRealPosition(position);
                // Jumping from a copy to its real page selects the same real page again.
                if (realPosition != lastSelected) {
                    lastSelected = realPosition;
                    for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                        listener.onPageSelected(realPosition);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
                for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (wrapper != null) {
            wrapper.adapter.unregisterDataSetObserver(wrapper.observer);
        }
        wrapper = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        super.setAdapter(wrapper);
        lastSelected = 0;
        settle();
    }

    /**
     * @return the adapter given to {@link #setAdapter(PagerAdapter)}, not the looping wrapper
     */
    @Override
    public PagerAdapter getAdapter() {
        return wrapper == null ? null : wrapper.adapter;
    }

    @Override
    public int getCurrentItem() {
        return toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(wrapper == null ? item : wrapper.toInnerPosition(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private int toRealPosition(int position) {
        return wrapper == null ? position : wrapper.toRealPosition(position);
    }

    /**
     * Leaves a copy that the pager sits on without a swipe (a new adapter, or pages added): back
     * to the page last selected.
     */
    private void settle() {
        if (wrapper != null && wrapper.hasCopies()) {
            int inner = super.getCurrentItem();
            if (inner == 0 || inner == wrapper.getCount() - 1) {
                int realPosition = Math.min(Math.max(lastSelected, 0), wrapper.adapter.getCount() - 1);
                super.setCurrentItem(wrapper.toInnerPosition(realPosition), false);
            }
        }
    }

    /**
     * Moves from a copy at either end to the real page it shows, without animation.
     */
    private void jumpFromCopy() {
        if (wrapper != null && wrapper.hasCopies()) {
            int inner = super.getCurrentItem();
            if (inner == 0 || inner == wrapper.getCount() - 1) {
                super.setCurrentItem(wrapper.toInnerPosition(wrapper.toRealPosition(inner)), false);
            }
        }
    }

    /**
     * Shows the real adapter's pages with the copies at both ends and passes its changes on.
     */
    private class LoopPagerAdapterWrapper extends PagerAdapter {

        final PagerAdapter adapter;

        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                settle();
            }
        };

        LoopPagerAdapterWrapper(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        boolean hasCopies() {
            return adapter.getCount() > 1;
        }

        int toRealPosition(int position) {
            int count = adapter.getCount();
            return hasCopies() ? (position - 1 + count) % count : position;
        }

        int toInnerPosition(int realPosition) {
            return hasCopies() ? realPosition + 1 : realPosition;
        }

        @Override
        public int getCount() {
            return hasCopies() ? adapter.getCount() + 2 : adapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = adapter.getItemPosition(object);
            return position >= 0 ? toInnerPosition(position) : position;
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
