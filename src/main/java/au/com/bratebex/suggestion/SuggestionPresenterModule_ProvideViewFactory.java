/*
 * Supplies the suggestion view by calling the module's getView on each get(). Nothing is cached,
 * but the module returns the same fragment it was built with.
 */
package au.com.bratebex.suggestion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SuggestionPresenterModule_ProvideViewFactory implements Factory<SuggestionContract.View> {
  private final SuggestionPresenterModule module;

  public SuggestionPresenterModule_ProvideViewFactory(SuggestionPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public SuggestionContract.View get() {  
    // Throws NullPointerException if the module holds no view.
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SuggestionContract.View> create(SuggestionPresenterModule module) {  
    return new SuggestionPresenterModule_ProvideViewFactory(module);
  }
}
