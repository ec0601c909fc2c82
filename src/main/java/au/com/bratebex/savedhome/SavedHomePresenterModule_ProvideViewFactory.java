/*
 * Supplies the SavedHomeView held by a SavedHomePresenterModule, calling getView() on every get()
 * and throwing a NullPointerException if it returns null. DaggerSavedHomeComponent uses create to
 * feed this into the presenter factory.
 */
package au.com.bratebex.savedhome;

import au.com.bratebex.saved.SavedHomeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SavedHomePresenterModule_ProvideViewFactory implements Factory<SavedHomeView> {
  private final SavedHomePresenterModule module;

  public SavedHomePresenterModule_ProvideViewFactory(SavedHomePresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SavedHomeView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SavedHomeView> create(SavedHomePresenterModule module) {
    return new SavedHomePresenterModule_ProvideViewFactory(module);
  }
}
