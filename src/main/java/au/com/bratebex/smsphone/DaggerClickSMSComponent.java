/*
 * Wires a ClickSMSService to the application-wide AppComponent. Builder collects the AppComponent
 * and build() creates the component. initialize chains an ApiClient provider into the members
 * injector, which inject then uses.
 */
package au.com.bratebex.smsphone;

import au.com.bratebex.dagger.component.AppComponent;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerClickSMSComponent implements ClickSMSComponent {
  private Provider<ApiClient> apiClientProvider;
  private MembersInjector<ClickSMSService> membersInjector;

  private DaggerClickSMSComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each get() asks the AppComponent again rather than caching, and a null ApiClient fails here
    // with NullPointerException instead of reaching the service.
    this.apiClientProvider = new Factory<ApiClient>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ApiClient get() {  
        return Preconditions.checkNotNull(appComponent.getApiClient(),
                             "Cannot return null from a non-@Nullable component method");
      }
    };
    // Created after apiClientProvider is assigned because the injector keeps the provider it is
    // handed.
    this.membersInjector = ClickSMSService_MembersInjector.create(apiClientProvider);
  }

  @Override
  public void inject(ClickSMSService clickSMSService) {  
    membersInjector.injectMembers(clickSMSService);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {  
    }

    public ClickSMSComponent build() {  
      // Calling build() without appComponent(...) fails at once with IllegalStateException naming
      // the missing type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerClickSMSComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {  
      // A null argument throws NullPointerException here, so build() sees null only when this
      // setter was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
