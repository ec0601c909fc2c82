package au.com.bratebex.utils;

import android.view.ViewGroup;

import au.com.bratebex.app.ui.activities.BaseActivity;

/**
 * Puts an activity's layout on screen and gives back the view group that holds it.
 */
public interface UiContainer {

    /**
     * Sets the activity's layout as its content.
     */
    UiContainer DEFAULT = new UiContainer() {
        @Override
        public ViewGroup bind(BaseActivity activity) {
            activity.setContentView(activity.getLayoutId());
            return (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        }
    };

    /**
     * Inflates the activity's {@link BaseActivity#getLayoutId()} and returns its container.
     */
    ViewGroup bind(BaseActivity activity);
}
