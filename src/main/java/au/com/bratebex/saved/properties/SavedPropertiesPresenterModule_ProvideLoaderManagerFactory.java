/*
 * Adapts SavedPropertiesPresenterModule.provideLoaderManager to Dagger's Factory interface. The
 * result fits where SavedPropertiesPresenter_Factory takes its LoaderManager provider.
 */
package au.com.bratebex.saved.properties;

import android.support.v4.app.LoaderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks the module again on every get(); a null result throws NullPointerException with the message
 * below.
 */
public final class SavedPropertiesPresenterModule_ProvideLoaderManagerFactory implements Factory<LoaderManager> {
  private final SavedPropertiesPresenterModule module;

  public SavedPropertiesPresenterModule_ProvideLoaderManagerFactory(SavedPropertiesPresenterModule module) {
    // The assert runs only with assertions enabled; otherwise a null module is kept and fails on
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public LoaderManager get() {
    return Preconditions.checkNotNull(
        module.provideLoaderManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<LoaderManager> create(SavedPropertiesPresenterModule module) {
    return new SavedPropertiesPresenterModule_ProvideLoaderManagerFactory(module);
  }
}
