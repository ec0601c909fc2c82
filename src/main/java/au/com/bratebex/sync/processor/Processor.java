/*
 * Contract each sync job implements. SyncAdapter.runProcessor skips a processor whose isEnabled()
 * is false and otherwise calls process() with the injected ApiClient, the sync extras and the
 * provider client.
 */
package au.com.bratebex.sync.processor;

import android.content.ContentProviderClient;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import com.selmelia.regional.ApiClient;

public interface Processor {

    boolean isEnabled();

    void process(ApiClient apiClient, Bundle extras, ContentProviderClient provider)
            throws OperationApplicationException, RemoteException;
}
