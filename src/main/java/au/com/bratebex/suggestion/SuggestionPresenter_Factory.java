/*
 * Builds a SuggestionPresenter from four providers, taking a fresh value from each on every get().
 * Nothing is cached, so each get() makes a new presenter, and that constructor calls initLoader on
 * the LoaderManager it receives.
 */
package au.com.bratebex.suggestion;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.selmelia.regional.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuggestionPresenter_Factory implements Factory<SuggestionPresenter> {
  private final Provider<Context> contextProvider;
  private final Provider<LoaderManager> loaderManagerProvider;
  private final Provider<SuggestionContract.View> viewProvider;
  private final Provider<ApiClient> apiClientProvider;

  public SuggestionPresenter_Factory(Provider<Context> contextProvider, Provider<LoaderManager> loaderManagerProvider, Provider<SuggestionContract.View> viewProvider, Provider<ApiClient> apiClientProvider) {  
    // The asserts check only when assertions are enabled; otherwise a null provider fails later
    // inside get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loaderManagerProvider != null;
    this.loaderManagerProvider = loaderManagerProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SuggestionPresenter get() {  
    // Arguments are drawn in constructor order: context, loader manager, view, then ApiClient.
    return new SuggestionPresenter(contextProvider.get(), loaderManagerProvider.get(), viewProvider.get(), apiClientProvider.get());
  }

  public static Factory<SuggestionPresenter> create(Provider<Context> contextProvider, Provider<LoaderManager> loaderManagerProvider, Provider<SuggestionContract.View> viewProvider, Provider<ApiClient> apiClientProvider) {  
    return new SuggestionPresenter_Factory(contextProvider, loaderManagerProvider, viewProvider, apiClientProvider);
  }
}
