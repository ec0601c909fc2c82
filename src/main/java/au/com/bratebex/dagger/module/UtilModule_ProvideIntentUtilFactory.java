/*
 * Supplies IntentUtil by pulling a Context and a PackageManager from their providers and passing
 * them to UtilModule.createIntentUtil. Each get call builds a new IntentUtil, since the module
 * method constructs one every time and this factory keeps no copy.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;
import android.content.pm.PackageManager;

import au.com.bratebex.utils.IntentUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideIntentUtilFactory implements Factory<IntentUtil> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PackageManager> packageManagerProvider;

  public UtilModule_ProvideIntentUtilFactory(
      UtilModule module,
      Provider<Context> contextProvider,
      Provider<PackageManager> packageManagerProvider) {
    // These asserts guard the three arguments only when assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert packageManagerProvider != null;
    this.packageManagerProvider = packageManagerProvider;
  }

  @Override
  public IntentUtil get() {
    // A null from the module turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.createIntentUtil(contextProvider.get(), packageManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IntentUtil> create(
      UtilModule module,
      Provider<Context> contextProvider,
      Provider<PackageManager> packageManagerProvider) {
    return new UtilModule_ProvideIntentUtilFactory(module, contextProvider, packageManagerProvider);
  }
}
