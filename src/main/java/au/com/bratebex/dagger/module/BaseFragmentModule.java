/*
 * Holds the support Fragment passed to the constructor in a protected field for subclasses.
 */
package au.com.bratebex.dagger.module;

import android.support.v4.app.Fragment;

public class BaseFragmentModule {

    protected final Fragment fragment;
    public BaseFragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }
}
