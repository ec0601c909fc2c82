/*
 * Dagger factory that builds PerformanceDetectUtil from a provided ActivityManager.
 */
package au.com.bratebex.utils;

import android.app.ActivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PerformanceDetectUtil_Factory implements Factory<PerformanceDetectUtil> {
  private final Provider<ActivityManager> managerProvider;

  public PerformanceDetectUtil_Factory(Provider<ActivityManager> managerProvider) {  
    // This check runs only when Java assertions are enabled.
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public PerformanceDetectUtil get() {    
    // Each get call builds a new PerformanceDetectUtil, asking the provider for the
    // ActivityManager every time.
    return new PerformanceDetectUtil(managerProvider.get());  
  }

  public static Factory<PerformanceDetectUtil> create(Provider<ActivityManager> managerProvider) {    
    return new PerformanceDetectUtil_Factory(managerProvider);  
  }
}
