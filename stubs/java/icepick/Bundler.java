/*
 * Stand-in for the icepick runtime (not served by any registry reachable here): a custom
 * converter of one field to and from a Bundle.
 */
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
