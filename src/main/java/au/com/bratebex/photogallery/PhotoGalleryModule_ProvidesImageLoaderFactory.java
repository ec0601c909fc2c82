/*
 * Supplies an ImageLoader: each get fetches a factory from its provider and asks the module for a
 * loader, and a null loader is rejected with a NullPointerException.
 */
package au.com.bratebex.photogallery;

import au.com.bratebex.imageloader.ImageLoader;
import au.com.bratebex.imageloader.ImageLoaderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhotoGalleryModule_ProvidesImageLoaderFactory
    implements Factory<ImageLoader> {
  private final PhotoGalleryModule module;

  private final Provider<ImageLoaderFactory> imageLoaderFactoryProvider;

  public PhotoGalleryModule_ProvidesImageLoaderFactory(
      PhotoGalleryModule module, Provider<ImageLoaderFactory> imageLoaderFactoryProvider) {
    assert module != null;
    this.module = module;
    assert imageLoaderFactoryProvider != null;
    this.imageLoaderFactoryProvider = imageLoaderFactoryProvider;
  }

  /**
   * No caching here: two get calls make two provideImageLoader calls, and the factory provider is
   * queried each time.
   */
  @Override
  public ImageLoader get() {
    return Preconditions.checkNotNull(
        module.provideImageLoader(imageLoaderFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLoader> create(
      PhotoGalleryModule module, Provider<ImageLoaderFactory> imageLoaderFactoryProvider) {
    return new PhotoGalleryModule_ProvidesImageLoaderFactory(module, imageLoaderFactoryProvider);
  }
}
