/*
 * Dagger component implementation that injects a PropertyDetailFragment. initialize builds one
 * Provider per dependency. Most of them delegate to the AppComponent's getters and reject a null
 * result. The listing id, channel id, kind, view and image loader come from
 * PropertyDetailPresenterModule instead. The presenter provider combines those module values with
 * the search API, API client, content resolver and connectivity manager. The fragment's members
 * injector takes eight providers in all. The Builder must receive both the module and the
 * AppComponent before build succeeds.
 */
package au.com.bratebex.listingdetail;

import android.content.ContentResolver;
import android.net.ConnectivityManager;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.imageloader.ImageLoaderFactory;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.PropertyAttributesUtils;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.search.SearchApi;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPropertyDetailComponent implements PropertyDetailComponent {
  private Provider<AccountUtil> accountUtilProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<IntentUtil> intentUtilProvider;

  private Provider<CommandController> commandControllerProvider;

  private Provider<ImageLoaderFactory> imageLoaderFactoryProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<String> listingIdProvider;

  private Provider<Integer> channelIdProvider;

  private Provider<String> kindProvider;

  private Provider<PropertyDetailContract.View> viewProvider;

  private Provider<SearchApi> searchApiProvider;

  private Provider<ApiClient> apiClientProvider;

  private Provider<ContentResolver> contentResolverProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<PropertyDetailPresenter> propertyDetailPresenterProvider;

  private Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  private Provider<PropertyAttributesUtils> propertyAttributesUtilsProvider;

  private MembersInjector<PropertyDetailFragment> propertyDetailFragmentMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * module or AppComponent; the assert only restates that builder is non-null.
   */
  private DaggerPropertyDetailComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider field must be assigned before any later call that receives
   * it. For example, imageLoaderFactoryProvider must come before imageLoaderProvider, and the
   * eight presenter inputs must come before propertyDetailPresenterProvider. Passing a field that
   * is still unassigned would hand the consumer null.
   */
  private void initialize(final Builder builder) {

    // Each AppComponent-backed factory copies builder.appComponent when the factory is created, so
    // setting a new one on the builder later does not affect this component. The getter is called
    // again on every get, and checkNotNull throws NullPointerException with this message if it
    // returns null.
    this.accountUtilProvider =
        new Factory<AccountUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountUtil get() {
            return Preconditions.checkNotNull(
                appComponent.getAccountUtil(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.analyticsManagerProvider =
        new Factory<AnalyticsManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AnalyticsManager get() {
            return Preconditions.checkNotNull(
                appComponent.getAnalyticsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.intentUtilProvider =
        new Factory<IntentUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public IntentUtil get() {
            return Preconditions.checkNotNull(
                appComponent.getIntentUtil(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.commandControllerProvider =
        new Factory<CommandController>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CommandController get() {
            return Preconditions.checkNotNull(
                appComponent.getCommandController(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.imageLoaderFactoryProvider =
        new Factory<ImageLoaderFactory>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ImageLoaderFactory get() {
            return Preconditions.checkNotNull(
                appComponent.getImageLoaderFactory(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Wrapped in DoubleCheck, so the module creates the image loader once per component instance
    // and reuses it afterwards. The AppComponent-backed factories above do not cache; they call
    // their getter on every get.
    this.imageLoaderProvider =
        DoubleCheck.provider(
            PropertyDetailPresenterModule_ProvideImageLoaderFactory.create(
                builder.propertyDetailPresenterModule, imageLoaderFactoryProvider));

    // The listing id, channel id, kind and view providers all read from the single module instance
    // given to the builder.
    this.listingIdProvider =
        PropertyDetailPresenterModule_ProvideListingIdFactory.create(
            builder.propertyDetailPresenterModule);

    this.channelIdProvider =
        PropertyDetailPresenterModule_ProvideChannelIdFactory.create(
            builder.propertyDetailPresenterModule);

    this.kindProvider =
        PropertyDetailPresenterModule_ProvideKindFactory.create(
            builder.propertyDetailPresenterModule);

    this.viewProvider =
        PropertyDetailPresenterModule_ProvideViewFactory.create(
            builder.propertyDetailPresenterModule);

    this.searchApiProvider =
        new Factory<SearchApi>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SearchApi get() {
            return Preconditions.checkNotNull(
                appComponent.getSearchApi(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.apiClientProvider =
        new Factory<ApiClient>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiClient get() {
            return Preconditions.checkNotNull(
                appComponent.getApiClient(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.contentResolverProvider =
        new Factory<ContentResolver>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ContentResolver get() {
            return Preconditions.checkNotNull(
                appComponent.getContentResolver(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.connectivityManagerProvider =
        new Factory<ConnectivityManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ConnectivityManager get() {
            return Preconditions.checkNotNull(
                appComponent.getConnectivityManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // MembersInjectors.noOp means the presenter gets no member injection after it is created. All
    // its dependencies come through the eight providers listed here.
    this.propertyDetailPresenterProvider =
        PropertyDetailPresenter_Factory.create(
            MembersInjectors.noOp(),
            listingIdProvider,
            channelIdProvider,
            kindProvider,
            viewProvider,
            searchApiProvider,
            apiClientProvider,
            contentResolverProvider,
            connectivityManagerProvider);
    this.currencyFormattingUtilsProvider =
        new Factory<CurrencyFormattingUtils>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CurrencyFormattingUtils get() {
            return Preconditions.checkNotNull(
                appComponent.getCurrencyFormattingUtils(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.propertyAttributesUtilsProvider =
        new Factory<PropertyAttributesUtils>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public PropertyAttributesUtils get() {
            return Preconditions.checkNotNull(
                appComponent.getPropertyAttributesUtils(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Created last because it takes eight providers assigned above, including the presenter
    // provider.
    this.propertyDetailFragmentMembersInjector =
        PropertyDetailFragment_MembersInjector.create(
            accountUtilProvider,
            analyticsManagerProvider,
            intentUtilProvider,
            commandControllerProvider,
            imageLoaderProvider,
            propertyDetailPresenterProvider,
            currencyFormattingUtilsProvider,
            propertyAttributesUtilsProvider);
  }

  /**
   * Fills the fragment's injectable members from the providers. Each call asks the providers
   * again, so only the DoubleCheck-wrapped ImageLoader is guaranteed to be the same object across
   * calls on this component.
   */
  @Override
  public void inject(PropertyDetailFragment fragment) {
    propertyDetailFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the two required inputs. Each setter rejects null at once, and build throws
   * IllegalStateException naming whichever input was never set, checking the module first.
   */
  public static final class Builder {
    private PropertyDetailPresenterModule propertyDetailPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    public PropertyDetailComponent build() {
      if (propertyDetailPresenterModule == null) {
        throw new IllegalStateException(
            PropertyDetailPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPropertyDetailComponent(this);
    }

    /**
     * Returns the builder for chaining; calling it again replaces the module set earlier.
     */
    public Builder propertyDetailPresenterModule(
        PropertyDetailPresenterModule propertyDetailPresenterModule) {
      this.propertyDetailPresenterModule =
          Preconditions.checkNotNull(propertyDetailPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
