/*
 * Saves and restores MainPresenter's currentPosition in a Bundle, under a key prefixed with this
 * class's name, so the selected tab survives recreation.
 */
package au.com.bratebex.app.ui.main;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter$$Icepick<T extends MainPresenter> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H =
            new Injector.Helper("au.com.bratebex.app.ui.main.MainPresenter$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // With no bundle the field stays at -1, which onStart reads as no tab shown yet.
        if (state == null) return;
        target.currentPosition = H.getInt(state, "currentPosition");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putInt(state, "currentPosition", target.currentPosition);
    }
}
