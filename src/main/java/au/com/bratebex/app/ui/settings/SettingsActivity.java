/*
 * Hosts the settings screen. It injects its dependencies, adds a SettingsFragment into
 * R.id.main_fragment on first creation, binds the toolbar and shows it as an action bar with a
 * back arrow. Tapping that arrow records a "Back" analytics event with the account dimensions read
 * in onCreate, then finishes. Window transitions are turned off both on entry and on finish, and
 * the result is set to RESULT_OK up front.
 */
package au.com.bratebex.app.ui.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.activities.BaseActivity;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;
    AnalyticsManager analyticsManager;
    SparseArray<String> dimensions;

    @Override
    protected void initialise() {
        // Fills analyticsManager and the BaseActivity fields from the app-wide component.
        DaggerSettingsActivityComponent.builder()
                .setAppComponent(AppApplication.fromContext(this).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.activity_label_settings);
        // Account dimensions are read once here, and the back-arrow event sends whatever this
        // array holds; SparseArray.get() yields null for a missing key.
        dimensions = asActivity().getDimensions();

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // SettingsFragment, and adding another would stack a second copy. commitNow() attaches it
        // synchronously before onCreate continues.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_fragment, new SettingsFragment(), "SettingsFragment")
                    .commitNow();
        }
        // Binding must come before setupToolbar(), which reads mToolbar.
        ButterKnife.bind(this);

        overridePendingTransition(0, 0);

        setupToolbar();

        // Set before any navigation, and nothing here changes it later, so the caller receives
        // RESULT_OK however the screen is left.
        setResult(RESULT_OK);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        // Relies on setSupportActionBar() having just installed an action bar, so
        // getSupportActionBar() is not null here.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                analyticsManager.trackEvent(
                        Event.builder(this)
                                .category("Toolbars")
                                .action("Back")
                                .dimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                                .dimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                finish();

                ret = true;

                break;
        }

        // Only items this switch did not consume fall through to the default handling.
        if (!ret) {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the exit, like the entry in onCreate, plays no animation.
        overridePendingTransition(0, 0);
    }
}
