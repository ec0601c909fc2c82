/*
 * Builds a new MainPresenter on each get() from three providers, the view surface, the router and
 * the command controller, then passes it through a members injector before returning it.
 * DaggerMainComponent gives it a no-op injector, so the constructor arguments are all the
 * presenter receives.
 */
package au.com.bratebex.app.ui.main;

import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.framework.command.NavigationCommandRouter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final MembersInjector<MainPresenter> membersInjector;

  private final Provider<MainPresenter.MainViewSurface> viewProvider;

  private final Provider<NavigationCommandRouter> routerProvider;

  private final Provider<CommandController> commandControllerProvider;

  public MainPresenter_Factory(
      MembersInjector<MainPresenter> membersInjector,
      Provider<MainPresenter.MainViewSurface> viewProvider,
      Provider<NavigationCommandRouter> routerProvider,
      Provider<CommandController> commandControllerProvider) {
    // Providers are stored, not called, so nothing is created until get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
    assert commandControllerProvider != null;
    this.commandControllerProvider = commandControllerProvider;
  }

  @Override
  public MainPresenter get() {
    // injectMembers returns the same instance after injecting it, so the caller receives the
    // presenter just constructed.
    return MembersInjectors.injectMembers(
        membersInjector,
        new MainPresenter(
            viewProvider.get(), routerProvider.get(), commandControllerProvider.get()));
  }

  public static Factory<MainPresenter> create(
      MembersInjector<MainPresenter> membersInjector,
      Provider<MainPresenter.MainViewSurface> viewProvider,
      Provider<NavigationCommandRouter> routerProvider,
      Provider<CommandController> commandControllerProvider) {
    return new MainPresenter_Factory(
        membersInjector, viewProvider, routerProvider, commandControllerProvider);
  }
}
