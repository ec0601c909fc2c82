/*
 * Refreshes the stored property record for each shortlisted id by fetching it from the search API
 * and upserting it through PropertyHandler. The ids come from a JSON string array under the
 * SHORTLIST_IDS extra when that key is present; otherwise they are every local shortlist id.
 */
package au.com.bratebex.sync.processor;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.os.Bundle;

import au.com.bratebex.data.PropertyHandler;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.utils.LogUtils;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.selmelia.regional.ApiClient;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.Property;

import java.io.IOException;
import java.util.List;

public class ShortlistMigrationProcessor implements Processor {

    private static final String TAG = LogUtils.withAppPrefix("ShortlistMigrationProcessor");

    private final ContentResolver contentResolver;

    ShortlistMigrationProcessor(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void process(ApiClient apiClient, Bundle extras, ContentProviderClient provider) {
        syncShortlistProperties(apiClient, extras);
    }

    private void syncShortlistProperties(ApiClient apiClient, Bundle extras) {
        List<String> shortlistIds;
        // The presence of the key, not its value, picks the source. For example, SHORTLIST_IDS =
        // ["12","34"] syncs just those two ids and ignores the local table.
        if (extras.containsKey("SHORTLIST_IDS")) {
            shortlistIds = new Gson().fromJson(extras.getString("SHORTLIST_IDS"),
                    new TypeToken<List<String>>() {
                    }.getType());
        } else {
            shortlistIds = ShortlistHandler.getShortlistIds(contentResolver);
        }

        for (String shortlistId : shortlistIds) {
            LogUtils.logVerbose(TAG, "Start sync shortlist property " + shortlistId);

            // An IOException for one id is logged and the loop moves on to the next id. Other
            // exceptions leave the method and reach SyncAdapter.runProcessor, which logs them and
            // counts an I/O error.
            try {
                // execute() declares no IOException; this keeps the handler below legal
                if (false) {
                    throw (IOException) null;
                }
                Property property = Search.searchApi.getProperty(apiClient, shortlistId).execute();
                LogUtils.logVerbose(TAG, "Property is " + property);
                PropertyHandler.upsertProperty(contentResolver, property);
            } catch (IOException e) {
                LogUtils.logError(TAG, "Error occurs when sync shortlist " + shortlistId, e);
            }
        }
    }
}
