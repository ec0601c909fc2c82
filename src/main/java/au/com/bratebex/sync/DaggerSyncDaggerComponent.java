/*
 * Wires a SyncAdapter with the ApiClient and the processor map it needs, taking both from an
 * AppComponent supplied through the Builder. build() checks that the AppComponent is set, and the
 * constructor runs initialize(), which wraps the two AppComponent getters in providers and hands
 * them to SyncAdapter_MembersInjector. injectSyncAdapter then fills the adapter's fields.
 * SyncService.onCreate drives this for each new adapter, and onPerformSync later searches the
 * injected map by processor name.
 */
package au.com.bratebex.sync;

import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.sync.processor.Processor;

import com.selmelia.regional.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerSyncDaggerComponent implements SyncDaggerComponent {
    private Provider<ApiClient> apiClientProvider;
    private Provider<Map<String, Processor>> processorsProvider;
    private MembersInjector<SyncAdapter> syncAdapterMembersInjector;

    private DaggerSyncDaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Each get() asks the AppComponent again rather than caching the result, and a null result
        // fails with a NullPointerException carrying the message below instead of leaving the
        // adapter with a null client.
        this.apiClientProvider = new Factory<ApiClient>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ApiClient get() {
                return getApiClient();
            }

            public ApiClient getApiClient() {
                return Preconditions.checkNotNull(
                        appComponent.getApiClient(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.processorsProvider = new Factory<Map<String, Processor>>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Map<String, Processor> get() {
                return getProcessorMap();
            }

            public Map<String, Processor> getProcessorMap() {
                return Preconditions.checkNotNull(
                        appComponent.getProcessorMap(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Both providers must exist before this line, because the injector keeps them and reads
        // them on every injectMembers call.
        syncAdapterMembersInjector =
                SyncAdapter_MembersInjector.create(apiClientProvider, processorsProvider);
    }

    @Override
    public void injectSyncAdapter(SyncAdapter syncAdapter) {
        syncAdapterMembersInjector.injectMembers(syncAdapter);
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public SyncDaggerComponent build() {
            if (appComponent == null) {
                // Fails at build time when setAppComponent was never called, so the providers can
                // never reach a null AppComponent.
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSyncDaggerComponent(this);
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
