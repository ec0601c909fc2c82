/*
 * Dagger factory that builds a LocationManager on demand by reading a Context from its provider
 * and calling AndroidModule.getLocationManager. Each get() repeats this, since nothing is stored.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideLocationManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    // These checks only fire with assertions enabled; otherwise a null reaches get() and fails
    // there.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    // Turns a null LocationManager into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getLocationManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideLocationManagerFactory(module, contextProvider);
  }
}
