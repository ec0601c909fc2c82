/*
 * Holds the BaseActivity passed to the constructor in a protected field for subclasses to read.
 */
package au.com.bratebex.dagger.module;

import au.com.bratebex.app.ui.activities.BaseActivity;

public class BaseActivityModule {

    protected final BaseActivity activity;
    public BaseActivityModule(BaseActivity activity) {
        this.activity = activity;
    }
}
