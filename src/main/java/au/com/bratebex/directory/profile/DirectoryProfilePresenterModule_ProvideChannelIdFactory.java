/*
 * Supplies the module's channel id as an Integer on every get call, behind a not-null check. The
 * static create method builds the factory around one module.
 */
package au.com.bratebex.directory.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectoryProfilePresenterModule_ProvideChannelIdFactory
    implements Factory<Integer>{
  private final DirectoryProfilePresenterModule module;

  public DirectoryProfilePresenterModule_ProvideChannelIdFactory(
      DirectoryProfilePresenterModule module) {
    // Asserts run only when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Integer get() {  return Preconditions.checkNotNull(
      module.provideChannelId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Integer> create(DirectoryProfilePresenterModule module) {  
    return new DirectoryProfilePresenterModule_ProvideChannelIdFactory(module); 
  }
}
