/*
 * Dagger factory for ResiData. Each get() resolves a Context and a ContentResolver from the two
 * providers and passes both to ContentProviderModule.createResiData, which constructs a new
 * ResiData. Nothing is cached, so callers get a separate instance per get() unless whoever holds
 * this factory caches it.
 */
package au.com.bratebex.dagger.module;

import android.content.ContentResolver;
import android.content.Context;

import au.com.bratebex.data.ResiData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentProviderModule_ProvideResiDataFactory implements Factory<ResiData> {
  private final ContentProviderModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ContentResolver> contentResolverProvider;

  public ContentProviderModule_ProvideResiDataFactory(
      ContentProviderModule module,
      Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider) {
    // assert checks only run when assertions are enabled; without them a null argument is stored
    // and fails at get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert contentResolverProvider != null;
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public ResiData get() {
    // The Context provider is asked before the ContentResolver provider; if the module returned
    // null, this would throw NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.createResiData(contextProvider.get(), contentResolverProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ResiData> create(
      ContentProviderModule module,
      Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider) {
    return new ContentProviderModule_ProvideResiDataFactory(
        module, contextProvider, contentResolverProvider);
  }
}
