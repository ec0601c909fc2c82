/*
 * Wires the directory home screen's dependencies. The builder collects the presenter module and
 * the app component, and build rejects either one being missing. The constructor links the
 * providers once: analytics comes from the app component, the view from the module, and the
 * presenter is built from that view. inject then hands the analytics manager and the presenter to
 * the fragment.
 */
package au.com.bratebex.directory;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDirectoryHomeComponent implements DirectoryHomeComponent {
  private Provider<AnalyticsManager> analyticsManagerProvider;
  private Provider<DirectoryHomeContract.View> viewProvider;
  private Provider<DirectoryHomePresenter> presenterProvider;
  private MembersInjector<DirectoryHomeFragment> fragmentMembersInjector;

  private DaggerDirectoryHomeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. The presenter provider needs viewProvider, and the fragment injector needs
   * both other providers, so each is assigned before it is used.
   */
  private void initialize(final Builder builder) {
    this.analyticsManagerProvider =
        new Factory<AnalyticsManager>() {
          // The app component is captured once at initialisation. Each get asks it again, and a
          // null result throws instead of reaching the fragment.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AnalyticsManager get() {
            return Preconditions.checkNotNull(
                appComponent.getAnalyticsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.viewProvider = DirectoryHomePresenterModule_ProvideViewFactory.create(builder.presenterModule);
    // With the no-op members injector, the presenter gets only its constructor argument, and every
    // get builds a new instance.
    this.presenterProvider =
        DirectoryHomePresenter_Factory.create(MembersInjectors.<DirectoryHomePresenter>noOp(), viewProvider);
    this.fragmentMembersInjector =
        DirectoryHomeFragment_MembersInjector.create(analyticsManagerProvider, presenterProvider);
  }

  @Override
  public void inject(DirectoryHomeFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private DirectoryHomePresenterModule presenterModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must be called before build. Their null checks plus these checks mean the
     * component never starts with a missing source.
     */
    public DirectoryHomeComponent build() {
      if (presenterModule == null) {
        throw new IllegalStateException(
            DirectoryHomePresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDirectoryHomeComponent(this);
    }

    public Builder presenterModule(DirectoryHomePresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
