/*
 * Callbacks from saved pages: login changes and opening a saved search's properties.
 */
package au.com.bratebex.saved;

public interface SavedCallback {

    void onLoginChanged();

    void showProperties(String savedSearchId, int...channelIds);

}
