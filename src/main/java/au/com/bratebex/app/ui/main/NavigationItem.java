/*
 * Describes one bottom-navigation tab by the fragment class its supervisor hosts, with one shared
 * constant per tab.
 */
package au.com.bratebex.app.ui.main;

import au.com.bratebex.app.ui.fragments.BasePresenterFragment;
import au.com.bratebex.app.ui.fragments.SearchHomeFragment;
import au.com.bratebex.app.ui.me.MeFragment;
import au.com.bratebex.saved.SavedHomeFragment;

/**
 * @description NavigationItem that represents an item in Main Bottom Navigation
 */
public class NavigationItem {

    public static final NavigationItem HOME = new NavigationItem(SearchHomeFragment.class);

    public static final NavigationItem SAVED = new NavigationItem(SavedHomeFragment.class);

    public static final NavigationItem ME = new NavigationItem(MeFragment.class);

    private final Class<? extends BasePresenterFragment> fragmentClass;

    public NavigationItem(Class<? extends BasePresenterFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Class<? extends BasePresenterFragment> getFragmentClass() {
        return fragmentClass;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when they name the same fragment class. For example, new
        // NavigationItem(MeFragment.class) equals ME and is found by MainPresenter.indexOf.
        return obj instanceof NavigationItem && ((NavigationItem) obj).fragmentClass == this.fragmentClass;
    }
}
