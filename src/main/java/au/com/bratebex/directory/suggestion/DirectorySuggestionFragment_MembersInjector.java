/*
 * Dagger members injector that sets the fragment's analyticsManager and presenter fields from two
 * providers held since construction.
 */
package au.com.bratebex.directory.suggestion;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectorySuggestionFragment_MembersInjector
    implements MembersInjector<DirectorySuggestionFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<DirectorySuggestionPresenter> presenterProvider;

  public DirectorySuggestionFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DirectorySuggestionPresenter> presenterProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DirectorySuggestionFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DirectorySuggestionPresenter> presenterProvider) {
    return new DirectorySuggestionFragment_MembersInjector(
        analyticsManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(DirectorySuggestionFragment instance) {
    // A null fragment fails at once with NullPointerException. Each call asks both providers
    // again, so with the component's unscoped presenter factory every injection gets a new
    // presenter. The AnalyticsManager is whatever the AppComponent returns at that moment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
