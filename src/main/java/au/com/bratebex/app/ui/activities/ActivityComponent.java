/*
 * Entry point that fills the @Inject fields of a BaseActivity; DaggerActivityComponent implements
 * it from an AppComponent.
 */
package au.com.bratebex.app.ui.activities;

public interface ActivityComponent {
    void inject(final BaseActivity baseActivity);
}
