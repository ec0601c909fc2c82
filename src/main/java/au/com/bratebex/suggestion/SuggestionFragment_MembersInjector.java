/*
 * Fills four package-private fields of a SuggestionFragment from providers held since
 * construction. Each injectMembers call asks every provider anew. With the presenter factory that
 * DaggerSuggestionComponent passes in, each injection therefore constructs a new presenter.
 */
package au.com.bratebex.suggestion;

import au.com.bratebex.data.ResiData;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuggestionFragment_MembersInjector implements MembersInjector<SuggestionFragment> {
  private final Provider<SuggestionPresenter> presenterProvider;
  private final Provider<CommandController> commandControllerProvider;
  private final Provider<ResiData> resiDataProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public SuggestionFragment_MembersInjector(Provider<SuggestionPresenter> presenterProvider, Provider<CommandController> commandControllerProvider, Provider<ResiData> resiDataProvider, Provider<AnalyticsManager> analyticsManagerProvider) {  
    // These asserts check only when assertions are enabled; otherwise a null provider surfaces
    // later as a NullPointerException in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert commandControllerProvider != null;
    this.commandControllerProvider = commandControllerProvider;
    assert resiDataProvider != null;
    this.resiDataProvider = resiDataProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<SuggestionFragment> create(Provider<SuggestionPresenter> presenterProvider, Provider<CommandController> commandControllerProvider, Provider<ResiData> resiDataProvider, Provider<AnalyticsManager> analyticsManagerProvider) {  
      return new SuggestionFragment_MembersInjector(presenterProvider, commandControllerProvider, resiDataProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(SuggestionFragment instance) {  
    // A null fragment is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Getting the presenter runs its constructor, which registers loader 0 with the fragment's
    // LoaderManager before the other three fields are set.
    instance.presenter = presenterProvider.get();
    instance.commandController = commandControllerProvider.get();
    instance.resiData = resiDataProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  
}
