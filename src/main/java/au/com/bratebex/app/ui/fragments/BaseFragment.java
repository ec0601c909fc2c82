package au.com.bratebex.app.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import au.com.bratebex.app.ui.activities.BaseActivity;

/**
 * Base Fragment which can be hosted by a {@link BaseActivity}
 */

public class BaseFragment extends Fragment {

    /**
     * Returns null when the fragment is detached or its host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        return null;
    }

}
