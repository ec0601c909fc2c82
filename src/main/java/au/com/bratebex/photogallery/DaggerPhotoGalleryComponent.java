/*
 * Wires up the photo gallery screen's dependencies. A Builder collects a PhotoGalleryModule and an
 * AppComponent, and build checks that both are set. initialize then turns them into a chain of
 * providers that ends in one members injector for PhotoGalleryActivity. Five providers forward to
 * getters on the AppComponent, and the image loader provider sits on top of the image loader
 * factory provider, asking the module for a loader made from the factory. Nothing is cached here,
 * so each inject call asks every provider afresh.
 */
package au.com.bratebex.photogallery;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.imageloader.ImageLoaderFactory;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.IntentUtil;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPhotoGalleryComponent implements PhotoGalleryComponent {
    /**
     * Each provider field is assigned once, in initialize, and is read only when the members
     * injector at its end is built.
     */
    private Provider<AccountUtil> accountUtilProvider;

    private Provider<AnalyticsManager> analyticsManagerProvider;

    private Provider<UiContainer> uiContainerProvider;

    private Provider<IntentUtil> intentUtilProvider;

    private Provider<ImageLoaderFactory> imageLoaderFactoryProvider;

    private Provider<ImageLoader> imageLoaderProvider;

    private MembersInjector<PhotoGalleryActivity> activityMembersInjector;

    /**
     * Reached only through Builder.build, which has already rejected a missing module or
     * AppComponent; the assert checks again only when assertions are enabled.
     */
    private DaggerPhotoGalleryComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Each AppComponent-backed provider copies builder.appComponent into its own field when it
        // is created, so later changes to the builder do not reach it. Its get calls the matching
        // AppComponent getter every time and throws a NullPointerException with the given message
        // if that getter returns null.
        this.accountUtilProvider = new Factory<AccountUtil>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AccountUtil get() {
                return provideAccountUtil();
            }

            public AccountUtil provideAccountUtil() {
                return Preconditions.checkNotNull(
                        appComponent.getAccountUtil(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AnalyticsManager get() {
                return provideAnalyticsManager();
            }

            public AnalyticsManager provideAnalyticsManager() {
                return Preconditions.checkNotNull(
                        appComponent.getAnalyticsManager(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        this.uiContainerProvider = new Factory<UiContainer>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public UiContainer get() {
                return provideUiContainer();
            }

            public UiContainer provideUiContainer() {
                return Preconditions.checkNotNull(
                        appComponent.getUiContainer(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        this.intentUtilProvider = new Factory<IntentUtil>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public IntentUtil get() {
                return provideIntentUtil();
            }

            public IntentUtil provideIntentUtil() {
                return Preconditions.checkNotNull(
                        appComponent.getIntentUtil(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        this.imageLoaderFactoryProvider = new Factory<ImageLoaderFactory>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ImageLoaderFactory get() {
                return provideImageLoaderFactory();
            }

            public ImageLoaderFactory provideImageLoaderFactory() {
                return Preconditions.checkNotNull(
                        appComponent.getImageLoaderFactory(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };

        // Order matters: imageLoaderFactoryProvider is read here, so it has to be assigned above
        // this line.
        this.imageLoaderProvider =
                PhotoGalleryModule_ProvidesImageLoaderFactory.create(
                        builder.module, imageLoaderFactoryProvider);

        // Built last because it takes all five providers; inject only delegates to it.
        this.activityMembersInjector =
                PhotoGalleryActivity_MembersInjector.create(
                        accountUtilProvider,
                        analyticsManagerProvider,
                        uiContainerProvider,
                        intentUtilProvider,
                        imageLoaderProvider);
    }

    @Override
    public void inject(PhotoGalleryActivity activity) {
        activityMembersInjector.injectMembers(activity);
    }

    /**
     * Fluent builder whose setters each reject null at once. The constructor is private and build
     * refuses to go on while either value is unset, so a component is never made from a partial
     * builder.
     */
    public static final class Builder {
        private PhotoGalleryModule module;

        private AppComponent appComponent;

        private Builder() {}

        public PhotoGalleryComponent build() {
            // The module is checked before appComponent, so when both are missing the message
            // names the module.
            if (module == null) {
                throw new IllegalStateException(
                        PhotoGalleryModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerPhotoGalleryComponent(this);
        }

        public Builder setModule(PhotoGalleryModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
