/*
 * Turns a Property or Project model into an insert operation on the property table and applies it.
 * buildOperation chooses the builder by item type and returns null for any other type.
 * upsertPropertyForChannel applies that operation alone and notifies property observers, while
 * HistoryHandler adds it to its own batch. The stored price is the one whose type matches the
 * channel's name, else the first. A channel id of 0 is replaced by the id derived from that
 * price's type.
 */
package au.com.bratebex.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;

import java.util.ArrayList;
import java.util.Map;

public class PropertyHandler {

    /**
     * Passes channel 0, so the stored channel is derived from the chosen price's type.
     */
    public static void upsertProperty(ContentResolver contentResolver, Recognizable item) {
        upsertPropertyForChannel(contentResolver, item, 0);
    }

    public static void upsertPropertyForChannel(ContentResolver contentResolver, Recognizable item, int channelId) {
        ContentProviderOperation operation = buildOperation(item, channelId);
        // Items that are neither Property nor Project build no operation, so nothing is written or
        // notified.
        if (operation != null) {
            try {
                ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
                operationList.add(operation);
                contentResolver.applyBatch("com.selmelia.android.search", operationList);
                // Reached only when applyBatch returns without throwing; errors are logged and
                // swallowed.
                contentResolver.notifyChange(AppContract.Property.propertyUri, null, false);
            } catch (RemoteException | OperationApplicationException e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Public so HistoryHandler can batch the same row with its history insert.
     */
    public static ContentProviderOperation buildOperation(Recognizable item, int channelId) {
        ContentProviderOperation operation = null;
        if (item instanceof Property) {
            operation = buildPropertyOperation((Property) item, channelId);
        } else if (item instanceof Project) {
            operation = buildProjectOperation((Project) item, channelId);
        }
        return operation;
    }

    private static ContentProviderOperation buildPropertyOperation(Property property, int channelId) {
        // Always an insert; whether a row with the same property_id is replaced is up to the
        // provider.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(AppContract.Property.propertyUri);
        builder.withValue("property_kind", "property");
        builder.withValue("property_id", property.getId());
        builder.withValue("property_link", property.getShareLink());
        builder.withValue("property_title", property.getTitle());
        builder.withValue("property_subtitle", property.getSubtitle());
        builder.withValue("property_tier", property.getTier());
        builder.withValue("property_type", property.getType());
        if (property.getPrices() != null && !property.getPrices().isEmpty()) {
            String channelName = AppContract.channelNameOf(channelId);
            // The first price is the fallback when no price type matches the channel name. With
            // channel 0 the name is null, so the first price is always used.
            Price price = property.getPrices().get(0);
            for (Price p : property.getPrices()) {
                if (p.getType().equalsIgnoreCase(channelName)) {
                    price = p;
                    break;
                }
            }
            // 0 means no channel given: take it from the chosen price
            if (channelId == 0) {
                // Example: channel 0 with prices of types "rent" then "sale" keeps the rent price
                // and stores Channel.RENT's value. A price type other than sale, rent or new
                // stores 0.
                channelId = AppContract.channelIdOf(price.getType());
            }
            // A zero bound is stored as null, so 0 never appears as a price limit in the row.
            builder.withValue("property_max_price", price.getMax() != 0 ? price.getMax() : null);
            builder.withValue("property_min_price", price.getMin() != 0 ? price.getMin() : null);
        }
        // Written even with no prices, in which case the passed channel id, possibly 0, is kept.
        builder.withValue("property_channel_id", channelId);
        if (property.getCover() != null) {
            builder.withValue("property_cover", property.getCover().getUrl());
        }
        builder.withValue("property_updated_time", property.getUpdated());
        if (property.getAddress() != null) {
            builder.withValue("property_address", property.getAddress().getFormattedAddress());
        }
        if (property.getAttributes() != null) {
            Map<String, String> attr = property.getAttributes();
            // A missing attribute key puts null in its column; note the car park key is "carPark".
            builder.withValue("property_bedroom", attr.get("bedroom"));
            builder.withValue("property_bathroom", attr.get("bathroom"));
            builder.withValue("property_carpark", attr.get("carPark"));
        }
        return builder.build();
    }

    /**
     * Same as buildPropertyOperation, except that projects store an empty type (the column takes no
     * null) and no bedroom, bathroom or car park columns.
     */
    private static ContentProviderOperation buildProjectOperation(Project project, int channelId) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(AppContract.Property.propertyUri);
        builder.withValue("property_kind", "project");
        builder.withValue("property_type", "");
        builder.withValue("property_id", project.getId());
        builder.withValue("property_link", project.getShareLink());
        builder.withValue("property_title", project.getTitle());
        builder.withValue("property_subtitle", project.getSubtitle());
        builder.withValue("property_tier", project.getTier());
        if (project.getPrices() != null && !project.getPrices().isEmpty()) {
            String channelName = AppContract.channelNameOf(channelId);
            Price price = project.getPrices().get(0);
            for (Price p : project.getPrices()) {
                // Unlike the property version this compares case-sensitively, so a price type
                // "Sale" does not match the sale channel and the first price is kept.
                if (p.getType().equals(channelName)) {
                    price = p;
                    break;
                }
            }
            // 0 means no channel given: take it from the chosen price
            if (channelId == 0) {
                // Same derivation as for properties; an unknown price type stores 0.
                channelId = AppContract.channelIdOf(price.getType());
            }
            builder.withValue("property_max_price", price.getMax() != 0 ? price.getMax() : null);
            builder.withValue("property_min_price", price.getMin() != 0 ? price.getMin() : null);
        }
        builder.withValue("property_channel_id", channelId);
        if (project.getCover() != null) {
            builder.withValue("property_cover", project.getCover().getUrl());
        }
        builder.withValue("property_updated_time", project.getUpdated());
        if (project.getAddress() != null) {
            builder.withValue("property_address", project.getAddress().getFormattedAddress());
        }
        return builder.build();
    }

}
