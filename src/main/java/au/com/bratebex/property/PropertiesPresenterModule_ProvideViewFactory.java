/*
 * Supplies the presenter's view from the module and throws if it is null. The view is the fragment
 * that was passed when the module was created.
 */
package au.com.bratebex.property;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PropertiesPresenterModule_ProvideViewFactory implements Factory<PropertiesContract.View> {
  private final PropertiesPresenterModule module;

  public PropertiesPresenterModule_ProvideViewFactory(PropertiesPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PropertiesContract.View get() {  
    return provide();
  }

  /**
   * checkNotNull throws a NullPointerException with the message below instead of returning a null
   * view.
   */
  public PropertiesContract.View provide() {  
    return Preconditions.checkNotNull(
        module.provideView(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PropertiesContract.View> create(PropertiesPresenterModule module) {  
    return new PropertiesPresenterModule_ProvideViewFactory(module);
  }
}
