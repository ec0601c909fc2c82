/*
 * Supplies the module's EnquiryView, asking the module on every get. A null view is never
 * returned: Preconditions.checkNotNull throws with the given message instead.
 */
package au.com.bratebex.enquiry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnquiryPresenterModule_ProvideViewFactory implements Factory<EnquiryView> {
  private final EnquiryPresenterModule module;

  public EnquiryPresenterModule_ProvideViewFactory(EnquiryPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EnquiryView get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EnquiryView> create(EnquiryPresenterModule module) {
    return new EnquiryPresenterModule_ProvideViewFactory(module);
  }
}
