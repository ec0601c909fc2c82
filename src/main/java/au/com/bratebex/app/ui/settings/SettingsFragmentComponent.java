/*
 * Single entry point that fills a SettingsFragment's injected fields.
 */
package au.com.bratebex.app.ui.settings;

public interface SettingsFragmentComponent {
    void inject(SettingsFragment fragment);
}
