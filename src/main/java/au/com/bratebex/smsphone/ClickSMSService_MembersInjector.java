/*
 * Assigns the ApiClient field of a ClickSMSService from a provider. The provider is asked again on
 * every injectMembers call, so the service gets whatever the provider returns at that moment.
 */
package au.com.bratebex.smsphone;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClickSMSService_MembersInjector implements MembersInjector<ClickSMSService> {
  private final Provider<ApiClient> apiClientProvider;

  public ClickSMSService_MembersInjector(Provider<ApiClient> apiClientProvider) {  
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<ClickSMSService> create(Provider<ApiClient> apiClientProvider) {  
      return new ClickSMSService_MembersInjector(apiClientProvider);
  }

  @Override
  public void injectMembers(ClickSMSService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, so this class must share the service's package.
    instance.apiClient = apiClientProvider.get();
  }

  
}
