/*
 * Exposes ResiData, which DaggerAppComponent builds from the context and the content resolver.
 */
package au.com.bratebex.dagger.component;

import au.com.bratebex.data.ResiData;

public interface ContentProviderComponent {

    ResiData getResiData();
}
