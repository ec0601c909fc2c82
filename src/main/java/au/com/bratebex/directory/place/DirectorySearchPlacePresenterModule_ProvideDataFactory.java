/*
 * Supplies the module's title list on each get(). A null list fails with a NullPointerException,
 * so the presenter never receives null data.
 */
package au.com.bratebex.directory.place;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class DirectorySearchPlacePresenterModule_ProvideDataFactory implements Factory<List<String>> {
  private final DirectorySearchPlacePresenterModule module;

  public DirectorySearchPlacePresenterModule_ProvideDataFactory(
      DirectorySearchPlacePresenterModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * The list is returned as held, so the presenter and the fragment's items share one instance.
   */
  @Override
  public List<String> get() {
    return Preconditions.checkNotNull(
        module.provideData(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<String>> create(DirectorySearchPlacePresenterModule module) {
    return new DirectorySearchPlacePresenterModule_ProvideDataFactory(module);
  }
}
