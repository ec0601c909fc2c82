/*
 * Holds a list row from list_item_status that shows either a progress indicator or a text message,
 * never both. showProgress and showMessage each switch the visibility of the two views.
 */
package au.com.bratebex.app.ui.viewholders;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmelia.android.search.R;

public class BottomStatusViewHolder extends RecyclerView.ViewHolder {

  private View progressView;
  private TextView messageView;

  /**
   * This factory is the only way in because the constructor is private. attachToRoot is passed
   * straight to inflate, and a RecyclerView row normally uses false.
   */
  public static BottomStatusViewHolder create(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
    return new BottomStatusViewHolder(inflater.inflate(R.layout.list_item_status, parent, attachToRoot));
  }

  private BottomStatusViewHolder(View view) {
    super(view);
    // These are platform ids, so the layout's views must use android.R.id.progress and text1.
    progressView = view.findViewById(android.R.id.progress);
    messageView = (TextView) view.findViewById(android.R.id.text1);
  }

  public void showProgress() {
    progressView.setVisibility(View.VISIBLE);
    messageView.setVisibility(View.GONE);
  }

  public void showMessage(String message) {
    progressView.setVisibility(View.GONE);
    messageView.setVisibility(View.VISIBLE);
    messageView.setText(message);
  }
}
