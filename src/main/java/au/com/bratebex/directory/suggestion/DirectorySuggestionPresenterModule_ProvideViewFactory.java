/*
 * Dagger factory that supplies the module's view, which is the fragment, to the presenter factory.
 */
package au.com.bratebex.directory.suggestion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectorySuggestionPresenterModule_ProvideViewFactory implements Factory<DirectorySuggestionContract.View> {
  private final DirectorySuggestionPresenterModule module;

  public DirectorySuggestionPresenterModule_ProvideViewFactory(
      DirectorySuggestionPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DirectorySuggestionContract.View get() {
    // Returns the same fragment on every call. It throws NullPointerException with this message if
    // the module's view is null.
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DirectorySuggestionContract.View> create(
      DirectorySuggestionPresenterModule module) {
    return new DirectorySuggestionPresenterModule_ProvideViewFactory(module);
  }
}
