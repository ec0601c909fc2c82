/*
 * Creates an ImageLoader on each get call by taking an ImageLoaderFactory from its provider and
 * passing it to the module's provideImageLoader. A null result throws a NullPointerException with
 * the given message, so callers never receive null. The module and provider are fixed when create
 * or the constructor runs.
 */
package au.com.bratebex.listingdetail;

import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.imageloader.ImageLoaderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PropertyDetailPresenterModule_ProvideImageLoaderFactory
    implements Factory<ImageLoader> {
  private final PropertyDetailPresenterModule module;

  private final Provider<ImageLoaderFactory> imageLoaderFactoryProvider;

  public PropertyDetailPresenterModule_ProvideImageLoaderFactory(
      PropertyDetailPresenterModule module,
      Provider<ImageLoaderFactory> imageLoaderFactoryProvider) {
    assert module != null;
    this.module = module;
    assert imageLoaderFactoryProvider != null;
    this.imageLoaderFactoryProvider = imageLoaderFactoryProvider;
  }

  @Override
  public ImageLoader get() {
    // A factory is requested from the provider on every call, so two get calls can yield different
    // loaders.
    return Preconditions.checkNotNull(
        module.provideImageLoader(imageLoaderFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLoader> create(
      PropertyDetailPresenterModule module,
      Provider<ImageLoaderFactory> imageLoaderFactoryProvider) {
    return new PropertyDetailPresenterModule_ProvideImageLoaderFactory(
        module, imageLoaderFactoryProvider);
  }
}
