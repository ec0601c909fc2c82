/*
 * Saves and restores SavedHomeFragment's selectedTab int in a Bundle through Icepick's
 * Injector.Helper. Restore returns early on a null bundle, leaving the field at its default;
 * otherwise it sets the field before handing on to the superclass, while save calls the superclass
 * first.
 */
package au.com.bratebex.saved;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SavedHomeFragment$$Icepick<T extends SavedHomeFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("au.com.bratebex.saved.SavedHomeFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.selectedTab = H.getInt(state, "selectedTab");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "selectedTab", target.selectedTab);
  }

}
