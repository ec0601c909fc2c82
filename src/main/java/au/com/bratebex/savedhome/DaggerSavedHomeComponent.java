/*
 * Dagger component that injects a SavedHomeFragment with an analytics manager from the app
 * component and a presenter built around the fragment's view. Builder.build requires both the
 * module and the app component. initialize then wires the providers once: the view comes from the
 * module, the presenter factory takes that view provider, and the members injector takes the
 * analytics and presenter providers. Each inject call hands the fragment to that members injector.
 */
package au.com.bratebex.savedhome;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.saved.SavedHomeFragment;
import au.com.bratebex.saved.SavedHomeFragment_MembersInjector;
import au.com.bratebex.saved.SavedHomePresenter;
import au.com.bratebex.saved.SavedHomePresenter_Factory;
import au.com.bratebex.saved.SavedHomeView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSavedHomeComponent implements SavedHomeComponent {
  private MembersInjector<SavedHomeFragment> savedHomeFragmentMembersInjector;

  private Provider<SavedHomePresenter> presenterProvider;

  private Provider<SavedHomeView> viewProvider;

  private Provider<AnalyticsManager> getAnalyticsManagerProvider;

  private DaggerSavedHomeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each get() asks the app component again and turns a null result into a NullPointerException
    // with the message below.
    this.getAnalyticsManagerProvider = new Factory<AnalyticsManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AnalyticsManager get() {
        return Preconditions.checkNotNull(
            appComponent.getAnalyticsManager(),
            "Cannot return null from a non-@Nullable component method");
      }
    };

    this.viewProvider = SavedHomePresenterModule_ProvideViewFactory.create(builder.module);

    // MembersInjectors.noOp() gives the presenter no injection after construction, so the view is
    // its only wired input.
    this.presenterProvider =
        SavedHomePresenter_Factory.create(MembersInjectors.noOp(), viewProvider);

    this.savedHomeFragmentMembersInjector =
        SavedHomeFragment_MembersInjector.create(
            getAnalyticsManagerProvider, presenterProvider);
  }

  @Override
  public void inject(SavedHomeFragment savedHomeFragment) {
    savedHomeFragmentMembersInjector.injectMembers(savedHomeFragment);
  }

  public static final class Builder {
    private SavedHomePresenterModule module;

    private AppComponent appComponent;

    private Builder() {}

    public SavedHomeComponent build() {
      // Both checks run before construction, so no component exists with a missing module or app
      // component; the setters already reject null arguments.
      if (module == null) {
        throw new IllegalStateException(SavedHomePresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSavedHomeComponent(this);
    }

    public Builder setModule(SavedHomePresenterModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
