/*
 * A Dagger factory that builds a ResiLocationUtil from three providers. Each get() creates a new
 * instance with its own state subject, so a retry() on one instance never reaches streams obtained
 * from another.
 */
package au.com.bratebex.location;

import android.content.Context;
import android.location.LocationManager;

import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResiLocationUtil_Factory implements Factory<ResiLocationUtil> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<RxPermissions> permissionsProvider;

  public ResiLocationUtil_Factory(
      Provider<Context> contextProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<RxPermissions> permissionsProvider) {
    // These null checks run only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert permissionsProvider != null;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public ResiLocationUtil get() {
    // Every provider is resolved again on each get(), not once when the factory is created.
    return new ResiLocationUtil(
        contextProvider.get(), locationManagerProvider.get(), permissionsProvider.get());
  }

  public static Factory<ResiLocationUtil> create(
      Provider<Context> contextProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<RxPermissions> permissionsProvider) {
    return new ResiLocationUtil_Factory(contextProvider, locationManagerProvider, permissionsProvider);
  }
}
