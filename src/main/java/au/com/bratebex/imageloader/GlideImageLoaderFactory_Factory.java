/*
 * Supplies GlideImageLoaderFactory instances through Dagger's Factory interface. Each get call
 * builds a new factory from the PerformanceDetectUtil that the provider returns at that moment.
 */
package au.com.bratebex.imageloader;

import au.com.bratebex.utils.PerformanceDetectUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlideImageLoaderFactory_Factory implements Factory<GlideImageLoaderFactory> {
  private final Provider<PerformanceDetectUtil> performanceDetectUtilProvider;

  public GlideImageLoaderFactory_Factory(
      Provider<PerformanceDetectUtil> performanceDetectUtilProvider) {
    // This null check runs only when Java assertions are enabled.
    assert performanceDetectUtilProvider != null;
    this.performanceDetectUtilProvider = performanceDetectUtilProvider;
  }

  @Override
  public GlideImageLoaderFactory get() {
    return new GlideImageLoaderFactory(performanceDetectUtilProvider.get());
  }

  /**
   * A static entry point that does the same as the constructor.
   */
  public static Factory<GlideImageLoaderFactory> create(
      Provider<PerformanceDetectUtil> performanceDetectUtilProvider) {
    return new GlideImageLoaderFactory_Factory(performanceDetectUtilProvider);
  }
}
