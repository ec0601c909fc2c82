/*
 * Builds the dependency graph for the Me screen. Builder requires an AppComponent, and build
 * throws without one. initialize wraps the AppComponent's account and analytics getters as
 * providers, adds a presenter factory, and gives all three to a members injector.
 * inject(MeFragment) runs that injector. The presenter module passed to the builder is only
 * null-checked.
 */
package au.com.bratebex.app.ui.me;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * @see MeComponent
 */
public final class DaggerMeComponent implements MeComponent {
    /**
     * Each field is assigned once, in initialize, and is not changed afterwards.
     */
    private Provider<AccountUtil> accountUtilProvider;
    private Provider<AnalyticsManager> analyticsManagerProvider;
    private Provider<MePresenter> mePresenterProvider;
    private MembersInjector<MeFragment> meFragmentMembersInjector;

    /**
     * Reached only through Builder.build, which has already rejected a missing AppComponent.
     */
    private DaggerMeComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.accountUtilProvider =
                new Factory<AccountUtil>() {
                    // The AppComponent is captured when initialize runs, so every later get() asks
                    // that same component for the instance.
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public AccountUtil get() {
                        // If the AppComponent hands back null, the call fails here with this
                        // message instead of putting null into the fragment field.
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
        // MePresenter has nothing to inject, so a no-op injector is passed. Each get() on this
        // factory creates a new presenter.
        this.mePresenterProvider = MePresenter_Factory.create(MembersInjectors.<MePresenter>noOp());
        // This must follow the three provider assignments, because create receives the references
        // as they stand at this moment.
        this.meFragmentMembersInjector =
                MeFragment_MembersInjector.create(
                        accountUtilProvider, analyticsManagerProvider, mePresenterProvider);
    }

    @Override
    public void inject(MeFragment fragment) {
        // Each call reads from all three providers again, so injecting the same fragment twice
        // overwrites all of its fields, including the presenter.
        meFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Builder for the component.
     */
    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        /**
         * Create an instance of generated component
         *
         * @return non null MeComponent instance
         */
        public MeComponent build() {
            // An AppComponent is required because the account and analytics providers call through
            // to it.
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerMeComponent(this);
        }

        /**
         * Checks the module for null; the component does not keep it.
         *
         * @param mePresenterModule module to check
         * @return composed component builder
         */
        @Deprecated
        public Builder presenterModule(MePresenterModule mePresenterModule) {
            Preconditions.checkNotNull(mePresenterModule);
            return this;
        }

        /**
         * Inject component into builder
         *
         * @param appComponent injectable component
         * @return composed component builder
         */
        public Builder appComponent(AppComponent appComponent) {
            // A null argument fails here rather than at build time.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
