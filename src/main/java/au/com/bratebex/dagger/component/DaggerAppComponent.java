/*
 * Builds the application-wide object graph. Builder collects the modules, the constructor runs
 * initialize once, and initialize assigns one Provider per binding in dependency order, handing
 * each the providers it needs. Providers wrapped in DoubleCheck cache their first result for this
 * component's lifetime, so their getters return one shared object. Unwrapped providers call their
 * module method or constructor factory on every get(). Each accessor returns get() on a provider,
 * except getDatabaseNameProvider, which constructs a new object per call.
 */
package au.com.bratebex.dagger.component;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.inputmethod.InputMethodManager;

import au.com.bratebex.AppApplication;
import au.com.bratebex.AppApplication_MembersInjector;
import au.com.bratebex.dagger.module.AndroidModule;
import au.com.bratebex.dagger.module.AndroidModule_ProvideActivityManagerFactory;
import au.com.bratebex.dagger.module.AndroidModule_ProvideConnectivityManagerFactory;
import au.com.bratebex.dagger.module.AndroidModule_ProvideContentResolverFactory;
import au.com.bratebex.dagger.module.AndroidModule_ProvideInputMethodManagerFactory;
import au.com.bratebex.dagger.module.AndroidModule_ProvideLocationManagerFactory;
import au.com.bratebex.dagger.module.AndroidModule_ProvidePackageManagerFactory;
import au.com.bratebex.dagger.module.ApiModule;
import au.com.bratebex.dagger.module.ApiModule_ProvideSearchApiFactory;
import au.com.bratebex.dagger.module.AppModule;
import au.com.bratebex.dagger.module.AppModule_ProvideApplicationFactory;
import au.com.bratebex.dagger.module.AppModule_ProvideContextFactory;
import au.com.bratebex.dagger.module.AppModule_ProvideImageLoaderFactoryFactory;
import au.com.bratebex.dagger.module.AppModule_ProvideProcessorMapFactory;
import au.com.bratebex.dagger.module.AppModule_ProvideRxPermissionsFactory;
import au.com.bratebex.dagger.module.AppModule_ProvideTrackerFactory;
import au.com.bratebex.dagger.module.ContentProviderModule;
import au.com.bratebex.dagger.module.ContentProviderModule_ProvideResiDataFactory;
import au.com.bratebex.dagger.module.ControllerModule;
import au.com.bratebex.dagger.module.ControllerModule_ProvideCommandControllerFactory;
import au.com.bratebex.dagger.module.DataModule;
import au.com.bratebex.dagger.module.DataModule_ProvideApiClientFactory;
import au.com.bratebex.dagger.module.DataModule_ProvideOkHttpClientFactory;
import au.com.bratebex.dagger.module.DataModule_ProvideUnhandledErrorHandlerFactory;
import au.com.bratebex.dagger.module.MalaysiaModule;
import au.com.bratebex.dagger.module.MalaysiaModule_PropertyAttributesUtilsFactory;
import au.com.bratebex.dagger.module.MalaysiaModule_ProvideCurrencyFormattingUtilsFactory;
import au.com.bratebex.dagger.module.MalaysiaModule_ProvideDataMigrationUtilsFactory;
import au.com.bratebex.dagger.module.MalaysiaProductionModule_ProvideApiKeyFactory;
import au.com.bratebex.dagger.module.ProductionModule;
import au.com.bratebex.dagger.module.ProductionModule_ProvideStageFactory;
import au.com.bratebex.dagger.module.ProductionModule_ProvideUiContainerFactory;
import au.com.bratebex.dagger.module.UtilModule;
import au.com.bratebex.dagger.module.UtilModule_ProvideIntentUtilFactory;
import au.com.bratebex.dagger.module.UtilModule_ProvideLocationUtilFactory;
import au.com.bratebex.dagger.module.UtilModule_ProvideMarketConfigUtilsFactory;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.data.DatabaseNameProvider;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager_Factory;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.imageloader.GlideImageLoaderFactory;
import au.com.bratebex.imageloader.GlideImageLoaderFactory_Factory;
import au.com.bratebex.imageloader.ImageLoaderFactory;
import au.com.bratebex.location.LocationUtil;
import au.com.bratebex.location.ResiLocationUtil;
import au.com.bratebex.location.ResiLocationUtil_Factory;
import au.com.bratebex.sync.processor.Processor;
import au.com.bratebex.sync.processor.SavedSearchDownloadProcessor;
import au.com.bratebex.sync.processor.SavedSearchDownloadProcessor_Factory;
import au.com.bratebex.sync.processor.SavedSearchUploadProcessor;
import au.com.bratebex.sync.processor.SavedSearchUploadProcessor_Factory;
import au.com.bratebex.sync.processor.ShortlistDownloadProcessor;
import au.com.bratebex.sync.processor.ShortlistDownloadProcessor_Factory;
import au.com.bratebex.sync.processor.ShortlistMigrationProcessor;
import au.com.bratebex.sync.processor.ShortlistMigrationProcessor_Factory;
import au.com.bratebex.sync.processor.ShortlistUploadProcessor;
import au.com.bratebex.sync.processor.ShortlistUploadProcessor_Factory;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.AccountUtil_Factory;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.DataMigrationUtils;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.LocaleChangeHandler;
import au.com.bratebex.utils.MarketConfigUtils;
import au.com.bratebex.utils.PerformanceDetectUtil;
import au.com.bratebex.utils.PerformanceDetectUtil_Factory;
import au.com.bratebex.utils.PropertyAttributesUtils;
import au.com.bratebex.utils.UiContainer;

import com.google.android.gms.analytics.Tracker;
import com.selmelia.regional.ApiClient;
import com.selmelia.regional.Stage;
import com.selmelia.regional.search.SearchApi;
import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Uncached: AppModule is asked for the context on every get(). Most providers below take it as
   * an input.
   */
  private Provider<Context> contextProvider;

  private Provider<ContentResolver> contentResolverProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<LocationManager> locationManagerProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<CommandController> commandControllerProvider;

  private Provider<SearchApi> searchApiProvider;

  private Provider<ResiData> resiDataProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<String> apiKeyProvider;

  private Provider<Stage> stageProvider;

  private Provider<AccountUtil> accountUtilProvider;

  private Provider<ApiClient.UnhandledErrorHandler> unhandledErrorHandlerProvider;

  /**
   * Uncached, so each getApiClient() call goes back to DataModule. That includes every
   * ClickPhoneService injection through DaggerClickPhoneComponent.
   */
  private Provider<ApiClient> apiClientProvider;

  private Provider<PackageManager> packageManagerProvider;

  private Provider<IntentUtil> intentUtilProvider;

  private Provider<RxPermissions> rxPermissionsProvider;

  private Provider<ResiLocationUtil> resiLocationUtilProvider;

  private Provider<LocationUtil> locationUtilProvider;

  private Provider<Tracker> trackerProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<PerformanceDetectUtil> performanceDetectUtilProvider;

  private Provider<GlideImageLoaderFactory> glideImageLoaderFactoryProvider;

  private Provider<ImageLoaderFactory> imageLoaderFactoryProvider;

  private Provider<SavedSearchDownloadProcessor> savedSearchDownloadProcessorProvider;

  private Provider<SavedSearchUploadProcessor> savedSearchUploadProcessorProvider;

  private Provider<ShortlistDownloadProcessor> shortlistDownloadProcessorProvider;

  private Provider<ShortlistMigrationProcessor> shortlistMigrationProcessorProvider;

  private Provider<ShortlistUploadProcessor> shortlistUploadProcessorProvider;

  private Provider<Map<String, Processor>> processorMapProvider;

  private Provider<MarketConfigUtils> marketConfigUtilsProvider;

  private Provider<DataMigrationUtils> dataMigrationUtilsProvider;

  /**
   * Assigned in initialize from dataMigrationUtilsProvider; injectMembers delegates to it.
   */
  private MembersInjector<AppApplication> appApplicationMembersInjector;

  private Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  private Provider<PropertyAttributesUtils> propertyAttributesUtilsProvider;

  private Provider<UiContainer> uiContainerProvider;

  /**
   * The assert runs only with assertions enabled. initialize is called exactly once, so each
   * provider field is set once per component.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * By this point build() has replaced every null module except appModule, which it requires, so
   * no factory here receives a null module.
   */
  private void initialize(final Builder builder) {

    // Providers are passed by reference at the moment of assignment, so each must be assigned
    // above its first use. For example, moving this line below contentResolverProvider would pass
    // a null context provider into that factory.
    this.contextProvider = AppModule_ProvideContextFactory.create(builder.appModule);

    // The four Android manager providers are cached, so each manager is obtained through
    // AndroidModule once and then shared by every caller.
    this.contentResolverProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideContentResolverFactory.create(
                builder.androidModule, contextProvider));

    this.inputMethodManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideInputMethodManagerFactory.create(
                builder.androidModule, contextProvider));

    this.locationManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideLocationManagerFactory.create(
                builder.androidModule, contextProvider));

    this.connectivityManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideConnectivityManagerFactory.create(
                builder.androidModule, contextProvider));

    // Cached, and depends on nothing but ControllerModule.
    this.commandControllerProvider =
        DoubleCheck.provider(
            ControllerModule_ProvideCommandControllerFactory.create(builder.controllerModule));

    // Uncached: every getSearchApi() call reaches ApiModule again.
    this.searchApiProvider = ApiModule_ProvideSearchApiFactory.create(builder.apiModule);

    // ResiData itself is uncached, but the content resolver it receives is the shared cached one.
    this.resiDataProvider =
        ContentProviderModule_ProvideResiDataFactory.create(
            builder.contentProviderModule, contextProvider, contentResolverProvider);

    // Uncached: each getOkHttpClient() call asks DataModule again.
    this.okHttpClientProvider = DataModule_ProvideOkHttpClientFactory.create(builder.dataModule);

    // Cached. This factory takes no module instance, so no Builder field feeds it.
    this.apiKeyProvider = DoubleCheck.provider(MalaysiaProductionModule_ProvideApiKeyFactory.create());

    this.stageProvider =
        DoubleCheck.provider(ProductionModule_ProvideStageFactory.create(builder.productionModule));

    // One cached AccountUtil is shared by the ApiClient, by DataMigrationUtils and by each
    // DatabaseNameProvider this component builds.
    this.accountUtilProvider = DoubleCheck.provider(AccountUtil_Factory.create(contextProvider));

    this.unhandledErrorHandlerProvider =
        DoubleCheck.provider(DataModule_ProvideUnhandledErrorHandlerFactory.create(builder.dataModule));

    // Assembled from the context, API key, stage, account helper and error handler. Four of those
    // inputs are cached, so repeated ApiClient requests see the same key, stage, AccountUtil and
    // handler.
    this.apiClientProvider =
        DataModule_ProvideApiClientFactory.create(
            builder.dataModule,
            contextProvider,
            apiKeyProvider,
            stageProvider,
            accountUtilProvider,
            unhandledErrorHandlerProvider);

    // Cached; only the IntentUtil provider below uses it.
    this.packageManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvidePackageManagerFactory.create(
                builder.androidModule, contextProvider));

    this.intentUtilProvider =
        UtilModule_ProvideIntentUtilFactory.create(
            builder.utilModule, contextProvider, packageManagerProvider);

    // Uncached, so getRxPermissions() asks AppModule each time. The cached ResiLocationUtil below
    // also takes this provider.
    this.rxPermissionsProvider =
        AppModule_ProvideRxPermissionsFactory.create(builder.appModule, contextProvider);

    // Cached: one ResiLocationUtil per component, built from the context, the location manager and
    // permissions.
    this.resiLocationUtilProvider =
        DoubleCheck.provider(
            ResiLocationUtil_Factory.create(
                contextProvider, locationManagerProvider, rxPermissionsProvider));

    // UtilModule's factory holds the cached ResiLocationUtil provider, while LocationUtil itself
    // is uncached.
    this.locationUtilProvider =
        UtilModule_ProvideLocationUtilFactory.create(builder.utilModule, resiLocationUtilProvider);

    // Tracker and the AnalyticsManager built on it are both cached, so all analytics calls go
    // through one manager.
    this.trackerProvider = DoubleCheck.provider(AppModule_ProvideTrackerFactory.create(builder.appModule));

    this.analyticsManagerProvider =
        DoubleCheck.provider(AnalyticsManager_Factory.create(trackerProvider));

    this.applicationProvider = AppModule_ProvideApplicationFactory.create(builder.appModule);

    // ActivityManager, PerformanceDetectUtil and GlideImageLoaderFactory form a cached chain, each
    // created once from the one before it.
    this.activityManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideActivityManagerFactory.create(
                builder.androidModule, contextProvider));

    this.performanceDetectUtilProvider =
        DoubleCheck.provider(PerformanceDetectUtil_Factory.create(activityManagerProvider));

    this.glideImageLoaderFactoryProvider =
        DoubleCheck.provider(GlideImageLoaderFactory_Factory.create(performanceDetectUtilProvider));

    // Uncached: AppModule is asked for an ImageLoaderFactory on every get(), always with the same
    // cached Glide factory provider.
    this.imageLoaderFactoryProvider =
        AppModule_ProvideImageLoaderFactoryFactory.create(
            builder.appModule, glideImageLoaderFactoryProvider);

    // Each of the five sync processors is cached on its own before they are collected into the map
    // below.
    this.savedSearchDownloadProcessorProvider =
        DoubleCheck.provider(SavedSearchDownloadProcessor_Factory.create());

    this.savedSearchUploadProcessorProvider =
        DoubleCheck.provider(SavedSearchUploadProcessor_Factory.create());

    this.shortlistDownloadProcessorProvider =
        DoubleCheck.provider(ShortlistDownloadProcessor_Factory.create(contentResolverProvider));

    this.shortlistMigrationProcessorProvider =
        DoubleCheck.provider(ShortlistMigrationProcessor_Factory.create(contentResolverProvider));

    this.shortlistUploadProcessorProvider =
        DoubleCheck.provider(ShortlistUploadProcessor_Factory.create());

    // The map is cached too, so getProcessorMap() returns the same Map object on every call.
    this.processorMapProvider =
        DoubleCheck.provider(
            AppModule_ProvideProcessorMapFactory.create(
                builder.appModule,
                savedSearchDownloadProcessorProvider,
                savedSearchUploadProcessorProvider,
                shortlistDownloadProcessorProvider,
                shortlistMigrationProcessorProvider,
                shortlistUploadProcessorProvider));

    // Cached; getLocaleChangeHandler also returns this same object.
    this.marketConfigUtilsProvider =
        DoubleCheck.provider(UtilModule_ProvideMarketConfigUtilsFactory.create(builder.utilModule, contextProvider));

    // Uncached. MalaysiaModule produces DataMigrationUtils from the context and the shared
    // AccountUtil.
    this.dataMigrationUtilsProvider =
            MalaysiaModule_ProvideDataMigrationUtilsFactory.create(builder.malaysiaModule, contextProvider, accountUtilProvider);

    // Must follow dataMigrationUtilsProvider, which it captures.
    this.appApplicationMembersInjector =
            AppApplication_MembersInjector.create(dataMigrationUtilsProvider);

    // The currency and property-attribute helpers are uncached. The second receives the first's
    // provider, so it must be assigned after it.
    this.currencyFormattingUtilsProvider =
            MalaysiaModule_ProvideCurrencyFormattingUtilsFactory.create(builder.malaysiaModule, contextProvider);

    this.propertyAttributesUtilsProvider =
            MalaysiaModule_PropertyAttributesUtilsFactory.create(builder.malaysiaModule, contextProvider, currencyFormattingUtilsProvider);

    // Cached, and built from ProductionModule alone.
    this.uiContainerProvider =
            DoubleCheck.provider(ProductionModule_ProvideUiContainerFactory.create(builder.productionModule));
  }

  /**
   * Each accessor returns its provider's get(), so caching follows the provider. Two
   * getContentResolver() calls give the same object, while two getSearchApi() calls each reach
   * ApiModule.
   */
  @Override
  public ContentResolver getContentResolver() {
    return contentResolverProvider.get();
  }

  @Override
  public InputMethodManager getInputMethodManager() {
    return inputMethodManagerProvider.get();
  }

  @Override
  public LocationManager getLocationManager() {
    return locationManagerProvider.get();
  }

  @Override
  public ConnectivityManager getConnectivityManager() {
    return connectivityManagerProvider.get();
  }

  @Override
  public CommandController getCommandController() {
    return commandControllerProvider.get();
  }

  @Override
  public SearchApi getSearchApi() {
    return searchApiProvider.get();
  }

  @Override
  public ResiData getResiData() {
    return resiDataProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return okHttpClientProvider.get();
  }

  @Override
  public ApiClient getApiClient() {
    return apiClientProvider.get();
  }

  @Override
  public AccountUtil getAccountUtil() {
    return accountUtilProvider.get();
  }

  @Override
  public IntentUtil getIntentUtil() {
    return intentUtilProvider.get();
  }

  @Override
  public LocationUtil getLocationUtil() {
    return locationUtilProvider.get();
  }

  @Override
  public ResiLocationUtil getResiLocationUtil() {
    return resiLocationUtilProvider.get();
  }

  @Override
  public AnalyticsManager getAnalyticsManager() {
    return analyticsManagerProvider.get();
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public ImageLoaderFactory getImageLoaderFactory() {
    return imageLoaderFactoryProvider.get();
  }

  @Override
  public RxPermissions getRxPermissions() {
    return rxPermissionsProvider.get();
  }

  @Override
  public Map<String,Processor> getProcessorMap() {
    return processorMapProvider.get();
  }

  @Override
  public MarketConfigUtils getMarketConfigUtils() {
    return marketConfigUtilsProvider.get();
  }

  /**
   * Returns the cached MarketConfigUtils, so locale-change notifications reach the same object
   * that getMarketConfigUtils() returns.
   */
  @Override
  public LocaleChangeHandler getLocaleChangeHandler() {
    return marketConfigUtilsProvider.get();
  }

  /**
   * Forwards to the injector built from the DataMigrationUtils provider.
   */
  @Override
  public void injectMembers(AppApplication appApplication) {
    appApplicationMembersInjector.injectMembers(appApplication);
  }

  @Override
  public CurrencyFormattingUtils getCurrencyFormattingUtils() {
    return currencyFormattingUtilsProvider.get();
  }

  @Override
  public PropertyAttributesUtils getPropertyAttributesUtils() {
    return propertyAttributesUtilsProvider.get();
  }

  @Override
  public DataMigrationUtils getDataMigrationUtils() {
    return dataMigrationUtilsProvider.get();
  }

  @Override
  public UiContainer getUiContainer() {
    return uiContainerProvider.get();
  }

  /**
   * Only appModule has a setter. The other eight module fields stay null until build() fills them
   * with default instances.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private DataModule dataModule;

    private AppModule appModule;

    private AndroidModule androidModule;

    private ControllerModule controllerModule;

    private UtilModule utilModule;

    private ContentProviderModule contentProviderModule;

    private ProductionModule productionModule;

    private MalaysiaModule malaysiaModule;

    private Builder() {}

    /**
     * AppModule has no default, so build() throws IllegalStateException if setAppModule was never
     * called. For example, builder().build() fails at once, while
     * builder().setAppModule(m).build() returns a component whose other eight modules were created
     * here.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (androidModule == null) {
        this.androidModule = new AndroidModule();
      }
      if (controllerModule == null) {
        this.controllerModule = new ControllerModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (contentProviderModule == null) {
        this.contentProviderModule = new ContentProviderModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (productionModule == null) {
        this.productionModule = new ProductionModule();
      }
      if (utilModule == null) {
        this.utilModule = new UtilModule();
      }
      if (malaysiaModule == null) {
        this.malaysiaModule = new MalaysiaModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder setAppModule(AppModule appModule) {
      // A null argument is rejected here with a NullPointerException, so it fails at the setter
      // rather than at build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Has no provider field: each call constructs a new DatabaseNameProvider around the shared
   * cached AccountUtil. Two calls therefore return different objects that share one AccountUtil.
   */
  @Override
  public DatabaseNameProvider getDatabaseNameProvider() {
    return new DatabaseNameProvider(accountUtilProvider.get());
  }
}
