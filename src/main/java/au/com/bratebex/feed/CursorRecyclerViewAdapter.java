package au.com.bratebex.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor. Every read goes through a null check, because the cursor may
 * be absent or dropped on invalidation.
 */
public abstract class CursorRecyclerViewAdapter <VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {

  protected Context context;
  protected Cursor cursor;
  protected int idColumnIndex;
  protected DataSetObserver dataSetObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
      notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
      super.onInvalidated();
      // Drop the invalidated cursor so that getItemCount returns 0 and nothing reads from it
      // afterwards.
      cursor = null;
      notifyDataSetChanged();
    }
  };


  public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
    this.context = context;
    this.cursor = cursor;

    // Stays -1 until a cursor is set. getColumnIndex also returns -1 when there is no _id column.
    idColumnIndex = -1;
    if (this.cursor != null) {
      idColumnIndex = getIdColumnIndex(this.cursor);
      this.cursor.registerDataSetObserver(dataSetObserver);
    }
  }

  public Cursor getCursor() {
    return cursor;
  }

  @Override
  public int getItemCount() {
    if (cursor != null) {
      return cursor.getCount();
    } else {
      return 0;
    }
  }

  @Override
  public long getItemId(int position) {
    // A null cursor or a position the cursor cannot reach gives id 0.
    if (cursor != null && cursor.moveToPosition(position)) {
      return cursor.getLong(idColumnIndex);
    }

    return 0L;
  }

  /**
   * Subclasses override this. The cursor is already moved to the row being bound.
   */
  public void bindView(VH holder, Cursor cursor) {
    // do nothing
  }

  @Override
  public void onBindViewHolder(VH holder, int positon) {
    // Assumes a non-null cursor. This holds because the item count is 0 whenever the cursor is
    // null.
    if (!cursor.moveToPosition(positon)) {
      throw new IllegalStateException("can't move cursor to position " + positon);
    }

    bindView(holder, cursor);
  }

  /**
   * Change the underlying cursor to a new cursor. If there is an existing cursor it will be
   * closed.
   *
   * @param cursor The new cursor to be used.
   */
  public void changeCursor(Cursor cursor) {
    Cursor oldCursor = swapCursor(cursor);
    if (oldCursor != null) {
      oldCursor.close();
    }
  }

  /**
   * Swap in a new Cursor, returning the old Cursor. Unlike
   * {@link #changeCursor(Cursor)}, the returned old Cursor is <em>not</em>
   * closed.
   *
   * @param cursor the new cursor to be used
   * @return Returns the previously set Cursor, or null if there was not one.
   * If the given new Cursor is the same instance is the previously set
   * Cursor, null is also returned.
   */
  public Cursor swapCursor(Cursor cursor) {
    // For the same instance, the observer stays registered and nothing is notified. Returning null
    // keeps changeCursor from closing the live cursor.
    if (cursor == this.cursor) {
      return null;
    }

    Cursor oldCursor = this.cursor;
    // Unregister first so that changes on the old cursor stop triggering refreshes here.
    if (oldCursor != null && dataSetObserver != null) {
      oldCursor.unregisterDataSetObserver(dataSetObserver);
    }

    this.cursor = cursor;

    if (this.cursor != null) {
      if (dataSetObserver != null) {
        cursor.registerDataSetObserver(dataSetObserver);
      }

      idColumnIndex = getIdColumnIndex(this.cursor);
      notifyDataSetChanged();
    } else {
      idColumnIndex = -1;
      notifyDataSetChanged();
    }

    return oldCursor;
  }

  /**
   * Overridable for cursors whose id column is not _id.
   */
  protected int getIdColumnIndex(Cursor cursor) {
    return cursor.getColumnIndex(BaseColumns._ID);
  }
}
