/*
 * Dagger factory for RxPermissions that resolves a Context from its provider and lets
 * AppModule.rxPermissions fetch the instance and turn off its logging. That setup runs again on
 * each get().
 */
package au.com.bratebex.dagger.module;

import android.content.Context;

import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRxPermissionsFactory implements Factory<RxPermissions> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvideRxPermissionsFactory(
      AppModule module, Provider<Context> contextProvider) {
    // Only enforced with assertions enabled; a null getting past here fails inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxPermissions get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.rxPermissions(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxPermissions> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideRxPermissionsFactory(module, contextProvider);
  }
}
