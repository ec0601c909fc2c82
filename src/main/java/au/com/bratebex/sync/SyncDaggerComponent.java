/*
 * Contract for injecting a SyncAdapter's API client and processor map.
 */
package au.com.bratebex.sync;

public interface SyncDaggerComponent {

    void injectSyncAdapter(SyncAdapter syncAdapter);
}
