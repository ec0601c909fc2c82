/*
 * Base for screens whose account, analytics and UI-container helpers are injected at creation.
 * Each screen binds its content view through the UI container and loads account dimensions before
 * the subclass's initialise hook runs. The same dimensions tag the analytics events sent when the
 * toolbar's home button or the system back key is used. Facebook app events are activated on
 * resume and deactivated on pause. View lookups go through the bound content view, so they only
 * work after onCreate has bound it.
 */
package au.com.bratebex.app.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import au.com.bratebex.AppApplication;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.UiContainer;

import com.facebook.appevents.AppEventsLogger;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity {

    @Inject AccountUtil accountUtil;
    @Inject AnalyticsManager analyticsManager;
    @Inject UiContainer uiContainer;

    private SparseArray<String> dimensions;
    private ViewGroup contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injection has to come before the next two steps, which use the injected uiContainer and
        // accountUtil.
        DaggerActivityComponent.builder()
                .setComponent(AppApplication.fromContext(this).getAppComponent())
                .build()
                .inject(this);

        // Kept so that findViewById can search inside it.
        contentView = uiContainer.bind(this);

        dimensions = accountUtil.getAccountDimensions();

        // Runs after the content view is bound and dimensions are loaded, so initialise can look
        // up views and read getDimensions.
        initialise();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(BaseActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the home (up) item is tracked, and every item still goes on to the superclass
        // handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                // A dimension missing from the sparse array is read as null.
                analyticsManager.trackEvent(Event
                        .builder(this)
                        .setCategory("Toolbars")
                        .setAction("Back")
                            .addDimension(Dimension.ACCOUNT_ID,
                                    dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                            .addDimension(Dimension.ACCOUNT_DEPARTMENT,
                                    dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                                .build());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The event is tracked before super, which may finish the activity.
        analyticsManager.trackEvent(Event
                .builder(this)
                .setCategory("System")
                .setAction("Back")
                    .addDimension(Dimension.ACCOUNT_ID,
                            dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .addDimension(Dimension.ACCOUNT_DEPARTMENT,
                            dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                        .build());
        super.onBackPressed();
    }

    @Override
    public View findViewById(final int id) {
        // The content id returns the bound container itself; any other id is searched for only
        // within that container.
        return id == android.R.id.content ? contentView : contentView.findViewById(id);
    }

    protected abstract void initialise();

    public abstract int getLayoutId();

    public SparseArray<String> getDimensions() {
        return dimensions;
    }

    /**
     * Replaces the dimensions used by later back events.
     */
    public void setDimensions(SparseArray<String> dimensions) {
        this.dimensions = dimensions;
    }

    public BaseActivity asActivity() {
        return this;
    }
}
