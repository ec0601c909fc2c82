/*
 * Implements MapComponent by wiring three dependencies of BaseMapFragment out of an AppComponent.
 * The Builder requires the AppComponent. initialize then wraps three of its getters in providers
 * and hands them to the fragment's members injector, and inject delegates to that injector.
 * Nothing is cached here: every provider call goes back to the AppComponent.
 */
package au.com.bratebex.map;

import au.com.bratebex.app.ui.fragments.BaseMapFragment;
import au.com.bratebex.app.ui.fragments.BaseMapFragment_MembersInjector;
import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.imageloader.ImageLoaderFactory;
import au.com.bratebex.location.LocationUtil;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMapComponent implements MapComponent {
  private Provider<ImageLoaderFactory> imageLoaderFactoryProvider;

  private Provider<LocationUtil> locationUtilProvider;

  private Provider<ResiData> resiDataProvider;

  private MembersInjector<BaseMapFragment> baseMapFragmentMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already checked that
   * appComponent is set.
   */
  private DaggerMapComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.imageLoaderFactoryProvider =
        new Factory<ImageLoaderFactory>() {
          // Captured when the provider is created. Each get() calls the AppComponent getter afresh
          // and throws NullPointerException with the message below if it returns null.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ImageLoaderFactory get() {
            return Preconditions.checkNotNull(
                appComponent.getImageLoaderFactory(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.locationUtilProvider =
        new Factory<LocationUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LocationUtil get() {
            return Preconditions.checkNotNull(
                appComponent.getLocationUtil(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.resiDataProvider =
        new Factory<ResiData>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ResiData get() {
            return Preconditions.checkNotNull(
                appComponent.getResiData(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must follow the three assignments above, because create receives the field values at this
    // moment and a provider assigned later would reach the injector as null. The arguments are
    // positional, so their order must match create's parameters.
    this.baseMapFragmentMembersInjector =
        BaseMapFragment_MembersInjector.create(
            imageLoaderFactoryProvider, locationUtilProvider, resiDataProvider);
  }

  @Override
  public void inject(BaseMapFragment fragment) {
    baseMapFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public MapComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMapComponent(this);
    }

    /**
     * The module is null-checked and then discarded, since nothing in this component reads it.
     * Calling this changes nothing, but it throws on null.
     */
    @Deprecated
    public Builder setMapPresenterModule(MapPresenterModule mapPresenterModule) {
      Preconditions.checkNotNull(mapPresenterModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
