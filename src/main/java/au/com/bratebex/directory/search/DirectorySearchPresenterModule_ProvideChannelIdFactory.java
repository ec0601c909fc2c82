/*
 * Gives the injector the module's channel id on each get call, boxed as an Integer; the null check
 * cannot fail for a boxed int, but it matches the module's other providers.
 */
package au.com.bratebex.directory.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectorySearchPresenterModule_ProvideChannelIdFactory implements Factory<Integer> {
  private final DirectorySearchPresenterModule module;

  public DirectorySearchPresenterModule_ProvideChannelIdFactory(DirectorySearchPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public Integer get() {  
    return Preconditions.checkNotNull(module.provideChannelId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Integer> create(DirectorySearchPresenterModule module) {  
    return new DirectorySearchPresenterModule_ProvideChannelIdFactory(module);
  }
}
