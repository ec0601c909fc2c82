/*
 * Supplies SavedSearchDownloadProcessor instances from a single shared factory. create() always
 * returns that one INSTANCE, while each get() or newInstance() call builds a new processor through
 * the package-private constructor.
 */
package au.com.bratebex.sync.processor;

import dagger.internal.Factory;

public final class SavedSearchDownloadProcessor_Factory implements Factory<SavedSearchDownloadProcessor> {
    private static final SavedSearchDownloadProcessor_Factory INSTANCE = new SavedSearchDownloadProcessor_Factory();

    @Override
    public SavedSearchDownloadProcessor get() {
        return newInstance();
    }

    public SavedSearchDownloadProcessor newInstance() {
        return new SavedSearchDownloadProcessor();
    }

    public static Factory<SavedSearchDownloadProcessor> create() {
        return INSTANCE;
    }
}
