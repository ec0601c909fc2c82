/*
 * Supplies CurrencyFormattingUtils by taking a Context from its provider and handing it to
 * MalaysiaModule.createCurrencyFormattingUtils; each get call repeats both steps, so every call
 * yields a new formatter object.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;

import au.com.bratebex.utils.CurrencyFormattingUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MalaysiaModule_ProvideCurrencyFormattingUtilsFactory
    implements Factory<CurrencyFormattingUtils> {
  private final MalaysiaModule module;

  private final Provider<Context> contextProvider;

  public MalaysiaModule_ProvideCurrencyFormattingUtilsFactory(
      MalaysiaModule module, Provider<Context> contextProvider) {
    // Only enforced when assertions are on.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CurrencyFormattingUtils get() {
    // checkNotNull throws NullPointerException with the given message if the module returns null,
    // so callers never receive null.
    return Preconditions.checkNotNull(
        module.createCurrencyFormattingUtils(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CurrencyFormattingUtils> create(
      MalaysiaModule module, Provider<Context> contextProvider) {
    return new MalaysiaModule_ProvideCurrencyFormattingUtilsFactory(module, contextProvider);
  }
}
