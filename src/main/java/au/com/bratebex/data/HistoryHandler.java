/*
 * Records a viewed item and clears those records through the content provider. recordHistory puts
 * a history row and the item's property row, built by PropertyHandler.buildOperation, into one
 * applyBatch call. It notifies history observers only if that batch does not throw.
 */
package au.com.bratebex.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;

import java.util.ArrayList;

public class HistoryHandler {

    public static void recordHistory(ContentResolver contentResolver, Recognizable item, int channelId) {
        try {
            ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
            String id = "";
            if (item instanceof Property) {
                Property p = (Property) item;
                id = p.getId();
            } else if (item instanceof Project) {
                Project p = (Project) item;
                id = p.getId();
            }
            // The timestamp is taken when the batch is built, in milliseconds since the epoch.
            operationList.add(ContentProviderOperation.newInsert(AppContract.History.historyUri)
                    .withValue("property_id", id)
                    .withValue("history_created_time", System.currentTimeMillis())
                    .build());
            // The channel id decides which price the property row keeps; 0 lets PropertyHandler
            // derive it.
            operationList.add(PropertyHandler.buildOperation(item, channelId));
            contentResolver.applyBatch("com.selmelia.android.search", operationList);
            contentResolver.notifyChange(AppContract.History.historyUri, null, false);
        } catch (RemoteException | OperationApplicationException e) {
            // Failures are only logged: the caller gets no signal and no change notification is
            // sent.
            LogUtils.logException(e);
        }
    }

    public static void clearHistory(ContentResolver contentResolver) {
        // A null selection deletes every history row; no notifyChange is called here.
        contentResolver.delete(AppContract.History.historyUri, null, null);
    }

}
