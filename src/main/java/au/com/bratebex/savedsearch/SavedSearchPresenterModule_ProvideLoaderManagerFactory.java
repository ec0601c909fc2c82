/*
 * Supplies the LoaderManager of the fragment held by a SavedSearchPresenterModule, calling
 * provideLoaderManager() on each get(). A null result becomes a NullPointerException instead of
 * reaching the presenter. The component wraps this in a DoubleCheck, so in practice it runs once.
 */
package au.com.bratebex.savedsearch;

import android.support.v4.app.LoaderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SavedSearchPresenterModule_ProvideLoaderManagerFactory implements Factory<LoaderManager> {
  private final SavedSearchPresenterModule module;

  public SavedSearchPresenterModule_ProvideLoaderManagerFactory(SavedSearchPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LoaderManager get() {
    return Preconditions.checkNotNull(
        module.provideLoaderManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoaderManager> create(SavedSearchPresenterModule module) {
    return new SavedSearchPresenterModule_ProvideLoaderManagerFactory(module);
  }
}
