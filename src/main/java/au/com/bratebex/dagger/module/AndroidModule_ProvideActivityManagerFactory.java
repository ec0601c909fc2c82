/*
 * Dagger factory that yields an ActivityManager by taking a Context from its provider and handing
 * it to AndroidModule.getActivityManager. Nothing is cached, so each get() asks the provider and
 * the module again.
 */
package au.com.bratebex.dagger.module;

import android.app.ActivityManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideActivityManagerFactory implements Factory<ActivityManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideActivityManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    // assert only checks when assertions are enabled; otherwise a null is stored and fails on the
    // first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityManager get() {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        module.getActivityManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideActivityManagerFactory(module, contextProvider);
  }
}
