/*
 * Builds ShortlistDownloadProcessor instances. Unlike the no-argument factories, each instance of
 * this factory holds a ContentResolver provider, and every get() or newInstance() call reads that
 * provider once and passes the resolver to a new processor.
 */
package au.com.bratebex.sync.processor;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortlistDownloadProcessor_Factory implements Factory<ShortlistDownloadProcessor> {
    private final Provider<ContentResolver> contentResolverProvider;

    @Override
    public ShortlistDownloadProcessor get() {
        return newInstance();
    }

    public ShortlistDownloadProcessor_Factory(Provider<ContentResolver> contentResolverProvider) {
        assert contentResolverProvider != null;
        this.contentResolverProvider = contentResolverProvider;
    }

    public ShortlistDownloadProcessor newInstance() {
        return new ShortlistDownloadProcessor(contentResolverProvider.get());
    }

    public static Factory<ShortlistDownloadProcessor> create(Provider<ContentResolver> contentResolverProvider) {
        return new ShortlistDownloadProcessor_Factory(contentResolverProvider);
    }
}
