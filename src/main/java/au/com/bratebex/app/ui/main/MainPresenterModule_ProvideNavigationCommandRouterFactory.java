/*
 * Provider that asks MainPresenterModule for a NavigationCommandRouter on each get() and fails
 * with a NullPointerException if the module returns null. DaggerMainComponent uses it to feed the
 * presenter factory.
 */
package au.com.bratebex.app.ui.main;

import au.com.bratebex.framework.command.NavigationCommandRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainPresenterModule_ProvideNavigationCommandRouterFactory
    implements Factory<NavigationCommandRouter> {
  private final MainPresenterModule module;

  public MainPresenterModule_ProvideNavigationCommandRouterFactory(MainPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NavigationCommandRouter get() {
    return Preconditions.checkNotNull(
        module.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NavigationCommandRouter> create(MainPresenterModule module) {
    return new MainPresenterModule_ProvideNavigationCommandRouterFactory(module);
  }
}
