/*
 * Dagger factory for ConnectivityManager: get() resolves a Context from the provider and passes it
 * to AndroidModule.getConnectivityManager. It keeps no instance, so every get() repeats the
 * lookup.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideConnectivityManagerFactory
    implements Factory<ConnectivityManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideConnectivityManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    // These asserts are skipped unless assertions are enabled, so a null argument can slip through
    // and only fail inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // A null service turns into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.getConnectivityManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideConnectivityManagerFactory(module, contextProvider);
  }
}
