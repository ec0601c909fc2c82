/*
 * Builds a Dagger component that fills a SearchFilterFragment's market config and currency
 * formatting fields from a supplied AppComponent. A caller gets a Builder from builder(), must
 * call setAppComponent before build(), and then passes fragments to inject. initialize wraps the
 * two AppComponent getters in providers and hands them to SearchFilterFragment_MembersInjector,
 * and inject delegates to that injector. Each inject call asks the AppComponent again for both
 * objects.
 */
package au.com.bratebex.searchfilter;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.MarketConfigUtils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSearchFilterComponent implements SearchFilterComponent {
    private Provider<MarketConfigUtils> marketConfigUtilsProvider;

    private Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

    private MembersInjector<SearchFilterFragment> fragmentMembersInjector;

    private DaggerSearchFilterComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both providers must be assigned before the members injector is created, because create keeps
     * the provider references it is given; reversing the order would pass it null providers.
     */
    private void initialize(final Builder builder) {
        this.marketConfigUtilsProvider =
                new Factory<MarketConfigUtils>() {
                    // Copied from the builder when this factory is built, so a later
                    // setAppComponent on the same builder does not change this component.
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public MarketConfigUtils get() {
                        // Throws a NullPointerException with this message if the AppComponent
                        // returns null, instead of injecting null into the fragment.
                        return Preconditions.checkNotNull(
                                appComponent.getMarketConfigUtils(),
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

        this.fragmentMembersInjector =
                SearchFilterFragment_MembersInjector.create(
                        marketConfigUtilsProvider, currencyFormattingUtilsProvider);
    }

    @Override
    public void inject(SearchFilterFragment fragment) {
        fragmentMembersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        /**
         * Fails with IllegalStateException when setAppComponent was never called, since the
         * factories would otherwise hold a null AppComponent.
         */
        public SearchFilterComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSearchFilterComponent(this);
        }

        @Deprecated
        public Builder setPresenterModule(SearchFilterPresenterModule searchFilterPresenterModule) {
            Preconditions.checkNotNull(searchFilterPresenterModule);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
