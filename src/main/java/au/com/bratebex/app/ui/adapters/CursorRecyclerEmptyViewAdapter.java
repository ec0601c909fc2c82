/*
 * Adapts a Cursor to a RecyclerView and shows or hides an empty view from the row count. The
 * adapter keeps the cursor together with a dataValid flag and the index of its "_id" column. A
 * private DataSetObserver on the current cursor updates dataValid and calls notifyDataSetChanged.
 * The AdapterDataObserver registered in the constructor then re-checks isEmpty to toggle the view.
 * swapCursor moves that observer from the old cursor to the new one and hands the old cursor back
 * to the caller. Subclasses implement bindCursorToHolder, which receives the cursor already moved
 * to the row being bound.
 */
package au.com.bratebex.app.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView adapter backed by a Cursor. Item ids come from the "_id" column, and emptyView is
 * shown whenever the adapter has no rows.
 */
public abstract class CursorRecyclerEmptyViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerViewEmptyViewAdapter<VH> {

    private DataSetObserver dataSetObserver;
    private Cursor cursor;
    private Context context;
    private int idColumn;
    /**
     * False while there is no cursor or after the cursor reports invalidation; every row-reading
     * method then treats the adapter as empty.
     */
    private boolean dataValid;
    private View emptyView;

    public CursorRecyclerEmptyViewAdapter(Context context) {
        this(context, null);
    }

    public CursorRecyclerEmptyViewAdapter(Context context, Cursor cursor) {
        // No empty view goes to the parent, because this class keeps its own emptyView and
        // overrides setEmptyVisible. The parent's call made during construction therefore finds
        // this class's emptyView null and does nothing.
        super(null);
        this.context = context;
        this.cursor = cursor;
        this.dataValid = cursor != null;
        // Unlike swapCursor, this accepts a cursor without an _id column and leaves idColumn at
        // -1.
        this.idColumn = this.dataValid ? this.cursor.getColumnIndex("_id") : -1;

        this.dataSetObserver = new NotifyingDataSetObserver();

        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(dataSetObserver);
        }

        setEmptyVisible(false);
        // Only full changes, inserts and removals re-check visibility; item-changed or moved
        // notifications leave the empty view as it is.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setEmptyVisible(isEmpty());
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setEmptyVisible(isEmpty());
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setEmptyVisible(isEmpty());
            }
        });
    }

    public Cursor getCursor() {
        return this.cursor;
    }

    @Override
    public int getItemCount() {
        // For example, a valid cursor with 5 rows gives 5, but after onInvalidated the same cursor
        // gives 0 until onChanged sets dataValid again.
        return this.dataValid && this.cursor != null ? this.cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // moveToPosition fails for positions outside 0 to count-1, and those positions get id 0.
        if (this.dataValid && this.cursor != null && this.cursor.moveToPosition(position)) {
            return this.cursor.getLong(this.idColumn);
        }
        return 0;
    }

    // Ids always come from the cursor's _id column, so they are always stable.
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // RecyclerView must not bind while the cursor is invalid, because getItemCount reports 0
        // then; a bind at that point is treated as a logic error.
        if (!this.dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindCursorToHolder(viewHolder, this.cursor, position);
    }

    public abstract void bindCursorToHolder(VH viewHolder, Cursor cursor, int position);

    public Cursor swapCursor(Cursor newCursor) {
        // Passing the current cursor again changes nothing, sends no notification and returns null
        // rather than the cursor.
        if (newCursor == this.cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        if (oldCursor != null && this.dataSetObserver != null) {
            oldCursor.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.cursor = newCursor;
        if (this.cursor != null) {
            if (this.dataSetObserver != null) {
                this.cursor.registerDataSetObserver(this.dataSetObserver);
            }
            // Throws IllegalArgumentException when the new cursor has no _id column; by then the
            // cursor is already stored and observed.
            this.idColumn = newCursor.getColumnIndexOrThrow("_id");
            this.dataValid = true;

            notifyDataSetChanged();
        } else {
            this.idColumn = -1;
            this.dataValid = false;

            notifyDataSetChanged();
        }

        // May be null when no cursor was set before.
        return oldCursor;
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Applies the current state at once; with no cursor, getItemCount is 0, so the new view
        // becomes visible.
        setEmptyVisible(isEmpty());
    }

    /**
     * Both callbacks notify the RecyclerView, so an invalidated cursor shows as an empty list and
     * a changed cursor is rebound.
     */
    private class NotifyingDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
