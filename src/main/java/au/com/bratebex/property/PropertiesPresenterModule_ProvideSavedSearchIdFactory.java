/*
 * Supplies the optional saved search id by asking the module on every get, and lets null through
 * without a check.
 */
package au.com.bratebex.property;

import android.support.annotation.Nullable;

import dagger.internal.Factory;

public final class PropertiesPresenterModule_ProvideSavedSearchIdFactory implements Factory<String> {
  private final PropertiesPresenterModule module;

  public PropertiesPresenterModule_ProvideSavedSearchIdFactory(PropertiesPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  @Nullable
  public String get() {  
    return provide();
  }


  /**
   * A null id is allowed and reaches the presenter constructor as it is.
   */
  @Nullable
  public String provide() {  
    return module.provideSavedSearchId();
  }

  public static Factory<String> create(PropertiesPresenterModule module) {  
    return new PropertiesPresenterModule_ProvideSavedSearchIdFactory(module);
  }
}
