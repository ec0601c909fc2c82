/*
 * Assembles the objects a SuggestionFragment needs from two sources: a SuggestionPresenterModule
 * bound to the fragment and the application AppComponent. initialize builds one provider per
 * dependency. It feeds the context, loader manager, view and ApiClient providers into the
 * presenter factory, then hands that factory plus the command controller, data and analytics
 * providers to the members injector. inject then fills the fragment's fields. Both sources must be
 * given to the Builder before build().
 */
package au.com.bratebex.suggestion;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.data.ResiData;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSuggestionComponent implements SuggestionComponent {
  private Provider<LoaderManager> loaderManagerProvider;
  private Provider<SuggestionContract.View> viewProvider;
  private Provider<ApiClient> apiClientProvider;
  private Provider<SuggestionPresenter> presenterProvider;
  private Provider<Context> contextProvider;
  private Provider<CommandController> commandControllerProvider;
  private Provider<ResiData> resiDataProvider;
  private Provider<AnalyticsManager> analyticsManagerProvider;
  private MembersInjector<SuggestionFragment> membersInjector;

  private DaggerSuggestionComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Like the other AppComponent-backed factories below, this one re-reads the AppComponent on
    // each get() and throws NullPointerException if it returns null.
    this.contextProvider = new Factory<Context>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Context get() {  
        return Preconditions.checkNotNull(appComponent.getContext(),
                             "Cannot return null from a non-@Nullable component method");
      }
    };
    // DoubleCheck caches the first LoaderManager the module returns, so every presenter built by
    // this component shares one instance. The view provider below is not cached and calls the
    // module each time.
    this.loaderManagerProvider = DoubleCheck.provider(
        SuggestionPresenterModule_ProvideLoaderManagerFactory.create(builder.module));
    this.viewProvider = SuggestionPresenterModule_ProvideViewFactory.create(builder.module);
    this.apiClientProvider = new Factory<ApiClient>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ApiClient get() {  
        return Preconditions.checkNotNull(appComponent.getApiClient(),
                             "Cannot return null from a non-@Nullable component method");
      }
    };
    // Must come after the four providers it takes are assigned. The factory is not cached, so each
    // get() constructs a new SuggestionPresenter, and that constructor calls initLoader on the
    // shared LoaderManager.
    this.presenterProvider = SuggestionPresenter_Factory.create(contextProvider, loaderManagerProvider, viewProvider, apiClientProvider);
    this.commandControllerProvider = new Factory<CommandController>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public CommandController get() {  
        return Preconditions.checkNotNull(appComponent.getCommandController(),
                             "Cannot return null from a non-@Nullable component method");
      }
    };
    this.resiDataProvider = new Factory<ResiData>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ResiData get() {  
        return Preconditions.checkNotNull(appComponent.getResiData(),
                             "Cannot return null from a non-@Nullable component method");
      }
    };
    this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AnalyticsManager get() {  
        return Preconditions.checkNotNull(appComponent.getAnalyticsManager(),
                             "Cannot return null from a non-@Nullable component method");
      }
    };
    // Assigned last because it captures the presenter provider and the three AppComponent
    // providers, which must all be set by now.
    this.membersInjector = SuggestionFragment_MembersInjector.create(presenterProvider, commandControllerProvider, resiDataProvider, analyticsManagerProvider);
  }

  @Override
  public void inject(SuggestionFragment suggestionFragment) {  
    membersInjector.injectMembers(suggestionFragment);
  }

  public static final class Builder {
    private SuggestionPresenterModule module;
    private AppComponent appComponent;

    private Builder() {  
    }

    public SuggestionComponent build() {  
      // Both inputs are checked; when neither is set, the module error is reported first.
      if (module == null) {
        throw new IllegalStateException(SuggestionPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSuggestionComponent(this);
    }

    public Builder module(SuggestionPresenterModule module) {  
      // Rejects null at once with NullPointerException, so build() sees null only when this setter
      // was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
