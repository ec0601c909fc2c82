/*
 * Supplies the module's lister id on every get call, behind a not-null check. The static create
 * method builds the factory around one module.
 */
package au.com.bratebex.directory.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectoryProfilePresenterModule_ProvideListerIdFactory
    implements Factory<String>{
  private final DirectoryProfilePresenterModule module;

  public DirectoryProfilePresenterModule_ProvideListerIdFactory(
      DirectoryProfilePresenterModule module) {
    // Asserts run only when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {  return Preconditions.checkNotNull(
      module.provideListerId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(DirectoryProfilePresenterModule module) {  
    return new DirectoryProfilePresenterModule_ProvideListerIdFactory(module); 
  }
}
