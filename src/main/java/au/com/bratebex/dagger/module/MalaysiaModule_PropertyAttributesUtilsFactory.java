/*
 * Supplies PropertyAttributesUtils by pulling a Context and a CurrencyFormattingUtils from their
 * providers and passing both to MalaysiaModule.createPropertyAttributesUtils. Nothing is cached:
 * each get call fetches the provider values again and asks the module for a new object, so any
 * sharing depends on how the providers themselves behave.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;

import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.PropertyAttributesUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MalaysiaModule_PropertyAttributesUtilsFactory
    implements Factory<PropertyAttributesUtils> {
  private final MalaysiaModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;

  public MalaysiaModule_PropertyAttributesUtilsFactory(
      MalaysiaModule module,
      Provider<Context> contextProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider) {
    // These asserts run only when Java assertions are enabled; without them a null argument is
    // stored and fails later inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert currencyFormattingUtilsProvider != null;
    this.currencyFormattingUtilsProvider = currencyFormattingUtilsProvider;
  }

  @Override
  public PropertyAttributesUtils get() {
    // Provider order matches the module method's parameters: context first, then the formatter.
    return Preconditions.checkNotNull(
        module.createPropertyAttributesUtils(
            contextProvider.get(), currencyFormattingUtilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PropertyAttributesUtils> create(
      MalaysiaModule module,
      Provider<Context> contextProvider,
      Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider) {
    return new MalaysiaModule_PropertyAttributesUtilsFactory(
        module, contextProvider, currencyFormattingUtilsProvider);
  }
}
