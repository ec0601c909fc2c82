/*
 * Wires up a MainActivity's dependencies. A Builder collects a MainPresenterModule and an
 * AppComponent, and build() checks that both are set. The constructor then turns them into a chain
 * of providers: five app-wide objects come from AppComponent getters, and the view surface and
 * router come from the module. The view, router and command controller feed a MainPresenter
 * factory, which together with the app-wide providers feeds MainActivity's members injector.
 * inject(MainActivity) only runs that injector, so each call asks every provider again rather than
 * reusing earlier values.
 */
package au.com.bratebex.app.ui.main;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.framework.command.NavigationCommandRouter;
import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.UiContainer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private Provider<AccountUtil> accountUtilProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<UiContainer> uiContainerProvider;

  private Provider<ResiData> resiDataProvider;

  private Provider<MainPresenter.MainViewSurface> mainViewProvider;

  private Provider<NavigationCommandRouter> navigationCommandRouterProvider;

  private Provider<CommandController> commandControllerProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  /**
   * Only build() reaches this, after it has checked both builder fields. The assert is checked
   * only when assertions are enabled.
   */
  private DaggerMainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create() call captures provider fields as they are at that moment.
   * Moving mainPresenterProvider above mainViewProvider, for example, would hand the presenter
   * factory a null provider.
   */
  private void initialize(final Builder builder) {

    this.accountUtilProvider =
        new Factory<AccountUtil>() {
          // Copies the builder's AppComponent when the factory is made, so later changes to the
          // builder do not reach it.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountUtil get() {
            // Fails with a NullPointerException carrying this message if the AppComponent getter
            // returns null, instead of passing null on into the activity.
            return Preconditions.checkNotNull(
                appComponent.getAccountUtil(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.analyticsManagerProvider =
        new Factory<AnalyticsManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AnalyticsManager get() {
            return Preconditions.checkNotNull(
                appComponent.getAnalyticsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.uiContainerProvider =
        new Factory<UiContainer>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public UiContainer get() {
            return Preconditions.checkNotNull(
                appComponent.getUiContainer(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.resiDataProvider =
        new Factory<ResiData>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ResiData get() {
            return Preconditions.checkNotNull(
                appComponent.getResiData(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The module returns the activity it was built from, so the presenter's view is the same
    // MainActivity being injected.
    this.mainViewProvider = MainPresenterModule_ProvideViewFactory.create(builder.presenterModule);

    // Each get() builds a new router around the activity callback, and the presenter factory asks
    // for one per presenter it makes.
    this.navigationCommandRouterProvider =
        MainPresenterModule_ProvideNavigationCommandRouterFactory.create(builder.presenterModule);

    this.commandControllerProvider =
        new Factory<CommandController>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CommandController get() {
            return Preconditions.checkNotNull(
                appComponent.getCommandController(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The no-op members injector means the presenter gets everything through its constructor, and
    // no field injection runs after it is built.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            MembersInjectors.<MainPresenter>noOp(),
            mainViewProvider,
            navigationCommandRouterProvider,
            commandControllerProvider);

    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            accountUtilProvider,
            analyticsManagerProvider,
            uiContainerProvider,
            resiDataProvider,
            mainPresenterProvider);
  }

  @Override
  public void inject(MainActivity activity) {
    // Fills the three base activity fields first and then MainActivity's own accountUtil,
    // analyticsManager, resiData and presenter.
    mainActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private MainPresenterModule presenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Example: builder().setAppComponent(c).build() without setPresenterModule throws
     * IllegalStateException naming MainPresenterModule. The module is checked first, so with
     * neither field set that is the message seen.
     */
    public MainComponent build() {
      if (presenterModule == null) {
        throw new IllegalStateException(
            MainPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder setPresenterModule(MainPresenterModule module) {
      // Rejects null at once, so build()'s null check only catches a setter that was never called.
      this.presenterModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
