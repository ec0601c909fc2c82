/*
 * Supplies the module's property adapter array on every get call, behind a not-null check. The
 * static create method builds the factory around one module.
 */
package au.com.bratebex.directory.profile;

import android.util.SparseArray;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectoryProfilePresenterModule_ProvidePropertyAdaptersFactory
    implements Factory<SparseArray<DirectoryProfilePropertyAdapter>>{
  private final DirectoryProfilePresenterModule module;

  public DirectoryProfilePresenterModule_ProvidePropertyAdaptersFactory(
      DirectoryProfilePresenterModule module) {
    // Asserts run only when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public SparseArray<DirectoryProfilePropertyAdapter> get() {  
    // Returns the same array the module holds on every call, so every consumer sees one shared
    // collection. A null array throws a NullPointerException.
    return Preconditions.checkNotNull(
      module.providePropertyAdapters(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SparseArray<DirectoryProfilePropertyAdapter>> create(
      DirectoryProfilePresenterModule module) {  
    return new DirectoryProfilePresenterModule_ProvidePropertyAdaptersFactory(module); 
  }
}
