/*
 * Copies the fragment's isActionBarOpaque and isShortlisted flags into a saved-state Bundle and
 * back out, and lets the superclass handle any parent state.
 */
package au.com.bratebex.listingdetail;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PropertyDetailFragment$$Icepick<T extends PropertyDetailFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H =
      new Injector.Helper("au.com.bratebex.listingdetail.PropertyDetailFragment$$Icepick.", BUNDLERS);

  /**
   * A null Bundle means nothing was saved, so both fields keep their current values; the keys read
   * here must match the ones written in save.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.isActionBarOpaque = H.getBoolean(state, "isActionBarOpaque");
    target.isShortlisted = H.getBoolean(state, "isShortlisted");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isActionBarOpaque", target.isActionBarOpaque);
    H.putBoolean(state, "isShortlisted", target.isShortlisted);
  }
}
