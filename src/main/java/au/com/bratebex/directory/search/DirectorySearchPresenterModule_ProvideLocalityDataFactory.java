/*
 * Gives the injector the module's LocalityData, the object parsed once in the module's
 * constructor, so each get call returns that same instance; a null value, such as after a failed
 * parse, makes get throw NullPointerException with the message shown.
 */
package au.com.bratebex.directory.search;

import au.com.bratebex.directory.place.LocalityData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectorySearchPresenterModule_ProvideLocalityDataFactory implements Factory<LocalityData> {
  private final DirectorySearchPresenterModule module;

  public DirectorySearchPresenterModule_ProvideLocalityDataFactory(DirectorySearchPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public LocalityData get() {  
    return Preconditions.checkNotNull(module.provideLocalityData(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalityData> create(DirectorySearchPresenterModule module) {  
    return new DirectorySearchPresenterModule_ProvideLocalityDataFactory(module);
  }
}
