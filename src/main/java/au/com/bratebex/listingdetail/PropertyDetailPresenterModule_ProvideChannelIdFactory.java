/*
 * Supplies the module's channel id as a boxed Integer each time get is called. A boxed int is
 * never null, so the check in get always passes and every call returns module.provideChannelId().
 */
package au.com.bratebex.listingdetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PropertyDetailPresenterModule_ProvideChannelIdFactory
    implements Factory<Integer> {
  private final PropertyDetailPresenterModule module;

  public PropertyDetailPresenterModule_ProvideChannelIdFactory(
      PropertyDetailPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Integer get() {
    return Preconditions.checkNotNull(
        module.provideChannelId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Integer> create(
      PropertyDetailPresenterModule module) {
    return new PropertyDetailPresenterModule_ProvideChannelIdFactory(module);
  }
}
