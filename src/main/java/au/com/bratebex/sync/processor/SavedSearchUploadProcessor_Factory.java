/*
 * Hands out SavedSearchUploadProcessor instances from one shared factory. create() returns that
 * INSTANCE every time, and each get() or newInstance() creates a new processor.
 */
package au.com.bratebex.sync.processor;

import dagger.internal.Factory;

public final class SavedSearchUploadProcessor_Factory implements Factory<SavedSearchUploadProcessor> {
    private static final SavedSearchUploadProcessor_Factory INSTANCE = new SavedSearchUploadProcessor_Factory();

    @Override
    public SavedSearchUploadProcessor get() {
        return newInstance();
    }

    public SavedSearchUploadProcessor newInstance() {
        return new SavedSearchUploadProcessor();
    }

    public static Factory<SavedSearchUploadProcessor> create() {
        return INSTANCE;
    }
}
