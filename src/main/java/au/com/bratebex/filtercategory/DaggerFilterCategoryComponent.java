/*
 * Wires a FilterCategoryActivity to the app-wide component. The builder takes an AppComponent,
 * initialize wraps it in a provider of MarketConfigUtils, and inject hands that provider's value
 * to the activity's marketConfigUtils field. build throws unless setAppComponent was called first.
 */
package au.com.bratebex.filtercategory;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.utils.MarketConfigUtils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFilterCategoryComponent implements FilterCategoryComponent {
  private Provider<MarketConfigUtils> marketConfigUtilsProvider;

  private MembersInjector<FilterCategoryActivity> filterCategoryActivityMembersInjector;

  private DaggerFilterCategoryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider asks the AppComponent again on every get instead of keeping the first value,
    // and a null answer throws NullPointerException with the message below.
    this.marketConfigUtilsProvider =
        new Factory<MarketConfigUtils>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public MarketConfigUtils get() {
            return Preconditions.checkNotNull(
                appComponent.getMarketConfigUtils(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // This must follow the provider assignment, because create captures the provider reference as
    // it stands at this point.
    this.filterCategoryActivityMembersInjector =
        FilterCategoryActivity_MembersInjector.create(marketConfigUtilsProvider);
  }

  @Override
  public void inject(FilterCategoryActivity filterCategoryActivity) {
    filterCategoryActivityMembersInjector.injectMembers(filterCategoryActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public FilterCategoryComponent build() {
      // Rejects a builder whose setAppComponent was never called; setAppComponent itself rejects
      // null.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFilterCategoryComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
