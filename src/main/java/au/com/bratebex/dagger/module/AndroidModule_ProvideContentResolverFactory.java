/*
 * Dagger factory for ContentResolver that fetches a Context from its provider and forwards it to
 * AndroidModule.getContentResolver. No result is kept, so each get() calls the module once more.
 */
package au.com.bratebex.dagger.module;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideContentResolverFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    // Only enforced when assertions are on; with them off, a null provider surfaces later as an
    // exception in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    // Rejects a null resolver with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        module.getContentResolver(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentResolver> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideContentResolverFactory(module, contextProvider);
  }
}
