package au.com.bratebex.app.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that shows one item of type T.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the item in this holder's views.
     */
    public abstract void bind(T item);
}
