/*
 * Base RecyclerView adapter that drives the empty view from the item count and the error view from
 * an explicit flag. setEmptyVisible is the single point that changes the empty view, so a subclass
 * can override it. getItemCount is left to subclasses and decides what isEmpty reports.
 */
package au.com.bratebex.app.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adapter that toggles an optional empty view and error view as its data changes.
 */
public abstract class RecyclerViewEmptyViewAdapter<V extends  RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private View emptyView;
    private View errorView;
    private boolean errorShown;
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only a full change respects the error flag. Inserts and removes show the empty
            // view even while the error shows.
            setEmptyVisible(isEmpty() && !errorShown);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setEmptyVisible(isEmpty());
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setEmptyVisible(isEmpty());
        }
    };

    public RecyclerViewEmptyViewAdapter(View emptyView) {
        this.emptyView = emptyView;

        // This runs before any subclass fields are initialised, so a subclass override of
        // setEmptyVisible sees those fields unset here.
        setEmptyVisible(false);
        registerAdapterDataObserver(dataObserver);
    }

    public void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Package-private; zero items counts as empty, whatever the reason for the zero.
     */
    boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Visibility is not updated here; the new view is toggled at the next data notification.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setErrorVisible(boolean errorShown) {
        if (errorView != null) {
            errorView.setVisibility(errorShown ? View.VISIBLE : View.GONE);
        }
        // The flag is stored even without an error view, so full changes still keep the empty view
        // hidden.
        this.errorShown = errorShown;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

}
