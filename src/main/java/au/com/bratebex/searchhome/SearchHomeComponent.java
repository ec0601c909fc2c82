/*
 * Declares the one injection method through which a SearchHomeFragment receives its dependencies.
 */
package au.com.bratebex.searchhome;

import au.com.bratebex.app.ui.fragments.SearchHomeFragment;

public interface SearchHomeComponent {
  void inject(SearchHomeFragment fragment);
}
