/*
 * Core application graph. It joins the data, controller, Android and utility accessor interfaces
 * and adds app-wide services: analytics, context, image loading, permissions, sync processors
 * keyed by string, market configuration and database naming.
 */
package au.com.bratebex.dagger.component;

import android.content.Context;

import au.com.bratebex.AppApplication;
import au.com.bratebex.data.DatabaseNameProvider;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.imageloader.ImageLoaderFactory;
import au.com.bratebex.sync.processor.Processor;
import au.com.bratebex.utils.LocaleChangeHandler;
import au.com.bratebex.utils.MarketConfigUtils;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Map;

public interface AppGraph extends DataComponent,
        ControllerComponent, AndroidComponent, UtilComponent {

    /**
     * Fills the application's injected fields; DaggerAppComponent does this with its
     * DataMigrationUtils provider.
     */
    void injectMembers(AppApplication appApplication);

    AnalyticsManager getAnalyticsManager();
    Context getContext();
    ImageLoaderFactory getImageLoaderFactory();
    RxPermissions getRxPermissions();
    Map<String, Processor> getProcessorMap();
    MarketConfigUtils getMarketConfigUtils();

    DatabaseNameProvider getDatabaseNameProvider();

    /**
     * Told by LocaleUtil.applyLocale after each locale change.
     */
    LocaleChangeHandler getLocaleChangeHandler();


}
