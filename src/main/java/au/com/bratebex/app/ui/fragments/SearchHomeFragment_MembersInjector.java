/*
 * Dagger members injector that fills SearchHomeFragment's three injected fields from providers
 * supplied at construction; create is a static factory wrapping the constructor.
 */
package au.com.bratebex.app.ui.fragments;

import au.com.bratebex.app.ui.presenters.SearchHomePresenter;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchHomeFragment_MembersInjector implements MembersInjector<SearchHomeFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SearchHomePresenter> presenterProvider;

  private final Provider<CommandController> commandControllerProvider;

  public SearchHomeFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SearchHomePresenter> presenterProvider,
      Provider<CommandController> commandControllerProvider) {
    // These asserts run only when Java assertions are enabled, so otherwise a null provider is
    // accepted here and fails later in injectMembers.
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert commandControllerProvider != null;
    this.commandControllerProvider = commandControllerProvider;
  }

  public static MembersInjector<SearchHomeFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SearchHomePresenter> presenterProvider,
      Provider<CommandController> commandControllerProvider) {
    return new SearchHomeFragment_MembersInjector(
        analyticsManagerProvider, presenterProvider, commandControllerProvider);
  }

  @Override
  public void injectMembers(SearchHomeFragment instance) {
    // A null fragment is rejected with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again, so whether instances are shared across fragments
    // depends on the providers' scope.
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.presenter = presenterProvider.get();
    instance.commandController = commandControllerProvider.get();
  }
}
