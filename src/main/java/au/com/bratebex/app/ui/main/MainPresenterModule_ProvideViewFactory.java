/*
 * Provider returning the module's view surface, which is the activity itself. It fails with a
 * NullPointerException if the module gives null.
 */
package au.com.bratebex.app.ui.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainPresenterModule_ProvideViewFactory
    implements Factory<MainPresenter.MainViewSurface> {
  private final MainPresenterModule module;

  public MainPresenterModule_ProvideViewFactory(MainPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MainPresenter.MainViewSurface get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainPresenter.MainViewSurface> create(MainPresenterModule module) {
    return new MainPresenterModule_ProvideViewFactory(module);
  }
}
