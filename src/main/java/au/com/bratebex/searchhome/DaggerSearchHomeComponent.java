/*
 * Builds a Dagger component that fills a SearchHomeFragment's analytics manager, presenter and
 * command controller. builder() returns a Builder that needs appComponent set before build();
 * inject then delegates to the SearchHomeFragment_MembersInjector made in initialize. The
 * analytics manager and command controller providers read from the AppComponent on each request,
 * while the presenter comes from SearchHomePresenter_Factory rather than the AppComponent.
 */
package au.com.bratebex.searchhome;

import au.com.bratebex.app.ui.fragments.SearchHomeFragment;
import au.com.bratebex.app.ui.fragments.SearchHomeFragment_MembersInjector;
import au.com.bratebex.app.ui.presenters.SearchHomePresenter;
import au.com.bratebex.app.ui.presenters.SearchHomePresenter_Factory;
import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSearchHomeComponent implements SearchHomeComponent {
  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<SearchHomePresenter> searchHomePresenterProvider;

  private Provider<CommandController> commandControllerProvider;

  private MembersInjector<SearchHomeFragment> fragmentMembersInjector;

  private DaggerSearchHomeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All three providers must exist before the members injector is created, since create stores the
   * references it receives and a null one would fail on inject.
   */
  private void initialize(final Builder builder) {
    this.analyticsManagerProvider =
        new Factory<AnalyticsManager>() {
          // Read from the builder once, when this factory is built, so later builder changes do
          // not reach this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AnalyticsManager get() {
            return Preconditions.checkNotNull(
                appComponent.getAnalyticsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Passes a members injector that does nothing, so no fields of the presenter are filled
    // through it.
    this.searchHomePresenterProvider =
        SearchHomePresenter_Factory.create(MembersInjectors.<SearchHomePresenter>noOp());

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

    this.fragmentMembersInjector =
        SearchHomeFragment_MembersInjector.create(
            analyticsManagerProvider, searchHomePresenterProvider, commandControllerProvider);
  }

  @Override
  public void inject(SearchHomeFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public SearchHomeComponent build() {
      // Throws IllegalStateException naming AppComponent when appComponent(...) was never called.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchHomeComponent(this);
    }

    @Deprecated
    public Builder presenterModule(SearchHomePresenterModule searchHomePresenterModule) {
      Preconditions.checkNotNull(searchHomePresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
