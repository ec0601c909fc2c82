/*
 * Returns the module's kind string on each get call. A module built with a null kind fails here
 * with a NullPointerException when the value is requested, not later when it is used.
 */
package au.com.bratebex.listingdetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PropertyDetailPresenterModule_ProvideKindFactory implements Factory<String> {
  private final PropertyDetailPresenterModule module;

  public PropertyDetailPresenterModule_ProvideKindFactory(PropertyDetailPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.provideKind(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      PropertyDetailPresenterModule module) {
    return new PropertyDetailPresenterModule_ProvideKindFactory(module);
  }
}
