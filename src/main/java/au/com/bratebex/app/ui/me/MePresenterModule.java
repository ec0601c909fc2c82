package au.com.bratebex.app.ui.me;

import au.com.bratebex.dagger.module.BaseFragmentModule;

/**
 * Hands the fragment to the base module. The Me component only null-checks this module.
 */
public class MePresenterModule extends BaseFragmentModule {

    /**
     * Creates the module for the given fragment.
     *
     * @param fragment
     */
    public MePresenterModule(MeFragment fragment) {
        super(fragment);
    }
}
