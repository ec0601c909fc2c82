/*
 * Assigns the LocationManager and ResiLocationUtil fields of a LocationShadowActivity from two
 * providers. create wraps the constructor, and each injectMembers call asks both providers again,
 * so the injected instances are whatever the providers return at that time. A null activity throws
 * NullPointerException before either provider is used.
 */
package au.com.bratebex.location;

import android.location.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationShadowActivity_MembersInjector
    implements MembersInjector<LocationShadowActivity> {
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<ResiLocationUtil> resiLocationUtilProvider;

  public LocationShadowActivity_MembersInjector(
      Provider<LocationManager> locationManagerProvider,
      Provider<ResiLocationUtil> resiLocationUtilProvider) {
    // These checks run only with assertions enabled; otherwise a null provider is stored and fails
    // only when injectMembers calls it.
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert resiLocationUtilProvider != null;
    this.resiLocationUtilProvider = resiLocationUtilProvider;
  }

  public static MembersInjector<LocationShadowActivity> create(
      Provider<LocationManager> locationManagerProvider,
      Provider<ResiLocationUtil> resiLocationUtilProvider) {
    return new LocationShadowActivity_MembersInjector(
        locationManagerProvider, resiLocationUtilProvider);
  }

  @Override
  public void injectMembers(LocationShadowActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationManager = locationManagerProvider.get();
    instance.resiLocationUtil = resiLocationUtilProvider.get();
  }
}
