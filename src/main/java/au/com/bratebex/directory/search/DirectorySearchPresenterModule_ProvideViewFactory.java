/*
 * Gives the injector the module's view, which is the fragment passed to the module, so the
 * presenter reaches that fragment through the contract interface; get throws NullPointerException
 * if the module holds null.
 */
package au.com.bratebex.directory.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectorySearchPresenterModule_ProvideViewFactory implements Factory<DirectorySearchContract.View> {
  private final DirectorySearchPresenterModule module;

  public DirectorySearchPresenterModule_ProvideViewFactory(DirectorySearchPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public DirectorySearchContract.View get() {  
    return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DirectorySearchContract.View> create(DirectorySearchPresenterModule module) {  
    return new DirectorySearchPresenterModule_ProvideViewFactory(module);
  }
}
