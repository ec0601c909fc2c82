/*
 * Supplies the optional Query by asking the module on every get. Unlike the LoaderManager and view
 * factories, it passes a null value through without a check.
 */
package au.com.bratebex.property;

import android.support.annotation.Nullable;

import com.selmelia.regional.search.query.Query;

import dagger.internal.Factory;

public final class PropertiesPresenterModule_ProvideQueryFactory implements Factory<Query> {
  private final PropertiesPresenterModule module;

  public PropertiesPresenterModule_ProvideQueryFactory(PropertiesPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  @Nullable
  public Query get() {  
    return provide();
  }


  /**
   * Returns the value fixed when the module was built, so repeated calls give the same instance.
   */
  @Nullable
  public Query provide() {  
    return module.provideQuery();
  }

  public static Factory<Query> create(PropertiesPresenterModule module) {  
    return new PropertiesPresenterModule_ProvideQueryFactory(module);
  }
}
