/*
 * Supplies the module's contract view, which is the fragment it was built with, on every get call,
 * behind a not-null check. The static create method wraps one module.
 */
package au.com.bratebex.directory.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectoryProfilePresenterModule_ProvideViewFactory
    implements Factory<DirectoryProfileContract.View>{
  private final DirectoryProfilePresenterModule module;

  public DirectoryProfilePresenterModule_ProvideViewFactory(
      DirectoryProfilePresenterModule module) {
    // Asserts run only when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public DirectoryProfileContract.View get() {  return Preconditions.checkNotNull(
      module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DirectoryProfileContract.View> create(
      DirectoryProfilePresenterModule module) {  
    return new DirectoryProfilePresenterModule_ProvideViewFactory(module); 
  }
}
