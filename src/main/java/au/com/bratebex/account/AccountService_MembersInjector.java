/*
 * Assigns AccountService's two package-visible fields from providers. accountUtil receives one
 * object, taken from its provider at injection time. apiClientProvider keeps the provider itself,
 * so each later get call, as in the authenticator, asks for an ApiClient anew.
 */
package au.com.bratebex.account;

import au.com.bratebex.utils.AccountUtil;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountService_MembersInjector implements MembersInjector<AccountService> {
  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<ApiClient> apiClientProvider;

  public AccountService_MembersInjector(
      Provider<AccountUtil> accountUtilProvider, Provider<ApiClient> apiClientProvider) {
    // These checks run only with assertions enabled; otherwise a null provider surfaces later,
    // when it is used.
    assert accountUtilProvider != null;
    this.accountUtilProvider = accountUtilProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<AccountService> create(
      Provider<AccountUtil> accountUtilProvider, Provider<ApiClient> apiClientProvider) {
    return new AccountService_MembersInjector(accountUtilProvider, apiClientProvider);
  }

  @Override
  public void injectMembers(AccountService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountUtil = accountUtilProvider.get();
    instance.apiClientProvider = apiClientProvider;
  }
}
