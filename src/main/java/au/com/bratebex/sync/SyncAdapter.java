package au.com.bratebex.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.text.TextUtils;

import au.com.bratebex.sync.processor.Processor;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.ApiClient;

import java.util.Map;

/**
 * Runs one named Processor, or a group of them, per sync request. apiClient and processors stay
 * null until injectSyncAdapter has run.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = LogUtils.withAppPrefix("SyncAdapter");

    ApiClient apiClient;
    Map<String, Processor> processors;

    /**
     * Set up the sync adapter
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        this(context, autoInitialize, false);
    }

    /**
     * Set up the sync adapter.
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    /*
     * Specify the code you want to run in the sync adapter. The entire
     * sync adapter runs in a background thread, so you don't have to set up your own background
     * processing.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
            SyncResult syncResult) {
        LogUtils.logVerboseFormat(TAG, "onPerformSync(account=[%s], extras=[%s], authority=[%s], provider=[%s], " +
                "syncResult=[%s])", account, extras, authority, provider, syncResult);

        // The processor key travels in the sync extras under "sync_processor". If it is missing or
        // empty, the sync ends without running anything.
        String processorName = extras.getString("sync_processor");
        if (TextUtils.isEmpty(processorName)) {
            LogUtils.logWarning(TAG, "SYNC_PROCESSOR is empty.");
            return;
        }

        Processor processor = processors.get(processorName);
        if (processor == null) {
            // No exact match: run every processor whose key starts with the requested name
            for (Map.Entry<String, Processor> entry : processors.entrySet()) {
                // Matches run in the map's iteration order. A name with no exact or prefix match
                // runs nothing.
                if (entry.getKey().startsWith(processorName)) {
                    runProcessor(entry.getValue(), extras, provider, syncResult);
                }
            }
        } else {
            runProcessor(processor, extras, provider, syncResult);
        }

    }

    /**
     * Disabled processors are skipped silently. Exceptions are logged and swallowed, so one
     * failure does not stop the rest of a prefix run, and each one is counted in syncResult.
     */
    private void runProcessor(Processor processor, Bundle extras, ContentProviderClient provider,
            SyncResult syncResult) {
        if (processor.isEnabled()) {
            try {
                processor.process(apiClient, extras, provider);
            } catch (Exception e) {
                LogUtils.logError(TAG, "Error occurs in SyncAdapter#performSync()", e);
                syncResult.stats.numIoExceptions++;
            }
        }
    }
}
