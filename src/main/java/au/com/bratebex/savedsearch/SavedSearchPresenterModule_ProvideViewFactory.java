/*
 * Supplies the SavedSearchContract.View held by a SavedSearchPresenterModule, calling getView() on
 * every get() without caching. A null view throws a NullPointerException with the message below,
 * so the presenter never receives a null view from here.
 */
package au.com.bratebex.savedsearch;

import au.com.bratebex.saved.searches.SavedSearchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SavedSearchPresenterModule_ProvideViewFactory
    implements Factory<SavedSearchContract.View> {
  private final SavedSearchPresenterModule module;

  public SavedSearchPresenterModule_ProvideViewFactory(SavedSearchPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SavedSearchContract.View get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SavedSearchContract.View> create(SavedSearchPresenterModule module) {
    return new SavedSearchPresenterModule_ProvideViewFactory(module);
  }
}
