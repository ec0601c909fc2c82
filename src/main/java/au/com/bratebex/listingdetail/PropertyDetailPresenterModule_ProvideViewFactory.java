/*
 * Hands the presenter's view from the module to the dependency graph. Unlike the listing-id
 * factory, it rejects a null view before anyone can receive it.
 */
package au.com.bratebex.listingdetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PropertyDetailPresenterModule_ProvideViewFactory
    implements Factory<PropertyDetailContract.View> {
  private final PropertyDetailPresenterModule module;

  public PropertyDetailPresenterModule_ProvideViewFactory(
      PropertyDetailPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PropertyDetailContract.View get() {
    return provideView();
  }

  public PropertyDetailContract.View provideView() {
    // Dagger's Preconditions.checkNotNull throws NullPointerException with this message if
    // module.getView() returns null, so a missing view fails here rather than inside the
    // presenter.
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PropertyDetailContract.View> create(
      PropertyDetailPresenterModule module) {
    return new PropertyDetailPresenterModule_ProvideViewFactory(module);
  }
}
