/*
 * Dagger factory for ImageLoaderFactory that asks its provider for a GlideImageLoaderFactory and
 * passes it through AppModule.imageLoaderFactory, which returns it unchanged as the abstract type.
 * Nothing is cached, so whether callers share one loader factory depends on the provider given
 * here.
 */
package au.com.bratebex.dagger.module;

import au.com.bratebex.imageloader.GlideImageLoaderFactory;
import au.com.bratebex.imageloader.ImageLoaderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideImageLoaderFactoryFactory implements Factory<ImageLoaderFactory> {
  private final AppModule module;
  private final Provider<GlideImageLoaderFactory> glideImageLoaderFactoryProvider;

  public AppModule_ProvideImageLoaderFactoryFactory(
      AppModule module, Provider<GlideImageLoaderFactory> glideImageLoaderFactoryProvider) {
    assert module != null;
    this.module = module;
    // Only checked when assertions are enabled; otherwise a null provider fails at get().
    assert glideImageLoaderFactoryProvider != null;
    this.glideImageLoaderFactoryProvider = glideImageLoaderFactoryProvider;
  }

  @Override
  public ImageLoaderFactory get() {
    // The Glide factory is resolved first, then handed to the module; a null from either path ends
    // in NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.imageLoaderFactory(glideImageLoaderFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLoaderFactory> create(
      AppModule module, Provider<GlideImageLoaderFactory> glideImageLoaderFactoryProvider) {
    return new AppModule_ProvideImageLoaderFactoryFactory(
        module, glideImageLoaderFactoryProvider);
  }
}
