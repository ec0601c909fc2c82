package au.com.bratebex.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws dividers only on the left and top edges of decorated children, so the first column and
 * first row get none and the outer edges stay bare. getItemOffsets reserves the same dividerSize
 * space that onDrawOver then fills.
 */
public class GridItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerSize;
    private final Paint paint;
    /**
     * When null, every view is decorated. When empty, none is.
     */
    private final Class[] decoratedClasses;

    /**
     * Instantiates a GridItemDividerDecoration.
     *
     * @param decoratedClasses View holder classes to decorate, or null to decorate all views.
     * @param dividerSize Size of the divider in pixels.
     * @param dividerColor Color of the divider
     */
    public GridItemDividerDecoration(Class[] decoratedClasses,
                                     int dividerSize, @ColorInt int dividerColor) {
        this.decoratedClasses = decoratedClasses;
        this.dividerSize = dividerSize;
        paint = new Paint();
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Instantiates a GridItemDividerDecoration.
     *  @param context Context whose resources is used to get the resource values for divider size
     *                 and color.
     * @param dimenId Resource id of the divider size.
     * @param colorId Resource id of the divider color
     */
    public GridItemDividerDecoration(Class[] decoratedClasses,
                                     @NonNull Context context,
                                     @DimenRes int dimenId,
                                     @ColorRes int colorId) {
        this(decoratedClasses, context.getResources().getDimensionPixelSize(dimenId),
                ContextCompat.getColor(context, colorId));
    }

    /**
     * Draws dividers along the left and top edges of the child views.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // No dividers while animating.
        if (parent.isAnimating()) return;

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The count that can be 0 (no items) is never used as a divisor. Vertical uses only
        // columnCount and horizontal uses only rowCount, and both of those come from the span
        // count (at least 1).
        final int rowCount = getRowCount(layoutManager, state);
        final int columnCount = getColumnCount(layoutManager, state);

        final int childCount = parent.getChildCount();
        // Layout managers that are not LinearLayoutManager are treated as vertical.
        // GridLayoutManager is a LinearLayoutManager, so it reports its real orientation.
        final int orientation =
                layoutManager instanceof LinearLayoutManager
                        ? ((LinearLayoutManager)layoutManager).getOrientation()
                        : LinearLayoutManager.VERTICAL;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            // Span group is the row index in vertical layouts and the column index in horizontal
            // ones. It is -1 for non-linear managers, which suppresses the top (or left) divider.
            final int layoutPosition =
                    getSpanGroupIndex(layoutManager, state, parent.getChildAdapterPosition(child));
            if (!shouldDecorate(holder)) {
                // Skip views whose holder isn't decorated
                continue;
            }

            // Decorated edges include the inset from getItemOffsets, so the divider is painted
            // inside that reserved gap, not over the child.
            int left = layoutManager.getDecoratedLeft(child);
            int top = layoutManager.getDecoratedTop(child);


            // Compensate for first column and first row
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Left divider, except in the first column
                if (parent.getChildAdapterPosition(child) % columnCount != 0) {
                    drawVerticalDivider(layoutManager, canvas, child, left, top);
                }

                // Top divider, except in the first row
                if (layoutPosition > 0) {
                    drawHorizontalDivider(layoutManager, canvas, child, left, top);
                }

            } else {
                // Left divider, except in the first column
                if (layoutPosition > 0) {
                    drawVerticalDivider(layoutManager, canvas, child, left, top);
                }

                // Top divider, except in the first row
                if (parent.getChildAdapterPosition(child) % rowCount != 0) {
                    drawHorizontalDivider(layoutManager, canvas, child, left, top);
                }
            }
        }
    }

    /**
     * Only the left and top insets are ever non-zero, and they match what onDrawOver paints.
     * Holders that are not decorated leave outRect untouched.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        if (shouldDecorate(holder)) {
            final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            final int position = parent.getChildAdapterPosition(view);

            final int rowCount = getRowCount(layoutManager, state);
            final int columnCount = getColumnCount(layoutManager, state);

            final int layoutPosition = getSpanGroupIndex(layoutManager, state, position);
            int orientation = layoutManager instanceof LinearLayoutManager
                    ? ((LinearLayoutManager)layoutManager).getOrientation()
                    : LinearLayoutManager.VERTICAL;


            // Compensate for first column and first row
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Left space, except in the first column
                int left = position % columnCount != 0 ? dividerSize : 0;
                // Top space, except in the first row
                int top = layoutPosition > 0 ? dividerSize : 0;
                // Example: 2 columns and dividerSize 4. Position 3 is in column 1, row 1, so the
                // inset is (4, 4, 0, 0). Position 0 gets (0, 0, 0, 0).
                outRect.set(left,  top, 0, 0);

            } else {
                // Left space, except in the first column
                int left = layoutPosition > 0 ? dividerSize : 0;
                // Top space, except in the first row
                int top = position % rowCount != 0 ? dividerSize : 0;
                outRect.set(left,  top, 0, 0);
            }
        }
    }

    /**
     * Spans the child's full decorated width, dividerSize tall, starting at its decorated top.
     */
    private void drawHorizontalDivider(RecyclerView.LayoutManager layoutManager, Canvas canvas, final View view, int left, int top) {
        canvas.drawRect(left, top, layoutManager.getDecoratedRight(view), top + dividerSize, paint);
    }

    /**
     * Spans the child's full decorated height, dividerSize wide, starting at its decorated left.
     */
    private void drawVerticalDivider(RecyclerView.LayoutManager layoutManager, Canvas canvas, final View view, int left, int top) {
        canvas.drawRect(left, top, left + dividerSize, layoutManager.getDecoratedBottom(view), paint);
    }


    /**
     * Uses isInstance, so subclasses of a listed holder class are decorated too.
     */
    private boolean shouldDecorate(RecyclerView.ViewHolder holder) {
        // If no decorated classes was set, default to decorating all views
        boolean shouldDecorate = true;
        if (decoratedClasses != null) {
            Class[] classes = decoratedClasses;
            for (Class clazz : classes) {
                if (clazz.isInstance(holder)) {
                    return shouldDecorate;
                }
            }
            shouldDecorate = false;
        }
        return shouldDecorate;
    }

    /**
     * Vertical: the span count (1 for a plain LinearLayoutManager or any other manager).
     * Horizontal: the number of span groups, which is 0 with no items.
     */
    public int getColumnCount(RecyclerView.LayoutManager layoutManager,
                                 RecyclerView.State state) {
        int numColumns = layoutManager instanceof GridLayoutManager
            ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int orientation = layoutManager instanceof LinearLayoutManager
            ? ((LinearLayoutManager) layoutManager).getOrientation() : LinearLayoutManager.VERTICAL;
        if (orientation != LinearLayoutManager.VERTICAL) {
            // Columns are the span groups up to the last item
            if (state.getItemCount() < 1) return 0;
            // Example: span count 3 and 7 items of span 1. Item 6 is in group 2, so there are 3
            // columns.
            numColumns = getSpanGroupIndex(layoutManager, state, state.getItemCount() - 1) + 1;
        }
        return numColumns;
    }

    /**
     * Mirror of getColumnCount. Horizontal returns the span count, and any other orientation
     * counts span groups. A manager that is not linear gives -1 + 1 = 0 rows.
     */
    private int getRowCount(RecyclerView.LayoutManager layoutManager,
                                    RecyclerView.State state) {
        final int numRows = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int orientation = layoutManager instanceof LinearLayoutManager
            ? ((LinearLayoutManager) layoutManager).getOrientation() : LinearLayoutManager.VERTICAL;
        if (orientation != LinearLayoutManager.HORIZONTAL) {
            // Rows are the span groups up to the last item
            if (state.getItemCount() < 1) return 0;
            return getSpanGroupIndex(layoutManager, state, state.getItemCount() - 1) + 1;
        }
        return numRows;
    }

    /**
     * Grid: the span size lookup's group for the item. Linear: the position itself, since each
     * item is its own group. Any other manager: -1.
     */
    private int getSpanGroupIndex(RecyclerView.LayoutManager layoutManager, RecyclerView.State state, int position) {
        if (layoutManager instanceof GridLayoutManager) {
            final int numColumns = ((GridLayoutManager) layoutManager).getSpanCount();
            final GridLayoutManager.SpanSizeLookup spanSizeLookup =
                    ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            if (!state.isPreLayout()) {
                return spanSizeLookup.getSpanGroupIndex(position, numColumns);
            } else {
                return spanSizeLookup.getSpanGroupIndex(position, numColumns);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            return position;
        } else {
            return -1;
        }
    }

}
