/*
 * Module that hands a SearchHomeFragment straight to the BaseFragmentModule constructor and adds
 * nothing else.
 */
package au.com.bratebex.searchhome;

import au.com.bratebex.app.ui.fragments.SearchHomeFragment;
import au.com.bratebex.dagger.module.BaseFragmentModule;

public class SearchHomePresenterModule extends BaseFragmentModule {

  public SearchHomePresenterModule(SearchHomeFragment fragment) {
    super(fragment);
  }
}
