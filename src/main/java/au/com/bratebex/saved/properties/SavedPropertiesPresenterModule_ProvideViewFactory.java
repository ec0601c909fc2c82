/*
 * Wraps SavedPropertiesPresenterModule.provideView as a Factory of the contract's View, the form
 * SavedPropertiesPresenter_Factory takes.
 */
package au.com.bratebex.saved.properties;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks the module again on every get(); a null result throws NullPointerException with the message
 * below.
 */
public final class SavedPropertiesPresenterModule_ProvideViewFactory implements Factory<SavedPropertiesContract.View> {
  private final SavedPropertiesPresenterModule module;

  public SavedPropertiesPresenterModule_ProvideViewFactory(SavedPropertiesPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SavedPropertiesContract.View get() {
    // Every call returns the same fragment, because the module keeps it in a final field set at
    // construction.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SavedPropertiesContract.View> create(SavedPropertiesPresenterModule module) {
    return new SavedPropertiesPresenterModule_ProvideViewFactory(module);
  }
}
