/*
 * Builds ShortlistMigrationProcessor instances. Each instance of this factory keeps a
 * ContentResolver provider, and every get() or newInstance() call reads it once and gives the
 * resolver to a newly constructed processor.
 */
package au.com.bratebex.sync.processor;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortlistMigrationProcessor_Factory implements Factory<ShortlistMigrationProcessor> {
    private final Provider<ContentResolver> contentResolverProvider;

    @Override
    public ShortlistMigrationProcessor get() {
        return newInstance();
    }

    public ShortlistMigrationProcessor_Factory(Provider<ContentResolver> contentResolverProvider) {
        assert contentResolverProvider != null;
        this.contentResolverProvider = contentResolverProvider;
    }

    public ShortlistMigrationProcessor newInstance() {
        return new ShortlistMigrationProcessor(contentResolverProvider.get());
    }

    public static Factory<ShortlistMigrationProcessor> create(Provider<ContentResolver> contentResolverProvider) {
        return new ShortlistMigrationProcessor_Factory(contentResolverProvider);
    }
}
