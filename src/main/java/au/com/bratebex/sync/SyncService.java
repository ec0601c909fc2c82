package au.com.bratebex.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import au.com.bratebex.AppApplication;

/**
 * Service to handle Account sync. It instantiates the syncadapter and returns
 * its IBinder.
 */
public class SyncService extends Service {
    private SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The class lock keeps concurrent onCreate calls from each building an adapter at the same
        // moment.
        synchronized (SyncService.class) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(this, true);

                // Injection has to finish before onBind hands out the binder. Otherwise
                // onPerformSync would find a null processor map.
                DaggerSyncDaggerComponent.builder()
                        .setAppComponent(AppApplication.fromContext(this).getAppComponent())
                        .build()
                        .injectSyncAdapter(syncAdapter);

            }
        }
    }

    /**
     * @return sync adapter interface to the system.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
