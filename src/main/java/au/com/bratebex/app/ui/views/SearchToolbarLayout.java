/*
 * Moves a child CardView up and down through its translationY. setOffset follows scroll amounts
 * directly, while onScrolled and animateVisibility snap the card fully shown or fully hidden. A
 * pinned flag refreshes the drawable state each time it changes. cardBottom, kept current by a
 * layout listener on the card, is the distance that hides the card completely and bounds every
 * offset.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.selmelia.android.search.R;

/**
 * FrameLayout that translates its card view vertically to simulate a scrollable behaviour for toolbar.
 */
public class SearchToolbarLayout extends FrameLayout {

    private static final String TAG = SearchToolbarLayout.class.getSimpleName();
    private CardView cardView;
    private float cardBottom;
    private boolean pinned = true;
    private OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            // Refreshed on each layout of the card, so offsets follow its current bottom edge; it
            // stays 0 until the card is first laid out.
            cardBottom = cardView.getBottom();
        }
    };

    public SearchToolbarLayout(Context context) {
        this(context, null);
    }

    public SearchToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {

        // The inflated children must include a CardView with id card_view, since every other
        // method uses this field.
        cardView = (CardView) findViewById(R.id.card_view);
        cardView.addOnLayoutChangeListener(layoutChangeListener);

        super.onFinishInflate();
    }

    public float getOffset() {
        return Math.abs(cardView.getTranslationY());
    }

    public float getMaxOffset() {
        return (int) cardBottom;
    }

    public void setOffset(float offset, float pinThreshold) {
        Log.d(TAG, "offset: " + offset + "; maxOffset: " + cardBottom);

        final float absOffset = Math.abs(offset);
        if (offset < 0 || absOffset > cardBottom) {

            // Invalid offset
            return;
        }

        // Cancel available property animator
        ViewCompat.animate(cardView).cancel();
        // For example, with cardBottom 120 and a threshold of 50, an offset of 80 pins the layout
        // and moves the card up 80 pixels, while an offset of 130 is ignored by the check above.
        setPinned(pinThreshold <= absOffset);
        cardView.setTranslationY(-absOffset);
        ViewCompat.postInvalidateOnAnimation(cardView);
    }

    /**
     * Shows or hides the card view, optionally animated.
     *
     * @param visible
     * @param animate
     */
    public void animateVisibility(boolean visible, boolean animate) {

        // Cancel available property animator
        ViewCompat.animate(cardView).cancel();

        // Animate to target position
        float targetY = visible ? 0 : -cardBottom;
        // This is an exact float comparison, so a cancelled animation that stopped part way leaves
        // a different value and the card is then moved on to the target.
        if (cardView.getTranslationY() == targetY) {

            // Already in the same state!
            return;
        }

        if (animate) {
            ViewCompat.animate(cardView)
                    .setDuration(200)
                    .translationY(visible ? 0 : -cardBottom)
                    .setInterpolator(new DecelerateInterpolator())
                    .withLayer()
                    .start();
        } else {
            // Immediately resurface it
            cardView.setTranslationY(visible ? 0 : -cardBottom);
        }
    }

    public void onScrolled(int offset) {

        setPinned(offset == 0);
        // The card is shown when the scroll is within cardBottom or the card is less than half
        // hidden. For example, with cardBottom 120 and an offset of 300, a card moved up 40 is
        // shown (40 < 60), while a card moved up 80 is hidden.
        if (offset <= cardBottom || getOffset() < cardBottom / 2) {

            // Resurface it
            animateVisibility(true, true);
        } else {

            // Hide it
            animateVisibility(false, true);
        }
    }

    public void setPinned(boolean pinned) {
        setPinned(pinned, true);
    }

    public void setPinned(boolean pinned, boolean animate) {
        // Acts only on a change; without animation, jumpDrawablesToCurrentState makes state-driven
        // drawables switch at once instead of running their transitions.
        if (this.pinned != pinned) {
            this.pinned = pinned;
            refreshDrawableState();
            if (!animate) {
                jumpDrawablesToCurrentState();
            }
        }
    }

}
