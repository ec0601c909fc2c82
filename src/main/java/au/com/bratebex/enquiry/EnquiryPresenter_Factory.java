/*
 * Builds EnquiryPresenter instances from four providers and a members injector. The constructor
 * stores the providers rather than their values, so each get call pulls fresh values and makes a
 * new presenter; this class caches nothing. create only forwards its arguments, in the same order,
 * to the constructor.
 */
package au.com.bratebex.enquiry;

import au.com.bratebex.utils.UserInfoUtil;

import com.selmelia.regional.ApiClient;
import com.tbruyelle.rxpermissions.RxPermissions;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EnquiryPresenter_Factory implements Factory<EnquiryPresenter> {
  private final MembersInjector<EnquiryPresenter> membersInjector;
  private final Provider<EnquiryView> viewProvider;
  private final Provider<UserInfoUtil> userInfoProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<RxPermissions> rxPermissionsProvider;

  public EnquiryPresenter_Factory(
      MembersInjector<EnquiryPresenter> membersInjector,
      Provider<EnquiryView> viewProvider,
      Provider<UserInfoUtil> userInfoProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    // These checks run only when the JVM enables assertions; otherwise a null provider is stored
    // and fails later, when get calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert rxPermissionsProvider != null;
    this.rxPermissionsProvider = rxPermissionsProvider;
  }

  @Override
  public EnquiryPresenter get() {
    // Each provider is read once per get, in the order the presenter constructor expects: view,
    // user info, API client, permissions. The new instance is then passed with membersInjector to
    // MembersInjectors.injectMembers and that result is returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new EnquiryPresenter(
            viewProvider.get(),
            userInfoProvider.get(),
            apiClientProvider.get(),
            rxPermissionsProvider.get()));
  }

  /**
   * Each call returns a new factory; two factories built from the same providers still make
   * separate presenters on every get.
   */
  public static Factory<EnquiryPresenter> create(
      MembersInjector<EnquiryPresenter> membersInjector,
      Provider<EnquiryView> viewProvider,
      Provider<UserInfoUtil> userInfoProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    return new EnquiryPresenter_Factory(
        membersInjector, viewProvider, userInfoProvider, apiClientProvider, rxPermissionsProvider);
  }
}
