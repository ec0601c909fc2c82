/*
 * Supplies application-wide objects built around the Application given to the constructor. These
 * are the Application itself, the same object typed as Context, the image loader, a permission
 * helper, the sync processor lookup table and an analytics tracker. The stored application is the
 * only state. getApplication, getContext and getTracker read it, so it must be set before any of
 * them runs, while rxPermissions receives its Context as an argument.
 */
package au.com.bratebex.dagger.module;

import android.app.Application;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import au.com.bratebex.imageloader.GlideImageLoaderFactory;
import au.com.bratebex.imageloader.ImageLoaderFactory;
import au.com.bratebex.sync.processor.Processor;
import au.com.bratebex.sync.processor.SavedSearchDownloadProcessor;
import au.com.bratebex.sync.processor.SavedSearchUploadProcessor;
import au.com.bratebex.sync.processor.ShortlistDownloadProcessor;
import au.com.bratebex.sync.processor.ShortlistMigrationProcessor;
import au.com.bratebex.sync.processor.ShortlistUploadProcessor;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.selmelia.android.search.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Map;

public class AppModule {

    protected final Application application;
    public AppModule(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return application;
    }

    /**
     * Returns the Application as the Context, so everything injected with this Context holds the
     * application-lifetime context, not an activity.
     */
    Context getContext() {
        return application;
    }

    /**
     * Binds the abstract ImageLoaderFactory to the Glide-based implementation; switching loaders
     * needs a change here only.
     */
    ImageLoaderFactory imageLoaderFactory(GlideImageLoaderFactory glide) {
        return glide;
    }

    RxPermissions rxPermissions(Context context) {
        RxPermissions rxPermissions = RxPermissions.getInstance(context);
        // Logging is switched off on the instance from getInstance before it is handed out.
        rxPermissions.setLogging(false);
        return rxPermissions;
    }

    Map<String, Processor> processorMap(
            SavedSearchDownloadProcessor savedSearchDownload,
            SavedSearchUploadProcessor savedSearchUpload,
            ShortlistDownloadProcessor shortListDownload,
            ShortlistMigrationProcessor shortListMigration,
            ShortlistUploadProcessor shortlistUpload
    ) {
        // The five string keys are the names callers look up processors by; an unknown name gives
        // null from get. ArrayMap does not keep put order, so iteration order must not be relied
        // on.
        Map<String, Processor> map = new ArrayMap<>();
        map.put("processor_download_saved_search", savedSearchDownload);
        map.put("processor_download_shortlist", shortListDownload);
        map.put("processor_migration_shortlist", shortListMigration);
        map.put("processor_upload_saved_search", savedSearchUpload);
        map.put("processor_upload_shortlist", shortlistUpload);
        return map;
    }

    Tracker getTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(application);
        // Configured from the global_tracker XML resource; every call asks the analytics instance
        // for a new Tracker.
        Tracker tracker = analytics.newTracker(R.xml.global_tracker);
        tracker.setAppId("com.selmelia.android.search");
        tracker.setAppName("Example Listings");
        // Uncaught exceptions and activity views are reported automatically, with no explicit
        // tracking calls needed in screens.
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
        return tracker;
    }
}
