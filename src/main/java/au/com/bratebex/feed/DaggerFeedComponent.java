/*
 * Builds the dependencies of a FeedFragment from an AppComponent. The Builder must be given the
 * AppComponent before build. The constructor then creates one provider per dependency, and each
 * provider calls the matching AppComponent getter. These providers feed a members injector, and
 * inject applies it to each fragment. No instance is cached here, so each provider get asks the
 * AppComponent again.
 */
package au.com.bratebex.feed;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.framework.command.CommandController;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.IntentUtil;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFeedComponent implements FeedComponent {
  private MembersInjector<FeedFragment> feedFragmentMembersInjector;
  private Provider<IntentUtil> intentUtilProvider;
  private Provider<CommandController> commandControllerProvider;
  private Provider<CurrencyFormattingUtils> currencyFormattingUtilsProvider;
  private Provider<AnalyticsManager> analyticsManagerProvider;

  private DaggerFeedComponent(Builder builder) {
    // This is checked only when assertions are enabled at run time. The builder is never null here
    // because build is the only caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each anonymous factory copies the AppComponent reference when it is created. A built component
   * therefore keeps that AppComponent, even though the Builder could later be given another one.
   */
  private void initialize(final Builder builder) {
    this.intentUtilProvider = new Factory<IntentUtil>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public IntentUtil get() {
        // A null result from the AppComponent fails here with a NullPointerException and is never
        // injected; the three factories below do the same.
        return Preconditions.checkNotNull(appComponent.getIntentUtil(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.commandControllerProvider = new Factory<CommandController>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public CommandController get() {
        return Preconditions.checkNotNull(appComponent.getCommandController(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.currencyFormattingUtilsProvider = new Factory<CurrencyFormattingUtils>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public CurrencyFormattingUtils get() {
        return Preconditions.checkNotNull(appComponent.getCurrencyFormattingUtils(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public AnalyticsManager get() {
        return Preconditions.checkNotNull(appComponent.getAnalyticsManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Created once per component and reused by every inject call.
    this.feedFragmentMembersInjector =
        FeedFragment_MembersInjector.create(
            intentUtilProvider,
            commandControllerProvider,
            currencyFormattingUtilsProvider,
            analyticsManagerProvider);
  }

  @Override
  public void inject(FeedFragment fragment) {
    feedFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException, naming the missing type, if setAppComponent was never
     * called.
     */
    public FeedComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFeedComponent(this);
    }

    /**
     * Rejects null at once, so the check in build only catches the case where this was never
     * called.
     */
    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
