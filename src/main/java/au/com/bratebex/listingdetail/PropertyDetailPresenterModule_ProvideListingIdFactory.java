/*
 * Hands the listing id from the module to the dependency graph. The id is read from the module
 * again on every get(), and it is passed on without any null check, so a null id reaches whatever
 * consumes it.
 */
package au.com.bratebex.listingdetail;

import android.support.annotation.Nullable;

import dagger.internal.Factory;

public final class PropertyDetailPresenterModule_ProvideListingIdFactory
    implements Factory<String> {
  private final PropertyDetailPresenterModule module;

  public PropertyDetailPresenterModule_ProvideListingIdFactory(
      PropertyDetailPresenterModule module) {
    // This check runs only when the JVM has assertions enabled; otherwise a null module fails
    // later, at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  @Nullable
  public String get() {
    return provideListingId();
  }

  @Nullable
  public String provideListingId() {
    return module.getListingId();
  }

  public static Factory<String> create(PropertyDetailPresenterModule module) {
    return new PropertyDetailPresenterModule_ProvideListingIdFactory(module);
  }
}
