/*
 * Supplies DataMigrationUtils by reading a Context and an AccountUtil from their providers and
 * passing them to MalaysiaModule.createDataMigrationUtils. The module, not this class, picks the
 * concrete type; this factory only wires the inputs and guards the result against null.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;

import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.DataMigrationUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MalaysiaModule_ProvideDataMigrationUtilsFactory
    implements Factory<DataMigrationUtils> {
  private final MalaysiaModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AccountUtil> accountUtilProvider;

  public MalaysiaModule_ProvideDataMigrationUtilsFactory(
      MalaysiaModule module,
      Provider<Context> contextProvider,
      Provider<AccountUtil> accountUtilProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
  }

  @Override
  public DataMigrationUtils get() {
    // Both providers are queried on every call, before the module method runs; an exception from
    // either provider propagates out of get unchanged.
    return Preconditions.checkNotNull(
        module.createDataMigrationUtils(contextProvider.get(), accountUtilProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<DataMigrationUtils> create(
      MalaysiaModule module,
      Provider<Context> contextProvider,
      Provider<AccountUtil> accountUtilProvider) {
    return new MalaysiaModule_ProvideDataMigrationUtilsFactory(
        module, contextProvider, accountUtilProvider);
  }
}
