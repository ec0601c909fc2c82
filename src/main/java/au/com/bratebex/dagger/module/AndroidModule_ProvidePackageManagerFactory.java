/*
 * Dagger factory for PackageManager: get() takes a Context from the provider and returns
 * AndroidModule.getPackageManager for it. The factory holds no result, so every call asks again.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule_ProvidePackageManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    // Enforced only when assertions are enabled; a null slipping past here fails at the first
    // get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    // A null PackageManager becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.getPackageManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PackageManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvidePackageManagerFactory(module, contextProvider);
  }
}
