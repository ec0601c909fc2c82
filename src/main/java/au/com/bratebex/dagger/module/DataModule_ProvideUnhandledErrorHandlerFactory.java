/*
 * Hands out the ApiClient.UnhandledErrorHandler that a DataModule builds; create and the
 * constructor bind the module, and every get call delegates to it without caching the handler.
 */
package au.com.bratebex.dagger.module;

import com.selmelia.regional.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideUnhandledErrorHandlerFactory
    implements Factory<ApiClient.UnhandledErrorHandler> {
  private final DataModule module;

  public DataModule_ProvideUnhandledErrorHandlerFactory(DataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApiClient.UnhandledErrorHandler get() {
    // A null handler throws NullPointerException carrying this message instead of reaching
    // callers.
    return Preconditions.checkNotNull(
        module.createUnhandledErrorHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiClient.UnhandledErrorHandler> create(DataModule module) {
    return new DataModule_ProvideUnhandledErrorHandlerFactory(module);
  }
}
