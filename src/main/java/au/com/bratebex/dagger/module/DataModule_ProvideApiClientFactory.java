/*
 * Dagger factory for ApiClient that holds five providers matching createApiClient's parameters. On
 * each get() it resolves context, API key, stage, AccountUtil and error handler in that order and
 * passes them to DataModule.createApiClient. Nothing is cached, so every get() builds a new client
 * and reads the auth token again.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;

import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.Stage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideApiClientFactory implements Factory<ApiClient> {
  private final DataModule module;
  private final Provider<Context> contextProvider;
  /**
   * Its String becomes the apiKey argument of createApiClient.
   */
  private final Provider<String> stringProvider;
  private final Provider<Stage> stageProvider;
  private final Provider<AccountUtil> accountUtilProvider;
  private final Provider<ApiClient.UnhandledErrorHandler> unhandledErrorHandlerProvider;

  public DataModule_ProvideApiClientFactory(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<String> stringProvider,
      Provider<Stage> stageProvider,
      Provider<AccountUtil> accountUtilProvider,
      Provider<ApiClient.UnhandledErrorHandler> unhandledErrorHandlerProvider) {
    // Checked only when assertions are enabled; with them off a null provider is stored and throws
    // once get() calls it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
    assert stageProvider != null;
    this.stageProvider = stageProvider;
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert unhandledErrorHandlerProvider != null;
    this.unhandledErrorHandlerProvider = unhandledErrorHandlerProvider;
  }

  @Override
  public ApiClient get() {
    // Providers are resolved left to right before createApiClient runs, so a failing Stage
    // provider stops the build before AccountUtil or the handler is asked; a null client throws
    // with this message.
    return Preconditions.checkNotNull(
        module.createApiClient(
            contextProvider.get(),
            stringProvider.get(),
            stageProvider.get(),
            accountUtilProvider.get(),
            unhandledErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that takes the same module and five providers in constructor order and
   * returns the factory as a Factory of ApiClient.
   */
  public static Factory<ApiClient> create(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<String> stringProvider,
      Provider<Stage> stageProvider,
      Provider<AccountUtil> accountUtilProvider,
      Provider<ApiClient.UnhandledErrorHandler> unhandledErrorHandlerProvider) {
    return new DataModule_ProvideApiClientFactory(
        module,
        contextProvider,
        stringProvider,
        stageProvider,
        accountUtilProvider,
        unhandledErrorHandlerProvider);
  }
}
