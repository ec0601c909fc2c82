/*
 * Dagger factory that builds a new SavedSearchPresenter on every get(), reading the context,
 * loader manager and view from their providers at that moment. This public factory lets a
 * component in another package wire the package-private presenter class.
 */
package au.com.bratebex.saved.searches;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavedSearchPresenter_Factory implements Factory<SavedSearchPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<LoaderManager> loaderManagerProvider;

  private final Provider<SavedSearchContract.View> viewProvider;

  public SavedSearchPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<LoaderManager> loaderManagerProvider,
      Provider<SavedSearchContract.View> viewProvider) {
    // These asserts only run when the JVM enables assertions; otherwise a null provider fails
    // later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loaderManagerProvider != null;
    this.loaderManagerProvider = loaderManagerProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public SavedSearchPresenter get() {
    return new SavedSearchPresenter(
        contextProvider.get(), loaderManagerProvider.get(), viewProvider.get());
  }

  public static Factory<SavedSearchPresenter> create(
      Provider<Context> contextProvider,
      Provider<LoaderManager> loaderManagerProvider,
      Provider<SavedSearchContract.View> viewProvider) {
    return new SavedSearchPresenter_Factory(contextProvider, loaderManagerProvider, viewProvider);
  }
}
