/*
 * Sets the fragment's analyticsManager and presenter fields from two providers, taking one value
 * from each on every injectMembers call. The static create method is shorthand for the
 * constructor.
 */
package au.com.bratebex.directory;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectoryHomeFragment_MembersInjector
    implements MembersInjector<DirectoryHomeFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<DirectoryHomePresenter> presenterProvider;

  public DirectoryHomeFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DirectoryHomePresenter> presenterProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DirectoryHomeFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DirectoryHomePresenter> presenterProvider) {
    return new DirectoryHomeFragment_MembersInjector(analyticsManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(DirectoryHomeFragment instance) {
    // A null fragment fails here rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsManager = analyticsManagerProvider.get();
    // Each call gets a fresh presenter when the provider builds new ones.
    instance.presenter = presenterProvider.get();
  }
}
