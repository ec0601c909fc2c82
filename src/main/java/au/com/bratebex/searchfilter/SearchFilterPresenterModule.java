/*
 * Wraps a SearchFilterFragment in a BaseFragmentModule, passing it unchanged to the superclass
 * constructor.
 */
package au.com.bratebex.searchfilter;

import au.com.bratebex.dagger.module.BaseFragmentModule;

public class SearchFilterPresenterModule extends BaseFragmentModule {

    public SearchFilterPresenterModule(SearchFilterFragment fragment) {
        super(fragment);
    }
}
