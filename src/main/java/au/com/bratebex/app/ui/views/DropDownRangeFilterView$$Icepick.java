/*
 * Saves and restores DropDownRangeFilterView's isContentVisible flag by wrapping the parent view
 * state in a Bundle. save stores the superclass result as the parent entry and adds the flag.
 * restore reads the flag back, then passes the unwrapped parent state to the superclass.
 */
package au.com.bratebex.app.ui.views;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DropDownRangeFilterView$$Icepick<T extends DropDownRangeFilterView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("au.com.bratebex.app.ui.views.DropDownRangeFilterView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.isContentVisible = H.getBoolean(bundle, "isContentVisible");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putBoolean(bundle, "isContentVisible", target.isContentVisible);
    return bundle;
  }
}
