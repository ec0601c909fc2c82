/*
 * Copies the fragment's scrollState field into and out of a Bundle under the key "scrollState",
 * for Icepick's save and restore calls on this fragment type. restore returns at once on a null
 * bundle, so a first launch leaves the field as it was. Otherwise it reads the field and then
 * passes the bundle up to the parent injector.
 */
package au.com.bratebex.listingdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PropertyDetailDescriptionFragment$$Icepick<T extends PropertyDetailDescriptionFragment>
        extends Injector.Object<T> {

    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper helper = new Injector.Helper(
            "au.com.bratebex.listingdetail.PropertyDetailDescriptionFragment$$Icepick.",
            BUNDLERS);

    @SuppressWarnings("unchecked")
    @Override
    public void restore(T target, Bundle state) {
        if (state == null) return;
        target.scrollState = (LinearLayoutManager.SavedState)
                helper.getParcelable(state, "scrollState");
        super.restore(target, state);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void save(T target, Bundle state) {
        // The parent injector writes its fields first, and the scroll position is added after
        // them.
        super.save(target, state);
        helper.putParcelable(state, "scrollState", target.scrollState);
    }
}
