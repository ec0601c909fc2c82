/*
 * Gives the injector the module's default title string, read once from resources in the module's
 * constructor; get returns it on every call and throws NullPointerException with the message shown
 * if it is null.
 */
package au.com.bratebex.directory.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectorySearchPresenterModule_ProvideTitleAnyFactory implements Factory<String> {
  private final DirectorySearchPresenterModule module;

  public DirectorySearchPresenterModule_ProvideTitleAnyFactory(DirectorySearchPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public String get() {  
    return Preconditions.checkNotNull(module.provideTitleAny(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(DirectorySearchPresenterModule module) {  
    return new DirectorySearchPresenterModule_ProvideTitleAnyFactory(module);
  }
}
