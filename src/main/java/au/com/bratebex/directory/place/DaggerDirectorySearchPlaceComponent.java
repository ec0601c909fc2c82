/*
 * Wires the place-search screen's objects together. The builder collects a presenter module and an
 * AppComponent, and build() refuses to continue unless both are set. initialize() chains the
 * providers: the context comes from the AppComponent, the view and item list come from the module,
 * those three feed the presenter factory, and the presenter provider feeds the fragment's members
 * injector. inject() then fills the fragment's presenter field. No provider caches its result, so
 * each injection gets a newly built presenter.
 */
package au.com.bratebex.directory.place;

import android.content.Context;

import au.com.bratebex.dagger.component.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class DaggerDirectorySearchPlaceComponent implements DirectorySearchPlaceComponent {
  private Provider<Context> contextProvider;

  private Provider<DirectorySearchPlaceContract.View> viewProvider;

  private Provider<List<String>> dataProvider;

  private Provider<DirectorySearchPlacePresenter> presenterProvider;

  private MembersInjector<DirectorySearchPlaceFragment> fragmentMembersInjector;

  private DaggerDirectorySearchPlaceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // This anonymous provider keeps the AppComponent taken from the builder. If getContext()
    // returns null, each get() fails with a NullPointerException instead of passing null on.
    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.viewProvider =
        DirectorySearchPlacePresenterModule_ProvideViewFactory.create(builder.presenterModule);

    this.dataProvider =
        DirectorySearchPlacePresenterModule_ProvideDataFactory.create(builder.presenterModule);

    // The presenter has no injected members of its own, so the no-op injector just returns the
    // instance the constructor built.
    this.presenterProvider =
        DirectorySearchPlacePresenter_Factory.create(
            MembersInjectors.<DirectorySearchPlacePresenter>noOp(),
            contextProvider,
            viewProvider,
            dataProvider);

    this.fragmentMembersInjector =
        DirectorySearchPlaceFragment_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(DirectorySearchPlaceFragment fragment) {
    fragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private DirectorySearchPlacePresenterModule presenterModule;

    private AppComponent appComponent;

    private Builder() {}

    public DirectorySearchPlaceComponent build() {
      // Both inputs are checked here so that a missing one fails at build time, not as a null
      // dereference during the first injection.
      if (presenterModule == null) {
        throw new IllegalStateException(
            DirectorySearchPlacePresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDirectorySearchPlaceComponent(this);
    }

    public Builder presenterModule(DirectorySearchPlacePresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
