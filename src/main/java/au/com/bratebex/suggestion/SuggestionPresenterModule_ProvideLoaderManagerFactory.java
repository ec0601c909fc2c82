/*
 * Supplies a LoaderManager by calling the module's provideLoaderManager on every get().
 * DaggerSuggestionComponent wraps this factory in DoubleCheck, so the call happens once per
 * component.
 */
package au.com.bratebex.suggestion;

import android.support.v4.app.LoaderManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SuggestionPresenterModule_ProvideLoaderManagerFactory implements Factory<LoaderManager> {
  private final SuggestionPresenterModule module;

  public SuggestionPresenterModule_ProvideLoaderManagerFactory(SuggestionPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public LoaderManager get() {  
    // A null LoaderManager throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLoaderManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoaderManager> create(SuggestionPresenterModule module) {  
    return new SuggestionPresenterModule_ProvideLoaderManagerFactory(module);
  }
}
