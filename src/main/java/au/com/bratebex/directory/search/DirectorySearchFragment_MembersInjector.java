/*
 * Fills the three @Inject fields of a DirectorySearchFragment from the providers given at
 * construction. Each injectMembers call takes a value from each provider's get() and writes it
 * straight into the fragment.
 */
package au.com.bratebex.directory.search;

import au.com.bratebex.eventtracking.analytics.AnalyticsManager;
import au.com.bratebex.utils.IntentUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectorySearchFragment_MembersInjector implements MembersInjector<DirectorySearchFragment> {
    private final Provider<AnalyticsManager> analyticsProvider;
    private final Provider<DirectorySearchPresenter> presenterProvider;
    private final Provider<IntentUtil> intentUtilProvider;

    public DirectorySearchFragment_MembersInjector(
            Provider<AnalyticsManager> analyticsProvider,
            Provider<DirectorySearchPresenter> presenterProvider,
            Provider<IntentUtil> intentUtilProvider) {
        // These null checks run only when Java assertions are enabled.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert intentUtilProvider != null;
        this.intentUtilProvider = intentUtilProvider;
    }

    public static MembersInjector<DirectorySearchFragment> create(
            Provider<AnalyticsManager> analyticsProvider,
            Provider<DirectorySearchPresenter> presenterProvider,
            Provider<IntentUtil> intentUtilProvider) {
        return new DirectorySearchFragment_MembersInjector(
                analyticsProvider, presenterProvider, intentUtilProvider);
    }

    @Override
    public void injectMembers(DirectorySearchFragment instance) {
        // This explicit check fails with a clear message before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are written directly, which works because the fragment's injected fields are
        // package-visible and this class is in the same package.
        instance.analytics = analyticsProvider.get();
        instance.presenter = presenterProvider.get();
        instance.intentUtil = intentUtilProvider.get();
    }
}
