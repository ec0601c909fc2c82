/*
 * Sets ClickPhoneService's apiClient field from a provider. DaggerClickPhoneComponent creates one
 * of these injectors and forwards each injection to it.
 */
package au.com.bratebex.clickphone;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClickPhoneService_MembersInjector implements MembersInjector<ClickPhoneService> {
  private final Provider<ApiClient> apiClientProvider;

  public ClickPhoneService_MembersInjector(Provider<ApiClient> apiClientProvider) {
    // This check runs only when Java assertions are enabled.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<ClickPhoneService> create(Provider<ApiClient> apiClientProvider) {
    return new ClickPhoneService_MembersInjector(apiClientProvider);
  }

  @Override
  public void injectMembers(ClickPhoneService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so each service instance receives whatever the provider
    // yields at that moment.
    instance.apiClient = apiClientProvider.get();
  }
}
