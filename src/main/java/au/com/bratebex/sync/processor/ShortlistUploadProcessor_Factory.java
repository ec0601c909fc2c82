/*
 * Shared no-argument factory for ShortlistUploadProcessor. create() returns the single INSTANCE,
 * and each get() builds a fresh processor through the package-private constructor.
 */
package au.com.bratebex.sync.processor;

import dagger.internal.Factory;

public final class ShortlistUploadProcessor_Factory implements Factory<ShortlistUploadProcessor> {
    private static final ShortlistUploadProcessor_Factory INSTANCE = new ShortlistUploadProcessor_Factory();

    @Override
    public ShortlistUploadProcessor get() {
        return newInstance();
    }

    public ShortlistUploadProcessor newInstance() {
        return new ShortlistUploadProcessor();
    }

    public static Factory<ShortlistUploadProcessor> create() {
        return INSTANCE;
    }
}
