/*
 * Supplies the LoaderManager by asking the module on every get, and rejects a null result.
 */
package au.com.bratebex.property;

import android.support.v4.app.LoaderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PropertiesPresenterModule_ProvideLoaderManagerFactory implements Factory<LoaderManager> {
  private final PropertiesPresenterModule module;

  public PropertiesPresenterModule_ProvideLoaderManagerFactory(PropertiesPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public LoaderManager get() {  
    return provide();
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with the given message if
   * fragment.getLoaderManager() returns null.
   */
  public LoaderManager provide() {  
    return Preconditions.checkNotNull(
        module.provideLoaderManager(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoaderManager> create(PropertiesPresenterModule module) {  
    return new PropertiesPresenterModule_ProvideLoaderManagerFactory(module);
  }
}
