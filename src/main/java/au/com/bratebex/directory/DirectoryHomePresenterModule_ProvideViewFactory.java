/*
 * Supplies the view from the presenter module on each get, failing fast if the module returns
 * null. create wraps the constructor.
 */
package au.com.bratebex.directory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectoryHomePresenterModule_ProvideViewFactory
    implements Factory<DirectoryHomeContract.View> {
  private final DirectoryHomePresenterModule module;

  public DirectoryHomePresenterModule_ProvideViewFactory(DirectoryHomePresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DirectoryHomeContract.View get() {
    // A null view throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DirectoryHomeContract.View> create(DirectoryHomePresenterModule module) {
    return new DirectoryHomePresenterModule_ProvideViewFactory(module);
  }
}
