/*
 * Dagger factory that builds a DirectorySuggestionPresenter from a context provider, an api client
 * provider and a view provider, then runs the given members injector on it. The component creates
 * it once in initialize, and the fragment's members injector calls get on each injection.
 */
package au.com.bratebex.directory.suggestion;

import android.content.Context;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DirectorySuggestionPresenter_Factory implements Factory<DirectorySuggestionPresenter> {
  private final MembersInjector<DirectorySuggestionPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DirectorySuggestionContract.View> viewProvider;

  public DirectorySuggestionPresenter_Factory(
      MembersInjector<DirectorySuggestionPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<DirectorySuggestionContract.View> viewProvider) {
    // These asserts check for null providers only when Java assertions are enabled. Otherwise a
    // null provider surfaces as NullPointerException on the first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public DirectorySuggestionPresenter get() {
    // Every get builds a new presenter from a fresh context, api client and view, then passes it through the
    // members injector. The component supplies a no-op injector, so the constructor's arguments
    // are all the presenter receives.
    return MembersInjectors.injectMembers(
        membersInjector, new DirectorySuggestionPresenter(contextProvider.get(), apiClientProvider.get(), viewProvider.get()));
  }

  /**
   * Static shorthand for the constructor, used by the component's initialize.
   */
  public static Factory<DirectorySuggestionPresenter> create(
      MembersInjector<DirectorySuggestionPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<DirectorySuggestionContract.View> viewProvider) {
    return new DirectorySuggestionPresenter_Factory(membersInjector, contextProvider, apiClientProvider, viewProvider);
  }
}
