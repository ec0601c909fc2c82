/*
 * Wires a PropertiesFragment's dependencies from two sources, an app-wide AppComponent and a
 * PropertiesPresenterModule, both handed over through the Builder. initialize turns each
 * AppComponent getter into a Factory that calls the getter on every get() and throws if it returns
 * null. The loader manager, view, saved search id and query come from the module. Those providers
 * feed a presenter provider, and six of them feed the members injector that inject() runs.
 * Providers must be assigned in the order shown, because each later step captures the fields set
 * before it.
 */
package au.com.bratebex.property;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.search.query.Query;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPropertiesComponent implements PropertiesComponent {
    private Provider<Context> contextProvider;

    private Provider<AccountUtil> accountUtilProvider;

    private Provider<AnalyticsManager> analyticsManagerProvider;

    private Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

    private Provider<LoaderManager> loaderManagerProvider;

    private Provider<PropertiesContract.View> viewProvider;

    private Provider<String> savedSearchIdProvider;

    private Provider<ApiClient> apiClientProvider;

    private Provider<Query> queryProvider;

    private Provider<PropertiesPresenter> presenterProvider;

    private Provider<CommandController> commandControllerProvider;

    private Provider<ResiData> resiDataProvider;

    private MembersInjector<PropertiesFragment> propertiesFragmentMembersInjector;

    /**
     * Private, so the only way in is builder().build(), which has already checked that both inputs
     * are set; the assert runs only when assertions are enabled.
     */
    private DaggerPropertiesComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Each AppComponent-backed Factory copies builder.appComponent into its own field when it
        // is created, so it keeps working after the Builder is gone, and it asks the component
        // again on every get().
        this.accountUtilProvider =
                new Factory<AccountUtil>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public AccountUtil get() {
                        return Preconditions.checkNotNull(
                                appComponent.getAccountUtil(),
                                "Cannot return null from a non-@Nullable component method");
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
        this.contextProvider =
                new Factory<Context>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public Context get() {
                        return Preconditions.checkNotNull(
                                appComponent.getContext(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        // DoubleCheck keeps the first LoaderManager the module returns and hands out that same
        // instance afterwards, so every presenter this component creates shares it; the view, id
        // and query providers below are not wrapped and go back to the module each time.
        this.loaderManagerProvider =
                DoubleCheck.provider(
                        PropertiesPresenterModule_ProvideLoaderManagerFactory.create(
                                builder.presenterModule));
        this.viewProvider =
                PropertiesPresenterModule_ProvideViewFactory.create(builder.presenterModule);
        this.savedSearchIdProvider =
                PropertiesPresenterModule_ProvideSavedSearchIdFactory.create(
                        builder.presenterModule);
        this.apiClientProvider =
                new Factory<ApiClient>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public ApiClient get() {
                        return Preconditions.checkNotNull(
                                appComponent.getApiClient(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.queryProvider =
                PropertiesPresenterModule_ProvideQueryFactory.create(builder.presenterModule);
        // Takes providers rather than values, so nothing is created until a presenter is asked
        // for; the six provider fields passed here must already be assigned above, or null would
        // be captured.
        this.presenterProvider =
                PropertiesPresenter_Factory.create(
                        contextProvider,
                        loaderManagerProvider,
                        viewProvider,
                        savedSearchIdProvider,
                        apiClientProvider,
                        queryProvider);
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
        this.resiDataProvider =
                new Factory<ResiData>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public ResiData get() {
                        return Preconditions.checkNotNull(
                                appComponent.getResiData(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        // Assigned last because it needs the presenter provider and the five app-level providers;
        // inject() depends on this field being set.
        this.propertiesFragmentMembersInjector =
                PropertiesFragment_MembersInjector.create(
                        accountUtilProvider,
                        analyticsManagerProvider,
                        currencyFormattingUtilsProvider,
                        presenterProvider,
                        commandControllerProvider,
                        resiDataProvider);
    }

    /**
     * Sets the fragment's fields from the providers built in initialize;
     * PropertiesFragment_MembersInjector.injectMembers shows exactly which fields.
     */
    @Override
    public void inject(PropertiesFragment fragment) {
        propertiesFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Holds the two inputs until build(); its constructor is private, so instances come only from
     * DaggerPropertiesComponent.builder().
     */
    public static final class Builder {
        private AppComponent appComponent;

        private PropertiesPresenterModule presenterModule;

        private Builder() {
        }

        /**
         * Both inputs are required: build() throws IllegalStateException naming the first unset
         * one, checking the module before the app component.
         */
        public PropertiesComponent build() {
            if (presenterModule == null) {
                throw new IllegalStateException(
                        PropertiesPresenterModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerPropertiesComponent(this);
        }

        /**
         * Setters reject null at once through Preconditions.checkNotNull and return the builder
         * for chaining; calling one twice keeps the last value.
         */
        public Builder presenterModule(PropertiesPresenterModule presenterModule) {
            this.presenterModule = Preconditions.checkNotNull(presenterModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
