/*
 * Builds a SavedHomePresenter for Dagger: it takes the view from its provider, constructs the
 * presenter, then runs the members injector on it before returning. The static create method is
 * the entry point, and the constructor asserts that both dependencies are non-null.
 */
package au.com.bratebex.saved;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SavedHomePresenter_Factory implements Factory<SavedHomePresenter> {
  private final MembersInjector<SavedHomePresenter> membersInjector;
  private final Provider<SavedHomeView> viewProvider;

  public SavedHomePresenter_Factory(
      MembersInjector<SavedHomePresenter> membersInjector,
      Provider<SavedHomeView> viewProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public SavedHomePresenter get() {
    // Each get() call creates a new presenter instance.
    return MembersInjectors.injectMembers(membersInjector, new SavedHomePresenter(viewProvider.get()));
  }

  public static Factory<SavedHomePresenter> create(
      MembersInjector<SavedHomePresenter> membersInjector,
      Provider<SavedHomeView> viewProvider) {  
    return new SavedHomePresenter_Factory(membersInjector, viewProvider);
  }

}
