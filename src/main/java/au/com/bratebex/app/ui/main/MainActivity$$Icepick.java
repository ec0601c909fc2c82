/*
 * Saves and restores MainActivity's two @State fields, the per-tab fragment states and the current
 * intent, in a Bundle under keys prefixed with this class's name. save() handles parent state
 * first and restore() handles it last.
 */
package au.com.bratebex.app.ui.main;

import android.content.Intent;
import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MainActivity$$Icepick<T extends MainActivity> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("au.com.bratebex.app.ui.main.MainActivity$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // A null bundle means a fresh start, so the fields keep their defaults, including the
        // empty SparseArray.
        if (state == null) return;
        target.savedStateSparseArray = H.getSparseParcelableArray(state, "savedStateSparseArray");
        target.intent = (Intent) H.getParcelable(state, "intent");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putSparseParcelableArray(state, "savedStateSparseArray", target.savedStateSparseArray);
        H.putParcelable(state, "intent", target.intent);
    }
}
