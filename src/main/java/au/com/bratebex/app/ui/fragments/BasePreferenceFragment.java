/*
 * Base for preference screens. Each onCreatePreferences call runs setupPreferences and then
 * configurePreferences with the same bundle and root key. getBaseActivity returns the host cast to
 * BaseActivity, or null when the host is some other activity or absent.
 */
package au.com.bratebex.app.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.PreferenceFragmentCompat;

import au.com.bratebex.app.ui.activities.BaseActivity;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(final Bundle bundle, final String rootKey) {
        // Setup always runs before configure.
        setupPreferences();
        configurePreferences(bundle, rootKey);
    }

    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        return null;
    }

    protected abstract void setupPreferences();
    public abstract void configurePreferences(final Bundle savedInstanceState, final String
            rootKey);
}
