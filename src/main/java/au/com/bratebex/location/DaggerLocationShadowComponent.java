/*
 * Builds a component that injects a LocationShadowActivity with the LocationManager and
 * ResiLocationUtil exposed by an AppComponent. The Builder requires setAppComponent before build.
 * initialize wraps each AppComponent getter in a Factory that rejects null and hands both
 * factories to the members injector. Each inject call asks the AppComponent again, so the activity
 * receives whatever those getters return at that moment.
 */
package au.com.bratebex.location;

import android.location.LocationManager;

import au.com.bratebex.dagger.component.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLocationShadowComponent implements LocationShadowComponent {

  private Provider<LocationManager> locationManagerProvider;

  private Provider<ResiLocationUtil> resiLocationUtilProvider;

  private MembersInjector<LocationShadowActivity> activityMembersInjector;

  private DaggerLocationShadowComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.locationManagerProvider = new Factory<LocationManager>() {
      // Captures the AppComponent when initialize runs, so later changes to the builder do not
      // affect this factory.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public LocationManager get() {
        return getLocationManager();
      }

      public LocationManager getLocationManager() {
        // A null from the AppComponent getter throws NullPointerException with this message.
        return Preconditions.checkNotNull(appComponent.getLocationManager(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.resiLocationUtilProvider = new Factory<ResiLocationUtil>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ResiLocationUtil get() {
        return getResiLocationUtil();
      }

      public ResiLocationUtil getResiLocationUtil() {
        return Preconditions.checkNotNull(appComponent.getResiLocationUtil(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.activityMembersInjector = LocationShadowActivity_MembersInjector.create(locationManagerProvider, resiLocationUtilProvider);
  }

  @Override
  public void inject(LocationShadowActivity activity) {
    activityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {

    private AppComponent appComponent;

    private Builder() {
    }

    public LocationShadowComponent build() {
      // Calling build without setAppComponent throws IllegalStateException naming the AppComponent
      // class.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerLocationShadowComponent(this);
    }

    public Builder setAppComponent(AppComponent component) {
      // A null component is rejected here, before build is reached.
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
