/*
 * Exposes a ResiLocationUtil as a LocationUtil: get takes the instance from its provider and
 * passes it through UtilModule.bindLocationUtil, which returns it as is. Whether callers share one
 * instance depends only on that provider.
 */
package au.com.bratebex.dagger.module;

import au.com.bratebex.location.LocationUtil;
import au.com.bratebex.location.ResiLocationUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideLocationUtilFactory implements Factory<LocationUtil> {
  private final UtilModule module;

  private final Provider<ResiLocationUtil> resiLocationUtilProvider;

  public UtilModule_ProvideLocationUtilFactory(
      UtilModule module, Provider<ResiLocationUtil> resiLocationUtilProvider) {
    // Only checked with assertions enabled.
    assert module != null;
    this.module = module;
    assert resiLocationUtilProvider != null;
    this.resiLocationUtilProvider = resiLocationUtilProvider;
  }

  @Override
  public LocationUtil get() {
    // If the provider yields null, bindLocationUtil passes it through and checkNotNull throws
    // here.
    return Preconditions.checkNotNull(
        module.bindLocationUtil(resiLocationUtilProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationUtil> create(
      UtilModule module, Provider<ResiLocationUtil> resiLocationUtilProvider) {
    return new UtilModule_ProvideLocationUtilFactory(module, resiLocationUtilProvider);
  }
}
