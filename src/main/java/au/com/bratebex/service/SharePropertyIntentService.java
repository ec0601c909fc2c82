/*
 * Records, as an analytics event, which app a user picked to share a property with. createIntent
 * packs the property id, price type and tier into a nested bundle and targets this service;
 * Android adds Intent.EXTRA_CHOSEN_COMPONENT when a chooser reports the picked app. onCreate
 * injects accountUtil and analyticsManager before any intent is handled. onHandleIntent then reads
 * the nested bundle, resolves the chosen package's label and sends one event combining account and
 * property dimensions.
 */
package au.com.bratebex.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import au.com.bratebex.AppApplication;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.Dimension;
import au.com.bratebex.eventtracking.analytics.Event;
import au.com.bratebex.eventtracking.analytics.constant.ProductScopeDimension;
import au.com.bratebex.eventtracking.analytics.constant.ProductTypeDimension;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LogUtils;

public class SharePropertyIntentService extends IntentService {

    private static final String logTag = LogUtils.withAppPrefix("SharePropertyIntentService");

    // Private key used to identify the bundle extra.
    private static final String VALUE_BUNDLE_EXTRA = "bundle_extra";

    // Private keys used to identify the bundle properties.
    private static final String VALUE_BUNDLE_PROPERTY_ID = "bundle_property_id";
    private static final String VALUE_BUNDLE_PROPERTY_PRICE_TYPE = "bundle_property_price_type";
    private static final String VALUE_BUNDLE_PROPERTY_TIER = "bundle_property_tier";

    /**
     * Filled by injectDependencies during onCreate; both are read in onHandleIntent, which the
     * framework runs after onCreate.
     */
    AccountUtil accountUtil;
    AnalyticsManager analyticsManager;

    /**
     * Creates an intent.
     *
     * @param context Context of where the intent is created from.
     * @param propertyId The identifier for the property.
     * @param priceType The price type of the property.
     * @param tier The tier of the property.
     * @return Intent with the provided parameters.
     */
    public static Intent createIntent(Context context, String propertyId, String priceType, int tier) {
        // The values go into a separate Bundle stored under one extra, so onHandleIntent must read
        // them back through getBundleExtra with the same key.
        Bundle bundle = new Bundle();
        bundle.putString(VALUE_BUNDLE_PROPERTY_ID, propertyId);
        bundle.putString(VALUE_BUNDLE_PROPERTY_PRICE_TYPE, priceType);
        bundle.putInt(VALUE_BUNDLE_PROPERTY_TIER, tier);
        return new Intent(context, SharePropertyIntentService.class)
                .putExtra(VALUE_BUNDLE_EXTRA, bundle);
    }

    public SharePropertyIntentService() {
        // IntentService uses this name for its worker thread.
        super("ShareEstateIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        injectDependencies();
    }

    private void injectDependencies() {
        DaggerServiceComponent.builder()
                .appComponent(AppApplication.fromContext(this).getAppComponent())
                .build()
                .injectSharePropertyIntentService(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    protected void onHandleIntent(Intent intent) {
        // With no chosen component, nothing is logged or tracked.
        ComponentName chosenComponent =
                intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        if (chosenComponent != null) {
            String applicationName;
            String identifier;
            String priceType;
            int tier;
            Bundle bundle;
            PackageManager pm;
            ApplicationInfo appInfo;
            SparseArray<String> dimensions;

            // Requires the nested bundle written by createIntent; a missing tier reads as 0
            // because getInt defaults to 0.
            bundle = intent.getBundleExtra(VALUE_BUNDLE_EXTRA);
            identifier = bundle.getString(VALUE_BUNDLE_PROPERTY_ID);
            priceType = bundle.getString(VALUE_BUNDLE_PROPERTY_PRICE_TYPE);
            tier = bundle.getInt(VALUE_BUNDLE_PROPERTY_TIER);

            pm = getApplicationContext().getPackageManager();
            // If the package cannot be found, the event is still sent, with an empty label.
            try {
                // Application name based on the chosen component.
                appInfo = pm.getApplicationInfo(chosenComponent.getPackageName(),
                        PackageManager.GET_META_DATA);
                applicationName = pm.getApplicationLabel(appInfo).toString();
                LogUtils.logVerbose(logTag, "property shared by " + applicationName);
            } catch (PackageManager.NameNotFoundException exception) {
                applicationName = "";
                LogUtils.logError(logTag, "Unable to find chosen share application name");
            }

            // Account id and department are looked up by each Dimension's int value; a key absent
            // from the SparseArray yields null for that dimension.
            dimensions = accountUtil.getAccountDimensions();
            // One event per share: category Property, action Chosen Share Application, label the
            // app name, plus account, product id, product type and product scope dimensions.
            analyticsManager.trackEvent(Event.builder(this)
                    .category("Property")
                    .action("Chosen Share Application")
                    .label(applicationName)
                    .setDimension(Dimension.ACCOUNT_ID, dimensions.get(Dimension.ACCOUNT_ID.getValue()))
                    .setDimension(Dimension.ACCOUNT_DEPARTMENT, dimensions.get(Dimension.ACCOUNT_DEPARTMENT.getValue()))
                    .setDimension(Dimension.PRODUCT_ID, identifier)
                    .setDimension(Dimension.PRODUCT_TYPE, ProductTypeDimension.toUpperCaseOrNull(priceType))
                    .setDimension(Dimension.PRODUCT_SCOPE, ProductScopeDimension.getLabelForCode(tier))
                    .build());
        }
    }
}
