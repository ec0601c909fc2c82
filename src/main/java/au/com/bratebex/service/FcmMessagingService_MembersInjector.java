/*
 * Sets an FcmMessagingService's accountUtil field from the stored provider each time injectMembers
 * runs, rejecting a null service with NullPointerException before the provider is asked.
 */
package au.com.bratebex.service;

import au.com.bratebex.utils.AccountUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FcmMessagingService_MembersInjector
        implements MembersInjector<FcmMessagingService> {
    private final Provider<AccountUtil> accountUtilProvider;

    public FcmMessagingService_MembersInjector(Provider<AccountUtil> accountUtilProvider) {
        // Checked only when assertions are enabled; otherwise a null provider fails on the first
        // injectMembers call.
        assert accountUtilProvider != null;
        this.accountUtilProvider = accountUtilProvider;
    }

    public static MembersInjector<FcmMessagingService> create(
            Provider<AccountUtil> accountUtilProvider) {
        return new FcmMessagingService_MembersInjector(accountUtilProvider);
    }

    @Override
    public void injectMembers(FcmMessagingService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.accountUtil = accountUtilProvider.get();
    }
}
