/*
 * Declares the single entry point that fills a MainActivity's dependencies.
 */
package au.com.bratebex.app.ui.main;

public interface MainComponent {
    void inject(MainActivity mainActivity);
}
