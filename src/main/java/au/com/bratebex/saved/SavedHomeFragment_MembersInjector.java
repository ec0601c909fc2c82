/*
 * Fills SavedHomeFragment's analyticsManager and presenter fields from two Dagger providers,
 * calling get() on each for every injection. The static create method builds the injector, and the
 * constructor asserts that neither provider is null.
 */
package au.com.bratebex.saved;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SavedHomeFragment_MembersInjector implements MembersInjector<SavedHomeFragment> {
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<SavedHomePresenter> presenterProvider;

  public SavedHomeFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsProvider,
      Provider<SavedHomePresenter> presenterProvider) {  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SavedHomeFragment> create(
      Provider<AnalyticsManager> analyticsProvider,
      Provider<SavedHomePresenter> presenterProvider) {  
    return new SavedHomeFragment_MembersInjector(analyticsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SavedHomeFragment instance) {
    // A null fragment fails at once with NullPointerException, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // analyticsManager is set before presenter; both fields are package-private, so this class in
    // the same package can write them directly.
    instance.analyticsManager = analyticsProvider.get();
    instance.presenter = presenterProvider.get();
  }

}
