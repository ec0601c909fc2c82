/*
 * Moves saved searches from a legacy SQLite file into the current saved-search store, and clears
 * leftover legacy account data. migrateToUserDatabase opens appstore.db through OldDbOpenHelper
 * only if the file exists. migrateSavedSearches turns each saved_searches row into a Query with a
 * display name and hands them all to SavedSearchHandler in one call. The old file is deleted only
 * after that returns normally; an exception is logged and the file is kept for a later call.
 * clearLegacyAccount then runs on every call, whether or not a file was found.
 */
package au.com.bratebex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import au.com.bratebex.data.DataUtil;
import au.com.bratebex.data.SavedSearchHandler;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.Query;
import com.selmelia.regional.search.query.Range;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MalaysiaDataMigrationUtils implements DataMigrationUtils {

    private static final String logTag = LogUtils.withAppPrefix("MalaysiaDataMigrationUtils");
    private final AccountUtil accountUtil;
    private final Context context;

    public MalaysiaDataMigrationUtils(Context context, AccountUtil accountUtil) {
        this.context = context;
        this.accountUtil = accountUtil;
    }

    @Override
    public void migrateToUserDatabase() {
        // getDatabasePath only builds the path. The exists check stops the helper from creating a
        // new empty database when the legacy file is absent, since opening a missing name creates
        // it.
        File oldDatabase = context.getDatabasePath("appstore.db");
        if (oldDatabase.exists()) {
            OldDbOpenHelper oldDbHelper = null;
            try {
                oldDbHelper = new OldDbOpenHelper(context);
                // migrateSavedSearches either returns true or throws. So the delete runs whenever
                // reading and saving finished without an exception, including when the table had
                // no rows.
                boolean success = migrateSavedSearches(oldDbHelper.getReadableDatabase(), context.getContentResolver());
                if (success) {
                    oldDatabase.delete();
                }
            } catch (Exception e) {
                // Any failure is only logged, including a query on a missing table or a bad
                // column. The old file stays, so the next call tries again.
                LogUtils.logError(logTag, "Error occurs when do migration: ", e);
            } finally {
                // The helper is closed on every path; it is null here only if its constructor
                // threw.
                if (oldDbHelper != null) {
                    oldDbHelper.close();
                }
            }
        }
        clearLegacyAccount();
    }

    @Override
    public void clearAnonymousData() {
        // do nothing
    }

    /**
     * Three independent steps, each skipped when its value is null. It copies the old SocialType
     * user data into department in upper case. It invalidates the current auth token and calls
     * refreshAuthTokenInBackground. It removes the legacy account entries from the default shared
     * preferences.
     */
    private void clearLegacyAccount() {
        String socialType = accountUtil.getUserData("SocialType");
        if (socialType != null) {
            // Locale.US keeps the upper-casing independent of the device locale, e.g. "email"
            // becomes "EMAIL".
            accountUtil.setUserData("department", socialType.toUpperCase(Locale.US));
        }

        String authToken = accountUtil.getAuthToken();
        if (authToken != null) {
            accountUtil.invalidateAuthToken(authToken);
            accountUtil.refreshAuthTokenInBackground();
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String legacyAccountName = preferences.getString("active_account", null);
        if (legacyAccountName != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("active_account");
            // Per-account keys are the prefix followed by the account name, e.g. account "acc"
            // gives "account_profile_id_acc". apply writes them asynchronously.
            editor.remove(prefixWith(legacyAccountName, "account_profile_id_"));
            editor.remove(prefixWith(legacyAccountName, "account_social_type_"));
            editor.apply();
        }
    }

    /**
     * Builds two parallel lists, queries and names, that stay in step because each row adds to
     * both or to neither. An empty table makes moveToFirst false, so nothing is saved but true is
     * still returned. The finally block closes the cursor even when a row throws.
     */
    private boolean migrateSavedSearches(SQLiteDatabase db, ContentResolver resolver) {
        Cursor nameList = null;
        try {
            nameList = db.query("saved_searches", null, null, null, null, null, null, null);
            if (nameList != null && nameList.moveToFirst()) {
                int size = nameList.getCount();
                List<Query> searchQueries = new ArrayList<>(size);
                List<String> names = new ArrayList<>(size);
                do {
                    // The name falls back in this order: keyword, then area, then state. Each
                    // later column is read only while the name is still empty.
                    String name = nameList.getString(nameList.getColumnIndex("search_keyword"));
                    if (TextUtils.isEmpty(name)) {
                        name = nameList.getString(nameList.getColumnIndex("search_area"));
                        if (!TextUtils.isEmpty(name)) {
                            // The id and title arrays are parallel: a case-insensitive match at
                            // index i is replaced by the title at index i. An area with no match
                            // keeps its raw stored text.
                            ArrayList<String> oldIndexes = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.data_area_old_id)));
                            ArrayList<String> newIndexes = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.data_area_old_title)));
                            for (int i = 0; i < oldIndexes.size(); i++) {
                                if (name.equalsIgnoreCase(oldIndexes.get(i))) {
                                    name = newIndexes.get(i);
                                    break;
                                }
                            }
                        }
                    }

                    if (TextUtils.isEmpty(name)) {
                        // The state is read only when both keyword and area are empty. It is
                        // mapped the same way against its own id and title arrays.
                        name = nameList.getString(nameList.getColumnIndex("search_state"));
                        if (!TextUtils.isEmpty(name)) {
                            ArrayList<String> oldIndexes = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.data_state_old_id)));
                            ArrayList<String> newIndexes = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.data_state_old_title)));
                            for (int i = 0; i < oldIndexes.size(); i++) {
                                if (name.equalsIgnoreCase(oldIndexes.get(i))) {
                                    name = newIndexes.get(i);
                                    break;
                                }
                            }
                        }
                    }

                    // Rows where keyword, area and state are all empty are dropped and never reach
                    // the builder.
                    if (!TextUtils.isEmpty(name)) {
                        int searchKind = nameList.getInt(nameList.getColumnIndex("search_kind"));
                        Channel[] channels;
                        if (searchKind == Channel.SALE.value()) {
                            channels = new Channel[]{Channel.SALE};
                        } else if (searchKind == Channel.RENT.value()) {
                            channels = new Channel[]{Channel.RENT};
                        } else if (searchKind == Channel.NEW.value()) {
                            channels = new Channel[]{Channel.NEW};
                        } else {
                            // Any search_kind that matches none of the SALE, RENT or NEW values
                            // becomes a combined SALE and NEW search.
                            channels = new Channel[]{Channel.SALE, Channel.NEW};
                        }
                        String types = nameList.getString(nameList.getColumnIndex("search_subtype"));
                        // The subtype wins when present. Only a null subtype, not an empty string,
                        // falls back to search_type.
                        if (types == null) {
                            types = nameList.getString(nameList.getColumnIndex("search_type"));
                        }
                        // A stored "0" means no bound, so either side of a range can be open. For
                        // example, min "0" with max "500000" gives Range.create(null, "500000").
                        String priceFrom = emptyToNull(nameList.getString(nameList.getColumnIndex("search_min_price")));
                        String priceTo = emptyToNull(nameList.getString(nameList.getColumnIndex("search_max_price")));
                        // Bedroom and bathroom counts become minimum-only ranges. formatCount
                        // applies the zero and cap rules.
                        String bedroomMin = formatCount(nameList.getInt(nameList.getColumnIndex("search_bedrooms")));
                        String bathroomMin = formatCount(nameList.getInt(nameList.getColumnIndex("search_bathrooms")));
                        String floorAreaMin = emptyToNull(nameList.getString(nameList.getColumnIndex("search_min_built_up")));
                        String floorAreaMax = emptyToNull(nameList.getString(nameList.getColumnIndex("search_max_built_up")));

                        Query query = new Query.Builder()
                                .setChannels(channels)
                                .setTypes(types)
                                .setPrice(Range.create(priceFrom, priceTo))
                                .setBedroom(Range.create(bedroomMin, null))
                                .setBathroom(Range.create(bathroomMin, null))
                                .setBuiltUp(Range.create(floorAreaMin, floorAreaMax))
                                .build();
                        searchQueries.add(query);
                        names.add(name);
                    }
                } while (nameList.moveToNext());
                // Called once after the loop with everything collected. The lists may be empty
                // when every row was skipped.
                SavedSearchHandler.saveSearches(resolver, searchQueries, names);
            }
        } finally {
            DataUtil.closeCursor(nameList);
        }
        return true;
    }

    // "0" means no value in the old database
    private String emptyToNull(String string) {
        // A null input stays null, since equalsIgnoreCase(null) is false. Only the exact text "0"
        // matches, so "0.0" or "00" pass through unchanged.
        return "0".equalsIgnoreCase(string) ? null : string;
    }

    /**
     * Maps a stored count to a minimum value: 0 gives null (no bound), 1 to 5 give themselves, and
     * anything above 5 is capped, e.g. 7 gives "5". Negative values are not checked, so -1 gives
     * "-1".
     */
    private String formatCount(int value) {
        String result;
        if (value == 0) {
            result = null;
        } else {
            if (value > 5) {
                result = "5";
            } else {
                result = String.valueOf(value);
            }
        }
        return result;
    }

    private String prefixWith(String account, String prefix) {
        return prefix + account;
    }

    /**
     * Opens the legacy file by name at version 22, and the empty callbacks leave its schema as it
     * is. A file at a lower version only has its version number raised. A file above 22 reaches
     * SQLiteOpenHelper's default onDowngrade, which throws, and migrateToUserDatabase catches it.
     */
    private static class OldDbOpenHelper extends SQLiteOpenHelper {
        OldDbOpenHelper(Context context) {
            super(context, "appstore.db", null, 22);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // do nothing
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // do nothing
        }
    }
}
