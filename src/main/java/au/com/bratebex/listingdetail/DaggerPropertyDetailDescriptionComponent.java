/*
 * Dagger component implementation that injects a PropertyDetailDescriptionFragment with an
 * AccountUtil and an AnalyticsManager. Both come from the AppComponent, which is the only input
 * the Builder requires; build throws IllegalStateException naming AppComponent if it was never
 * set. Each provider calls the matching AppComponent getter on every get, with no caching, and
 * throws NullPointerException with the given message if that getter returns null.
 */
package au.com.bratebex.listingdetail;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.AccountUtil;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPropertyDetailDescriptionComponent
    implements PropertyDetailDescriptionComponent {
  private Provider<AccountUtil> accountUtilProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<PropertyDetailDescriptionFragment>
      propertyDetailDescriptionFragmentMembersInjector;

  private DaggerPropertyDetailDescriptionComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both providers must be assigned before the members injector that receives them is created, or
   * it would hold null.
   */
  private void initialize(final Builder builder) {

    this.accountUtilProvider =
        new Factory<AccountUtil>() {
          // Copies the AppComponent when the factory is created, so setting a different one on the
          // builder afterwards does not change this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountUtil get() {
            return Preconditions.checkNotNull(
                appComponent.getAccountUtil(), "Cannot return null from a non-@Nullable component method");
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

    this.propertyDetailDescriptionFragmentMembersInjector =
        PropertyDetailDescriptionFragment_MembersInjector.create(
            accountUtilProvider, analyticsManagerProvider);
  }

  /**
   * Each injection asks the AppComponent getters again, because neither provider caches its
   * result.
   */
  @Override
  public void inject(PropertyDetailDescriptionFragment fragment) {
    propertyDetailDescriptionFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public PropertyDetailDescriptionComponent build() {
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPropertyDetailDescriptionComponent(this);
    }

    /**
     * Rejects null immediately and returns the builder for chaining; a second call replaces the
     * earlier value.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
