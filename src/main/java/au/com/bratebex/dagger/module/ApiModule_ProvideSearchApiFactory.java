/*
 * Dagger factory for SearchApi that needs no providers and forwards to ApiModule.getSearchApi on
 * every get().
 */
package au.com.bratebex.dagger.module;

import com.selmelia.regional.search.SearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideSearchApiFactory implements Factory<SearchApi> {
  private final ApiModule module;

  public ApiModule_ProvideSearchApiFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SearchApi get() {
    // If the static field is still null when get() runs, this throws NullPointerException rather
    // than handing out null.
    return Preconditions.checkNotNull(
        module.getSearchApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchApi> create(ApiModule module) {
    return new ApiModule_ProvideSearchApiFactory(module);
  }
}
