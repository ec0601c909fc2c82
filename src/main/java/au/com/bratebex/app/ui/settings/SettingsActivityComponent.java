/*
 * Single entry point that fills a SettingsActivity's injected fields.
 */
package au.com.bratebex.app.ui.settings;

public interface SettingsActivityComponent {
    void inject(SettingsActivity activity);
}
