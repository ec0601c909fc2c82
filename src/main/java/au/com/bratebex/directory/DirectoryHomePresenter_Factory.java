/*
 * Builds a new presenter on every get, fetching the view from its provider, then runs the members
 * injector over the result before returning it. create wraps the constructor.
 */
package au.com.bratebex.directory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DirectoryHomePresenter_Factory implements Factory<DirectoryHomePresenter> {
  private final MembersInjector<DirectoryHomePresenter> membersInjector;
  private final Provider<DirectoryHomeContract.View> viewProvider;

  public DirectoryHomePresenter_Factory(
      MembersInjector<DirectoryHomePresenter> membersInjector,
      Provider<DirectoryHomeContract.View> viewProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public DirectoryHomePresenter get() {
    // The presenter is constructed first and then passed through the injector. With the no-op
    // injector the component uses, it is returned unchanged.
    return MembersInjectors.injectMembers(
        membersInjector, new DirectoryHomePresenter(viewProvider.get()));
  }

  public static Factory<DirectoryHomePresenter> create(
      MembersInjector<DirectoryHomePresenter> membersInjector,
      Provider<DirectoryHomeContract.View> viewProvider) {
    return new DirectoryHomePresenter_Factory(membersInjector, viewProvider);
  }
}
