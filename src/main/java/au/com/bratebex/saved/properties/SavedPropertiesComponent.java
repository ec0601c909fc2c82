/*
 * Declares the single injection entry point for the saved properties fragment.
 */
package au.com.bratebex.saved.properties;

public interface SavedPropertiesComponent {

  void inject(SavedPropertiesFragment savedPropertiesFragment);
}
