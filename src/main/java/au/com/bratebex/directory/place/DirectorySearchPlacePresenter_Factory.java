/*
 * Builds a new presenter on every get() by pulling the context, view and data from their
 * providers, then runs the members injector over it. Nothing is cached, so every call returns a
 * separate presenter bound to the same view and list.
 */
package au.com.bratebex.directory.place;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

public final class DirectorySearchPlacePresenter_Factory implements Factory<DirectorySearchPlacePresenter> {
  private final MembersInjector<DirectorySearchPlacePresenter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<DirectorySearchPlaceContract.View> viewProvider;

  private final Provider<List<String>> dataProvider;

  public DirectorySearchPlacePresenter_Factory(
      MembersInjector<DirectorySearchPlacePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<DirectorySearchPlaceContract.View> viewProvider,
      Provider<List<String>> dataProvider) {
    // These checks only run when assertions are enabled. Otherwise a null provider surfaces later,
    // as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public DirectorySearchPlacePresenter get() {
    // The arguments are resolved in context, view, data order. If an earlier provider throws, the
    // later ones are never asked.
    return MembersInjectors.injectMembers(
        membersInjector,
        new DirectorySearchPlacePresenter(
            contextProvider.get(), viewProvider.get(), dataProvider.get()));
  }

  public static Factory<DirectorySearchPlacePresenter> create(
      MembersInjector<DirectorySearchPlacePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<DirectorySearchPlaceContract.View> viewProvider,
      Provider<List<String>> dataProvider) {
    return new DirectorySearchPlacePresenter_Factory(
        membersInjector, contextProvider, viewProvider, dataProvider);
  }
}
