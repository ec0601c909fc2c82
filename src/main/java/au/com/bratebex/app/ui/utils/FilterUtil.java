/*
 * Sets a TextView's text and colours it black or red, with the colour resource resolved through
 * ContextCompat from the given context.
 */
package au.com.bratebex.app.ui.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.selmelia.android.search.R;

public class FilterUtil {
  public static void setBlackText(Context c, TextView view, String s)  {
    view.setText(s);
    view.setTextColor(ContextCompat.getColor(c, R.color.rea_color_black));
  }

  public static void setRedText(Context c, TextView view, String s)  {
    view.setText(s);
    view.setTextColor(ContextCompat.getColor(c, R.color.rea_color_red));
  }
}
