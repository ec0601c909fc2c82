/*
 * Draws one shared shadow view beneath each RecyclerView item whose position the supplied
 * RecyclerShadowAdapter flags. The constructor inflates the shadow layout without attaching it to
 * any parent, then measures and lays it out once. For flagged items, getItemOffsets reserves that
 * laid-out height below the item. onDraw translates the canvas to each flagged child's bottom edge
 * and draws the same view there. The adapter is the only per-item input and is consulted on every
 * offset and draw pass.
 */
package au.com.bratebex.app.ui.decorators;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmelia.android.search.R;

/**
 * RecyclerView Shadow Item Decorator
 */
public class RecyclerShadowDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerShadowAdapter adapter;
    private View shadowView;

    /**
     * Creates a RecyclerView item decorator that draws a shadow below the items the adapter selects.
     *
     * @param parent ViewGroup parent
     */
    public RecyclerShadowDecoration(ViewGroup parent, RecyclerShadowAdapter adapter) {
        this.adapter = adapter;
        final LayoutInflater inflater =
                LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false so the view stays detached. The parent supplies only
        // layout params and context, and this one instance is reused for every shadow drawn.
        shadowView = inflater.inflate(
                R.layout.pds_card_bottom_shadow, parent, false);
        // Measuring and laying out here gives shadowView a real height before any pass runs.
        // getItemOffsets and getShadowBounds read getHeight(), which stays 0 until the view has
        // been laid out.
        measureShadow(shadowView, parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() > 0) {
            // Walks only the children currently attached. A child whose adapter position is
            // NO_POSITION is skipped rather than passed to the adapter.
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                final int position = parent.getChildAdapterPosition(child);

                if (position != RecyclerView.NO_POSITION && adapter.isShadowPosition(position)) {
                    drawShadow(c, shadowView, getShadowBounds(parent, child));
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildLayoutPosition(view);

        // Reserves space below flagged items equal to the shadow height. For example, a shadow 8px
        // tall sets outRect.bottom to 8, pushing the next item down so the shadow drawn in onDraw
        // fills the gap instead of covering the neighbour.
        if (position != RecyclerView.NO_POSITION && shadowView != null && adapter.isShadowPosition(position)) {
            final int shadowHeight = shadowView.getHeight();
            outRect.bottom = shadowHeight;
        }
    }

    private void drawShadow(Canvas c, View shadowView, Rect bounds) {
        // Saving and restoring around the translate confines the offset to this one shadow, so
        // later children and decorations draw at their own coordinates. Only left and top of
        // bounds are used; the drawn size comes from the view's own earlier layout.
        c.save();
        c.translate(bounds.left, bounds.top);
        shadowView.draw(c);
        c.restore();
    }

    private Rect getShadowBounds(RecyclerView parent, View view) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        // Example: with a RecyclerView 1080px wide, 16px padding on each side, a child whose
        // bottom is 400 with a 4px bottom margin, and shadow height 8, the bounds are left 16,
        // right 1064, top 404, bottom 412.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int top = view.getBottom() + params.bottomMargin;
        final int bottom = top + shadowView.getHeight();

        return new Rect(left, top, right, bottom);
    }


    protected void measureShadow(View child, ViewGroup parent) {
        // First we check if the new child has valid layout parameters, otherwise
        // we use the default layout parameters suitable to the parent
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        final Context context = parent.getContext();
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        int childWidthSpec = 0;
        int childHeightSpec = 0;

        // The outer specs are the full display size rather than the RecyclerView's size, which is
        // known even before the list is laid out. getChildMeasureSpec then subtracts the parent's
        // padding. With a 1080px display, 16px horizontal padding on each side and MATCH_PARENT
        // width, the width spec becomes EXACTLY 1048. A WRAP_CONTENT height becomes AT_MOST the
        // display height minus vertical padding.
        childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                metrics.widthPixels, View.MeasureSpec.EXACTLY);

        childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                metrics.heightPixels, View.MeasureSpec.EXACTLY);

        // Measure and lay out the detached shadow view so it can be drawn onto the canvas
        child.measure(
                ViewGroup.getChildMeasureSpec(
                        childWidthSpec,
                        parent.getPaddingLeft() + parent.getPaddingRight(),
                        child.getLayoutParams().width),

                ViewGroup.getChildMeasureSpec(
                        childHeightSpec,
                        parent.getPaddingTop() + parent.getPaddingBottom(),
                        child.getLayoutParams().height));

        // Placing the view at the origin sets getWidth and getHeight to the measured size;
        // drawShadow depends on that origin when it translates to the shadow bounds.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }
}
