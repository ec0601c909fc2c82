/*
 * Spaces RecyclerView items, and for list modes paints separators, according to one of three modes
 * held in orientation. getItemOffsets reserves dividerSize pixels after every item except the last
 * (vertical or horizontal) or on every side (grid). onDraw paints the divider drawable into those
 * gaps for the two list modes only. The drawable is the list_divider color for grid-style
 * instances and transparent otherwise.
 */
package au.com.bratebex.property;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selmelia.android.search.R;

/**
 * {@link android.support.v7.widget.RecyclerView.ItemDecoration}
 * implementation that can be used for adding dividers to
 * {@link android.support.v7.widget.RecyclerView} items.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Mode values checked by setOrientation; only VERTICAL is visible outside the class.
     */
    private static final int GRID = 3;
    static final int VERTICAL = 1;
    private static final int HORIZONTAL = 2;

    private Drawable divider;

    private int dividerSize;

    /**
     * Current orientation. One of {@link #HORIZONTAL}, {@link #VERTICAL} or {@link #GRID}.
     */
    private int orientation;

    public DividerItemDecoration(Context context, int orientation, int spacing) {
        this(context, orientation, spacing, false);
    }

    /**
     * isGrid only picks the drawable; the layout mode comes from orientation, so an isGrid
     * instance with VERTICAL orientation still lays out and draws list separators.
     */
    public DividerItemDecoration(Context context, int orientation, int spacing, boolean isGrid) {
        context.getResources();
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        if (isGrid) {
            divider = ContextCompat.getDrawable(context, R.color.list_divider);
        } else {
            divider = ContextCompat.getDrawable(context, android.R.color.transparent);
        }
        a.recycle();
        setOrientation(orientation);
        if (isGrid) {
            dividerSize = spacing;
        } else {
            dividerSize = spacing;
        }
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation {@link #HORIZONTAL}, {@link #VERTICAL} or {@link #GRID}
     */
    public void setOrientation(int orientation) {
        // Accepts only 1, 2 or 3 and throws IllegalArgumentException for anything else, including
        // when called from the constructor.
        if (orientation != HORIZONTAL && orientation != VERTICAL && orientation != GRID) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == GRID) {
            // grid items are only spaced by their offsets
        } else if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Stops one short of childCount, so nothing is drawn below the last attached child. Each
        // divider starts at the child's bottom plus its bottom margin plus its rounded Y
        // translation, so it follows items while they animate, and it spans the parent's padded
        // width.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        // Same scheme turned sideways: each divider starts at the child's right edge plus right
        // margin plus X translation and spans the padded height.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        if (orientation == GRID) {
            // Grid insets every side, so two neighbours end up 2 × dividerSize apart while the
            // outer border gets one; with spacing 8 that is 16 between items and 8 at the edge.
            outRect.set(dividerSize, dividerSize, dividerSize, dividerSize);
        } else {
            // position is incremented before the comparison, so only the last adapter item gets no
            // offset: with 5 items, position 4 becomes 5 and matches itemCount.
            if (!((++position) == itemCount)) {
                if (orientation == VERTICAL) {
                    outRect.set(0, 0, 0, dividerSize);
                } else {
                    outRect.set(0, 0, dividerSize, 0);
                }
            }
        }
    }
}
