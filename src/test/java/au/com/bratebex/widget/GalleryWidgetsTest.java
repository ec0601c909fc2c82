/*
 * Exercises three custom widgets inside a bare Robolectric activity backed by a plain Application:
 * a looping view pager, a zoomable photo view and a tap-target prompt. Each test places its view
 * with show, which gives it a fixed 400 by 400 size, and then drives it with hand-built motion
 * events. Between events the test advances the main looper's clock, because scrolling, animations
 * and gesture timeouts only progress when that looper is idled. The helpers event and tap build
 * the touches, and scale reads the horizontal scale from the photo's image matrix.
 */
package au.com.bratebex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import au.com.bratebex.app.ui.views.MaterialTapTargetPrompt;
import au.com.bratebex.widget.loopviewpager.LoopViewPager;
import au.com.bratebex.widget.photoview.PhotoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gallery's own widgets: the looping pager and the zoomable photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryWidgetsTest {

    /**
     * A fresh plain activity for each test. It serves as the context and as the window the views
     * are shown in.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        // The fixed 400 by 400 size is what the photo scale and the tap coordinates below are
        // worked out from. setContentView replaces whatever the activity showed before.
        activity.setContentView(view, new FrameLayout.LayoutParams(400, 400));
        // Letting 100 ms of looper time pass allows the pending layout to run, so widths and the
        // image matrix are set before a test reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Drags a page's width to the left and lets the pager settle. */
    static void swipeToNext(ViewPager pager) {
        // Drags in ten steps of a tenth of the width, 10 ms apart, for one full width in total.
        // For example, a 400 px pager moves 40 px per step. The steady pace gives the pager a
        // leftward velocity as well as a distance.
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pager.fakeDragBy(-pager.getWidth() / 10f);
        }
        // Ending the drag lets the pager pick its page from the distance and velocity and start
        // scrolling towards it.
        pager.endFakeDrag();
        // Runs one second in 50 ms rounds and calls computeScroll by hand each time, since no
        // drawing pass is there to advance the scroll to its end.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
    }

    private static MotionEvent event(long time, int action, float x, float y) {
        // Uses one value as both down time and event time, with a single pointer and meta state 0.
        return MotionEvent.obtain(time, time, action, x, y, 0);
    }

    private static void tap(View view, long time, float x, float y) {
        // Down and up at one point, 50 ms apart. This is short enough for a tap, and the photo
        // test's second tap 150 ms later falls within the double-tap window.
        view.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(time + 50, MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void loopPagerComesRoundAndReportsRealPositions() {
        // A one-element array holds the count so the anonymous adapter can read it. Three pages
        // give real positions 0 to 2.
        final int[] pages = {3};
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages[0];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, matching what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        LoopViewPager pager = new LoopViewPager(activity, null);
        final List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        pager.setAdapter(adapter);
        show(pager);
        assertSame(adapter, pager.getAdapter());
        assertEquals(0, pager.getCurrentItem());

        // Jumps without animation to the last real page, so the swipe has to wrap from 2 round to
        // 0. The listener then holds 2 from the jump and 0 from the swipe, and no position outside
        // 0 to 2.
        pager.setCurrentItem(2, false);
        swipeToNext(pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("[2, 0]", selected.toString());

        // A tap on the pager is its click.
        final boolean[] clicked = {false};
        pager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        // The centre of the 400 px pager.
        tap(pager, SystemClock.uptimeMillis(), 200, 200);
        assertTrue(clicked[0]);
    }

    @Test
    public void photoZoomsByDoubleTapAndReportsTaps() {
        PhotoView photo = new PhotoView(activity);
        // A 200 by 100 bitmap in a 400 px square: fitting by width gives 400 / 200 = 2. The image
        // is then 200 px tall and spans y 100 to 300, with x 0 to 400.
        photo.setImageDrawable(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        final List<String> taps = new ArrayList<>();
        photo.setOnPhotoTapListener(new au.com.bratebex.widget.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Photo taps are reported as fractions of the displayed image. View taps here only
                // record a marker.
                taps.add("photo " + x + "," + y);
            }
        });
        photo.setOnViewTapListener(new au.com.bratebex.widget.photoview.PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                taps.add("view");
            }
        });
        show(photo);
        // Fitted to the 400px view: twice its size, centred.
        assertEquals(2f, scale(photo), 0.01f);

        long time = SystemClock.uptimeMillis();
        // Two taps 150 ms apart at the centre form a double tap. From the fitted scale of 2, the
        // test expects 5.
        tap(photo, time, 200, 200);
        tap(photo, time + 150, 200, 200);
        assertEquals(5f, scale(photo), 0.01f);
        // A second double tap a second later must return to the fitted scale of 2.
        tap(photo, time + 1000, 200, 200);
        tap(photo, time + 1150, 200, 200);
        assertEquals(2f, scale(photo), 0.01f);

        // A single tap inside the image: x 300 / 400 = 0.75 and y (150 - 100) / 200 = 0.25. The
        // one-second idle lets the pending single-tap confirmation run before the next tap.
        tap(photo, time + 2000, 300, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // y 20 lies above the image, which spans 100 to 300, so this tap counts only as a view
        // tap.
        tap(photo, SystemClock.uptimeMillis(), 200, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[photo 0.75,0.25, view]", taps.toString());

        // The expected matrix scale of 6 is 3 times the fitted 2, so setScale is measured against
        // the fitted size.
        photo.setScale(3f);
        assertEquals(6f, scale(photo), 0.01f);
    }

    @Test
    public void aPromptThatStaysIsCancelledOnceByADragOntoItsTarget() {
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        // A 100 px target at the frame's top-left corner.
        content.addView(target, new FrameLayout.LayoutParams(100, 100));
        show(content);
        final List<String> calls = new ArrayList<>();
        // Auto-dismiss is off and outside touches are captured. Under these settings the gesture
        // below must only cancel the prompt and leave its view in place.
        new MaterialTapTargetPrompt.Builder(activity)
                .setTarget(target)
                .setAutoDismiss(false)
                .setCaptureTouchOutside(true)
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onPromptHidden(MotionEvent event, boolean tappedTarget) {
                        calls.add("hidden");
                    }

                    @Override
                    public void onPromptCancelled(MotionEvent event) {
                        calls.add("cancelled");
                    }

                    @Override
                    public void onPromptFinished() {
                        calls.add("finished");
                    }
                })
                .show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's child count while the prompt is shown. The final assertion compares against
        // it to prove the prompt was not removed.
        int shown = decor.getChildCount();
        int[] onTarget = new int[2];
        target.getLocationInWindow(onTarget);

        // Pressed beside the target, then dragged onto it and lifted there.
        long time = SystemClock.uptimeMillis();
        // Pressed 150 px into the window from the target's corner, which is outside the 100 px
        // target. The move and the lift at 50 px are inside it.
        decor.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, onTarget[0] + 150, onTarget[1] + 150));
        decor.dispatchTouchEvent(event(time + 50, MotionEvent.ACTION_MOVE, onTarget[0] + 50, onTarget[1] + 50));
        decor.dispatchTouchEvent(event(time + 100, MotionEvent.ACTION_UP, onTarget[0] + 50, onTarget[1] + 50));
        // idle() runs every task already queued, so any listener callbacks posted by the gesture
        // have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback is expected: lifting onto the target after pressing beside it gives
        // neither hidden nor finished, and no second cancel.
        assertEquals("[cancelled]", calls.toString());
        assertEquals(shown, decor.getChildCount());
    }

    private static float scale(PhotoView photo) {
        float[] values = new float[9];
        // getValues fills the 3 by 3 matrix row by row. MSCALE_X is the horizontal scale, and with
        // no rotation that is the zoom.
        photo.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
