/*
 * Supplies the module's contract view, which is the fragment itself, on each get(). A null view
 * fails here with a NullPointerException instead of reaching the presenter constructor.
 */
package au.com.bratebex.directory.place;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectorySearchPlacePresenterModule_ProvideViewFactory
    implements Factory<DirectorySearchPlaceContract.View> {
  private final DirectorySearchPlacePresenterModule module;

  public DirectorySearchPlacePresenterModule_ProvideViewFactory(
      DirectorySearchPlacePresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DirectorySearchPlaceContract.View get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DirectorySearchPlaceContract.View> create(
      DirectorySearchPlacePresenterModule module) {
    return new DirectorySearchPlacePresenterModule_ProvideViewFactory(module);
  }
}
