/*
 * Supplies MarketConfigUtils by taking a Context from its provider and passing it to
 * UtilModule.createMarketConfigUtils; each get builds a new instance and rejects a null result
 * with a NullPointerException.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;

import au.com.bratebex.utils.MarketConfigUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideMarketConfigUtilsFactory implements Factory<MarketConfigUtils> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvideMarketConfigUtilsFactory(
      UtilModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MarketConfigUtils get() {
    return Preconditions.checkNotNull(
        module.createMarketConfigUtils(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; it does no caching, so two create calls give two
   * independent factories.
   */
  public static Factory<MarketConfigUtils> create(
      UtilModule module, Provider<Context> contextProvider) {
    return new UtilModule_ProvideMarketConfigUtilsFactory(module, contextProvider);
  }
}
