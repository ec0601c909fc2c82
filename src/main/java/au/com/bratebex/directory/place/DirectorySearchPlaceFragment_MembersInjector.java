/*
 * Sets a fragment's presenter field from the presenter provider. The component creates one of
 * these in initialize() and calls it from inject().
 */
package au.com.bratebex.directory.place;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectorySearchPlaceFragment_MembersInjector
    implements MembersInjector<DirectorySearchPlaceFragment> {
  private final Provider<DirectorySearchPlacePresenter> presenterProvider;

  public DirectorySearchPlaceFragment_MembersInjector(
      Provider<DirectorySearchPlacePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DirectorySearchPlaceFragment> create(
      Provider<DirectorySearchPlacePresenter> presenterProvider) {
    return new DirectorySearchPlaceFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DirectorySearchPlaceFragment instance) {
    // A null fragment is rejected with a NullPointerException before the provider is asked, so no
    // presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
