package au.com.bratebex.savedsearch;

import au.com.bratebex.saved.searches.SavedSearchFragment;

/**
 * Used to inject @objects into {@link au.com.bratebex.saved.searches.SavedSearchFragment}
 */
public interface SavedSearchComponent {

    /**
     * Populates the given fragment's injected fields from this component's bindings.
     */
    void inject(SavedSearchFragment savedSearchFragment);
}
