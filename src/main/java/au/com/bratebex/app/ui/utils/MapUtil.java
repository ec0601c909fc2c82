package au.com.bratebex.app.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelia.android.search.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MapUtil {
  /**
   * Keyed by the pin ids from getPinIcon, with each value being that pin's selected variant; any
   * other id gives null from getSelectedPin.
   */
  private static Map<Integer, Integer> pinIconMap = new HashMap<>();
  static {
    // Define of Map between selected pin and unselected pin.
    pinIconMap.put(R.drawable.map_pin_saved, R.drawable.saved_buy_pin);
    pinIconMap.put(R.drawable.map_pin_sold, R.drawable.selected_sold_pin);
    pinIconMap.put(R.drawable.map_pin_sold_saved, R.drawable.saved_sold_pin);
    pinIconMap.put(R.drawable.map_pin, R.drawable.selected_buy_pin);
  }

  /**
   * Convert a {@link ViewGroup} into a bitmap.
   */
  public static Bitmap toBitmap(ViewGroup source) {
    // UNSPECIFIED lets the detached view take its natural size, since no parent constrains it.
    int spec = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);
    source.measure(spec, spec);

    int w = source.getMeasuredWidth();
    int h = source.getMeasuredHeight();
    // Layout must come before draw, or the children have no positions.
    source.layout(0, 0, w, h);
    // Bitmap.createBitmap throws if the measured width or height is 0.
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0x00000000); // transparent color
    Canvas canvas = new Canvas(bitmap);
    source.draw(canvas);

    return bitmap;
  }

  /**
   * Set the count of the pin on the marker.
   */
  private static void setCountLabel(int count, View pin) {
    // A count of 1 hides the badge; any other count, including 0, shows the number.
    if (count == 1) {
      pin.findViewById(R.id.view_count).setVisibility(View.GONE);
    } else {
      TextView textView = ((TextView) pin.findViewById(R.id.txt_count));
      textView.setText(String.valueOf(count));
    }
  }

  /**
   * Creates a MapPin Bitmap with the count.
   */
  public static Bitmap createPinBitmap(Context context, ViewGroup parent, int count, int layoutResId, int iconResId) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // The parent supplies layout params, but the pin is not attached to it.
    View pinView = inflater.inflate(layoutResId, parent, false);

    ImageView imageView = (ImageView) pinView.findViewById(R.id.img_map_pin);
    imageView.setImageResource(iconResId);

    setCountLabel(count, pinView);
    return toBitmap((ViewGroup) pinView);
  }

  /**
   * Saved and sold together take the combined icon before either flag is checked alone.
   */
  public static Integer getPinIcon(boolean isSaved, boolean isSold) {
    if (isSaved && isSold) {
      return R.drawable.map_pin_sold_saved;
    } else if (isSaved) {
      return R.drawable.map_pin_saved;
    } else if (isSold) {
      return R.drawable.map_pin_sold;
    } else {
      return R.drawable.map_pin;
    }
  }

  public static Integer getSelectedPin(Integer pinIcon) {
    return pinIconMap.get(pinIcon);
  }

  public static Integer getMergedPin(Collection<Integer> pinList) {
    // Starting value: an empty list or an all-sold cluster stays sold. The priority is saved >
    // sold_saved > buy > sold, e.g. [map_pin, map_pin_sold_saved] gives sold_saved.
    Integer pin = R.drawable.map_pin_sold;
    for (Integer p : pinList) {
      // The int resource id forces unboxing, so this compares values, and a null entry throws.
      if (p == R.drawable.map_pin_saved) {
        // If at least one saved pin, then show a saved pin for the cluster.
        pin = R.drawable.map_pin_saved;
        break;
      }

      if (p == R.drawable.map_pin_sold_saved) {
        // If at least one sold_saved pin, then show a sold_saved pin for the cluster.
        pin = R.drawable.map_pin_sold_saved;
        continue;
      }
      // If one buy pin appears and all pins are not sold_saved, then show a buy pin for the cluster.
      if (p == R.drawable.map_pin && pin != R.drawable.map_pin_sold_saved) {
        pin = R.drawable.map_pin;
      }
    }
    return pin;
  }
}
