package au.com.bratebex.app.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holder that binds one item of type T to its views.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T object);
}
