package au.com.bratebex.savedhome;

import au.com.bratebex.saved.SavedHomeFragment;

/**
 * Used to inject @objects into {@link au.com.bratebex.saved.SavedHomeFragment}
 */
public interface SavedHomeComponent {

    /**
     * Populates the given fragment's injected fields from this component's bindings.
     */
    void inject(SavedHomeFragment savedHomeFragment);
}
