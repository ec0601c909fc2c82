/*
 * Fills BaseMapFragment's three injected fields from providers. The injector keeps one provider
 * per field, and each injectMembers call pulls a fresh value from every provider.
 */
package au.com.bratebex.app.ui.fragments;

import au.com.bratebex.data.ResiData;
import au.com.bratebex.imageloader.ImageLoaderFactory;
import au.com.bratebex.location.LocationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMapFragment_MembersInjector implements MembersInjector<BaseMapFragment> {
  private final Provider<ImageLoaderFactory> imageLoaderFactoryProvider;
  private final Provider<LocationUtil> locationUtilProvider;
  private final Provider<ResiData> resiDataProvider;

  public BaseMapFragment_MembersInjector(
      Provider<ImageLoaderFactory> imageLoaderFactoryProvider,
      Provider<LocationUtil> locationUtilProvider,
      Provider<ResiData> resiDataProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert imageLoaderFactoryProvider != null;
    this.imageLoaderFactoryProvider = imageLoaderFactoryProvider;  
    assert locationUtilProvider != null;
    this.locationUtilProvider = locationUtilProvider;  
    assert resiDataProvider != null;
    this.resiDataProvider = resiDataProvider;
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<BaseMapFragment> create(
      Provider<ImageLoaderFactory> imageLoaderFactoryProvider,
      Provider<LocationUtil> locationUtilProvider,
      Provider<ResiData> resiDataProvider) {  
    return new BaseMapFragment_MembersInjector(
        imageLoaderFactoryProvider, locationUtilProvider, resiDataProvider);
  }

  @Override
  public void injectMembers(BaseMapFragment instance) {  
    // A null target fails fast with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether fragments share the same instances depends on each provider's scope.
    instance.imageLoaderFactory = imageLoaderFactoryProvider.get();
    instance.locationUtil = locationUtilProvider.get();
    instance.resiData = resiDataProvider.get();
  }

}
