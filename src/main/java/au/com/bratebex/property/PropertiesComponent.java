/*
 * Declares the one injection entry point for a PropertiesFragment.
 */
package au.com.bratebex.property;

public interface PropertiesComponent {
    void inject(PropertiesFragment propertiesFragment);
}
