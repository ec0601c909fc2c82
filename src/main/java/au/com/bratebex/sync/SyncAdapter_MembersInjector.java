/*
 * Fills a SyncAdapter's package-private apiClient and processors fields from the two providers
 * given at creation. DaggerSyncDaggerComponent builds one through create() and calls injectMembers
 * for each adapter it injects.
 */
package au.com.bratebex.sync;

import au.com.bratebex.sync.processor.Processor;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

public final class SyncAdapter_MembersInjector implements MembersInjector<SyncAdapter> {
    private final Provider<ApiClient> apiClientProvider;
    private final Provider<Map<String, Processor>> processorsProvider;

    public SyncAdapter_MembersInjector(Provider<ApiClient> apiClientProvider, Provider<Map<String, Processor>> processorsProvider) {
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
        assert processorsProvider != null;
        this.processorsProvider = processorsProvider;
    }

    public static MembersInjector<SyncAdapter> create(Provider<ApiClient> apiClientProvider, Provider<Map<String, Processor>> processorsProvider) {
        return new SyncAdapter_MembersInjector(apiClientProvider, processorsProvider);
    }

    @Override
    public void injectMembers(SyncAdapter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks both providers afresh, so a second injection into the same adapter
        // replaces both fields with whatever the providers return now.
        instance.apiClient = apiClientProvider.get();
        instance.processors = processorsProvider.get();
    }
}
