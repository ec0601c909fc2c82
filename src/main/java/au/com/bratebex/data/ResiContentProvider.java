/*
 * Exposes the app's SQLite tables (history, shortlist, preferences, property, suggestion history
 * and saved searches) through a content provider. A static matcher maps each URI to an integer
 * code. Writes take their table or selection from the URI, run on the shared ResiDatabase
 * instance, and then notify the URI's observers unless QUERY_NOTIFY says otherwise. Reads split
 * two ways. History, shortlist, single-property and saved-search URIs go through SelectionBuilder
 * with joins. The other matched URIs go through buildQueryParams and a plain SQLiteDatabase.query
 * with an optional GROUP BY. applyBatch runs all its operations in one transaction and notifies
 * each distinct URI once.
 */
package au.com.bratebex.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import au.com.bratebex.data.preferences.PreferencesColumns;
import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.SelectionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class ResiContentProvider extends ContentProvider {

    /**
     * Shared by every method. An unmatched URI yields NO_MATCH, which getType turns into null and
     * which the query, update and delete paths turn into an exception.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Codes come in pairs: each even code is a collection URI, and the next odd code is the same
     * table addressed by one extra path segment.
     */
    private static final int URI_TYPE_HISTORY = 0;
    private static final int URI_TYPE_HISTORY_ID = 1;
    private static final int URI_TYPE_SHORTLIST = 2;
    private static final int URI_TYPE_SHORTLIST_ID = 3;
    private static final int URI_TYPE_PREFERENCES = 4;
    private static final int URI_TYPE_PREFERENCES_ID = 5;
    private static final int URI_TYPE_PROPERTY = 6;
    private static final int URI_TYPE_PROPERTY_ID = 7;
    private static final int URI_TYPE_SUGGESTION_HISTORY = 8;
    private static final int URI_TYPE_SUGGESTION_HISTORY_ID = 9;
    private static final int URI_TYPE_SAVED_SEARCH = 10;
    private static final int URI_TYPE_SAVED_SEARCH_ID = 11;

    /**
     * Adds QUERY_NOTIFY to the URI. Any value other than exactly "true", "false" included, makes
     * insert, bulkInsert, update, applyBatch and the default delete path skip change
     * notifications.
     */
    public static Uri withNotifyFlag(Uri uri, boolean notificationEnabled) {
        return uri.buildUpon().appendQueryParameter("QUERY_NOTIFY",
                String.valueOf(notificationEnabled)).build();
    }

    /**
     * Only the default query path reads QUERY_GROUP_BY and passes it as the GROUP BY clause; the
     * joined query path ignores it.
     */
    public static Uri withGroupBy(Uri uri, String groupBy) {
        return uri.buildUpon().appendQueryParameter("QUERY_GROUP_BY", groupBy).build();
    }

    static {
        // Each "*" pattern matches exactly one extra path segment of any text. So "history/abc"
        // and "history/12" both get the item code, while "history/1/2" matches nothing.
        String authority = "com.selmelia.android.search";
        uriMatcher.addURI(authority, "history", URI_TYPE_HISTORY);
        uriMatcher.addURI(authority, "history/*", URI_TYPE_HISTORY_ID);
        uriMatcher.addURI(authority, "shortlist", URI_TYPE_SHORTLIST);
        uriMatcher.addURI(authority, "shortlist/*", URI_TYPE_SHORTLIST_ID);
        uriMatcher.addURI(authority, "preferences", URI_TYPE_PREFERENCES);
        uriMatcher.addURI(authority, "preferences/*", URI_TYPE_PREFERENCES_ID);
        uriMatcher.addURI(authority, "property", URI_TYPE_PROPERTY);
        uriMatcher.addURI(authority, "property/*", URI_TYPE_PROPERTY_ID);
        uriMatcher.addURI(authority, "suggestion_history",
                URI_TYPE_SUGGESTION_HISTORY);
        uriMatcher.addURI(authority, "suggestion_history/*",
                URI_TYPE_SUGGESTION_HISTORY_ID);
        uriMatcher.addURI(authority, "saved_search",
                URI_TYPE_SAVED_SEARCH);
        uriMatcher.addURI(authority, "saved_search/*",
                URI_TYPE_SAVED_SEARCH_ID);
    }

    /**
     * Result of buildQueryParams, used by update, by the default delete path and by the default
     * query path.
     */
    private static class QueryParams {
        /**
         * The base table alone; it is the target of update and delete, and it qualifies _id in the
         * selection and in the projection.
         */
        public String table;
        /**
         * FROM clause for reads, which may join other tables onto the base table.
         */
        public String tables;

        /**
         * The caller's selection, prefixed with an _id test when the URI ends in an id.
         */
        public String selection;
        /**
         * Default order, used by query only when the caller passes a null sort order.
         */
        public String sortOrder;
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; every operation fetches the ResiDatabase singleton from the
        // context when it runs.
        return true;
    }

    @Override
    public String getType(Uri uri) {

        String type = null;

        // Unmatched URIs fall out of the switch and return null. The "dir" types belong to
        // collection URIs and the "item" types to single-row URIs.
        switch (uriMatcher.match(uri)) {
            case URI_TYPE_HISTORY:
                type = "vnd.android.cursor.dir/vnd.iproperty.history";
                break;
            case URI_TYPE_HISTORY_ID:
                type = "vnd.android.cursor.item/vnd.iproperty.history";
                break;
            case URI_TYPE_SHORTLIST:
                type = "vnd.android.cursor.dir/vnd.iproperty.shortlist";
                break;
            case URI_TYPE_SHORTLIST_ID:
                type = "vnd.android.cursor.item/vnd.iproperty.shortlist";
                break;
            case URI_TYPE_PREFERENCES:
                type = "vnd.android.cursor.dir/preferences";
                break;
            case URI_TYPE_PREFERENCES_ID:
                type = "vnd.android.cursor.item/preferences";
                break;
            case URI_TYPE_PROPERTY:
                type = "vnd.android.cursor.dir/vnd.iproperty.property";
                break;
            case URI_TYPE_PROPERTY_ID:
                type = "vnd.android.cursor.item/vnd.iproperty.property";
                break;
            case URI_TYPE_SUGGESTION_HISTORY:
                type = "vnd.android.cursor.dir/vnd.iproperty.suggestion";
                break;
            case URI_TYPE_SUGGESTION_HISTORY_ID:
                type = "vnd.android.cursor.item/vnd.iproperty.suggestion";
                break;
            case URI_TYPE_SAVED_SEARCH:
                type = "vnd.android.cursor.dir/vnd.iproperty.saved_search";
                break;
            case URI_TYPE_SAVED_SEARCH_ID:
                type = "vnd.android.cursor.item/vnd.iproperty.saved_search";
                break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Uri resultUri = null;

        LogUtils.logVerbose("ResiContentProvider",
                "insert"
                        + " uri=" + uri
                        + " values=" + values);

        // The table is the URI's last path segment, not its match code. Callers must therefore
        // insert through a collection URI such as ".../history"; an item URI would use its id as
        // the table name.
        String table = uri.getLastPathSegment();
        final SQLiteDatabase db = ResiDatabase.getInstance(getContext()).getWritableDatabase();

        // insertOrThrow raises SQLException when the insert fails, so database errors reach the
        // caller rather than producing a null result.
        long id = db.insertOrThrow(table, null, values);
        if (id != -1) {

            // a valid row has been inserted ...

            if (id != -1) {
                // The notification goes out when the flag is absent or exactly "true"; the false
                // argument to notifyChange asks for no network sync.
                String notify = uri.getQueryParameter("QUERY_NOTIFY");
                if (notify == null || "true".equals(notify)) {
                    getContext().getContentResolver().notifyChange(uri, null, false);
                }
            }

            // The new row id is appended as a path segment: row 42 inserted through ".../history"
            // returns ".../history/42".
            resultUri = uri.buildUpon().appendEncodedPath(String.valueOf(id)).build();

        }

        return resultUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        LogUtils.logVerbose("ResiContentProvider",
                "bulkInsert"
                        + " uri=" + uri
                        + " values.length=" + values.length);

        final SQLiteDatabase db = ResiDatabase.getInstance(getContext()).getWritableDatabase();
        int rowsInserted = 0;

        // All rows share one transaction. If an exception escapes, endTransaction rolls back the
        // rows inserted since the last yield, and no notification is sent.
        db.beginTransaction();
        try {

            String table = uri.getLastPathSegment();

            for (ContentValues row : values) {
                // Unlike insert, db.insert returns -1 on failure instead of throwing. A bad row is
                // skipped, and only the rows that went in are counted and committed.
                long retId = db.insert(table, null, row);
                // May briefly end the transaction to let another thread use the database. The rows
                // inserted so far are committed at that point, and the loop carries on in a new
                // transaction.
                db.yieldIfContendedSafely();
                if (retId != -1) {
                    rowsInserted++;
                }
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

        // Observers hear about the batch only if at least one row went in. For example, three rows
        // with one failure send one notification and return 2.
        if (rowsInserted != 0) {
            String notify = uri.getQueryParameter("QUERY_NOTIFY");
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null, false);
            }
        }

        return rowsInserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        LogUtils.logVerbose("ResiContentProvider",
                "update"
                        + " uri=" + uri
                        + " values=" + values
                        + " selection=" + selection
                        + " selectionArgs=" + Arrays.toString(selectionArgs));

        // The projection is null because an update needs only the table and the selection. An
        // unmatched URI throws IllegalArgumentException here, before the database is opened.
        final QueryParams queryParams = buildQueryParams(uri, selection, null);
        final SQLiteDatabase db = ResiDatabase.getInstance(getContext()).getWritableDatabase();
        // Writes go to the base table only, never to the joined tables. For an item URI the row is
        // chosen by table._id, so ".../preferences/3" updates where "preferences._id='3'".
        int resultRows = db.update(queryParams.table, values, queryParams.selection, selectionArgs);

        // An update that changes no rows sends no notification.
        if (resultRows != 0) {
            String notify = uri.getQueryParameter("QUERY_NOTIFY");
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null, false);
            }
        }

        return resultRows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        LogUtils.logVerbose("ResiContentProvider",
                "delete"
                        + " uri=" + uri
                        + " selection=" + selection
                        + " selectionArgs=" + Arrays.toString(selectionArgs));

        int resultRows = 0;
        final SQLiteDatabase db = ResiDatabase.getInstance(getContext()).getWritableDatabase();

        // History, shortlist and saved-search URIs delete through SelectionBuilder. Its item cases
        // match on property_id or search_id, not on the _id that buildQueryParams uses.
        switch (uriMatcher.match(uri)) {
            case URI_TYPE_SAVED_SEARCH:
            case URI_TYPE_SAVED_SEARCH_ID:
            case URI_TYPE_HISTORY:
                // Fall through
            case URI_TYPE_HISTORY_ID:
                // Fall through
            case URI_TYPE_SHORTLIST:
                // Fall through
            case URI_TYPE_SHORTLIST_ID:
                // The URI filter from buildSelection is combined through where with the caller's
                // selection and arguments before the delete runs.
                resultRows = buildSelection(uri)
                        .where(selection, selectionArgs)
                        .delete(db);
                // This branch notifies even when no row was deleted and does not read
                // QUERY_NOTIFY; it also uses the two-argument notifyChange.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                // Preferences, property and suggestion-history URIs come here and delete by _id;
                // an unmatched URI throws IllegalArgumentException.
                final QueryParams queryParams = buildQueryParams(uri, selection, null);
                resultRows = ResiDatabase.getInstance(getContext()).getWritableDatabase()
                        .delete(queryParams.table, queryParams.selection, selectionArgs);

                if (resultRows != 0) {
                    String notify = uri.getQueryParameter("QUERY_NOTIFY");
                    if (notify == null || "true".equals(notify)) {
                        getContext().getContentResolver().notifyChange(uri, null, false);
                    }
                }
                break;
        }

        return resultRows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        Cursor resultCursor = null;
        final SQLiteDatabase db = ResiDatabase.getInstance(getContext()).getReadableDatabase();
        final int match = uriMatcher.match(uri);

        // The codes listed here read through SelectionBuilder. The property collection,
        // preferences and suggestion-history URIs take the default branch.
        switch (match) {
            case URI_TYPE_HISTORY:
                // Fall through
            case URI_TYPE_HISTORY_ID:
                // Fall through
            case URI_TYPE_SHORTLIST:
                // Fall through
            case URI_TYPE_SHORTLIST_ID:
                // Fall through
            case URI_TYPE_PROPERTY_ID:
                // Fall through
            case URI_TYPE_SAVED_SEARCH:
                // Fall through
            case URI_TYPE_SAVED_SEARCH_ID: {
                // List URIs get the join from buildJoinSelection, while item URIs read only their
                // base table. The caller's sort order is passed as given, with no default, and
                // QUERY_GROUP_BY is not applied.
                resultCursor = buildJoinSelection(uri, match)
                        .where(selection, selectionArgs)
                        .query(db, projection, sortOrder, null);
                // Ties the cursor to this URI so it receives the notifyChange calls that the write
                // methods make for it.
                resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            }
            default: {
                // Null when the URI has no QUERY_GROUP_BY parameter, which means no grouping.
                final String groupBy = uri.getQueryParameter("QUERY_GROUP_BY");

                LogUtils.logVerbose("ResiContentProvider",
                        "query"
                                + " uri=" + uri
                                + " selection=" + selection
                                + " selectionArgs=" + Arrays.toString(selectionArgs)
                                + " sortOrder=" + sortOrder
                                + " groupBy=" + groupBy);

                // Throws IllegalArgumentException for a URI the matcher does not know, after the
                // log line above has been written.
                final QueryParams queryParams = buildQueryParams(uri, selection, projection);

                // Get a copy of projection to avoid conflict with matching '_id' in the query
                String[] projectionQualified = qualifyProjection(projection, queryParams.table);

                // The caller's sort order wins; a null one falls back to the table default, so
                // suggestion-history rows come newest first by created time. HAVING is always null
                // here.
                resultCursor = db.query(queryParams.tables,
                        projectionQualified,
                        queryParams.selection,
                        selectionArgs, groupBy, null,
                        sortOrder == null ? queryParams.sortOrder : sortOrder);
                resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            }
        }

        return resultCursor;
    }

    /**
     * Qualifies the projection columns to the proper table name to avoid ambiguity.
     * <p/>
     * For example:
     * <code> SELECT * FROM table1, table2 </code>
     * can throw an exception if the both tables have the same column. (Precisely if the both tables
     * have a column named the same e.g.'_id')
     *
     * @param cols      the projection columns
     * @param tablename the table used to qualify the '_id' column
     * @return the qualified projection colums or null if cols was null.
     */
    private String[] qualifyProjection(String[] cols, String tablename) {
        String[] projectionQualified = null;

        // A null projection stays null, so the query returns all columns.
        if (cols == null) {
            projectionQualified = null;
        } else {
            projectionQualified = new String[cols.length];
            // Only an exact "_id" entry is rewritten; {"_id", "title"} on "history" becomes
            // {"history._id AS _id", "title"}. The alias keeps the cursor column named _id, and
            // every other entry passes through unchanged.
            for (int i = 0; i < cols.length; i++) {
                //workaround for the _id column.
                if (cols[i].equals("_id"))
                    projectionQualified[i] = tablename + "._id AS _id";
                else
                    projectionQualified[i] = cols[i];
            }
        }
        return projectionQualified;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        // URIs are collected before any operation runs, and the set keeps each distinct URI once.
        // Ten inserts into the same URI therefore produce a single notification.
        HashSet<Uri> notifys = new HashSet(operations.size());
        for (ContentProviderOperation operation : operations) {
            String notify = operation.getUri().getQueryParameter("QUERY_NOTIFY");
            boolean canNotify = (notify == null || "true".equals(notify));
            if (canNotify) {
                notifys.add(operation.getUri());
            }
        }

        final SQLiteDatabase db = ResiDatabase.getInstance(getContext()).getWritableDatabase();
        // All operations share one transaction. If any operation throws, the work since the last
        // yield is rolled back, the exception propagates and no notification is sent.
        db.beginTransaction();

        try {

            final int size = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[size];

            for (int i = 0; i < size; i++) {

                // Passing the results array and the index lets an operation take back-reference
                // values from the results of earlier operations in the batch.
                results[i] = operations.get(i).apply(this, results, i);

                // Yields only where the operation allows it. A yield commits the work done so far,
                // so a later failure cannot undo the operations before that point.
                if (operations.get(i).isYieldAllowed()) {
                    db.yieldIfContendedSafely();
                }

            }

            // Marked successful only after every operation has been applied; endTransaction in the
            // finally block then commits.
            db.setTransactionSuccessful();

            // Notifications are sent here, inside the try and before endTransaction commits.
            for (Uri uri : notifys) {
                getContext().getContentResolver().notifyChange(uri, null, false);
            }

            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Helper for building suitable query with given params
     * from the uri and base-tables given
     *
     * @param uri        the uri to resolve
     * @param selection  the caller's selection, combined with the id from the uri if present
     * @param projection the columns to be selected
     * @return the table, joined tables, selection and default sort order for the uri
     */
    private QueryParams buildQueryParams(Uri uri, String selection, String[] projection) {

        QueryParams queryParams = new QueryParams();
        String id = null;

        // Each item code first takes the id from the last path segment and then falls through into
        // its collection case. That case sets the base table, the FROM clause and the default sort
        // order.
        switch (uriMatcher.match(uri)) {
            case URI_TYPE_HISTORY_ID:
                // Fall through
                id = uri.getLastPathSegment();
            case URI_TYPE_HISTORY:
                queryParams.table = "history";
                queryParams.tables = "history LEFT OUTER JOIN property ON history.property_id=property.property_id LEFT OUTER JOIN shortlist ON history.property_id=shortlist.property_id";
                queryParams.sortOrder = "history_created_time DESC";
                break;
            case URI_TYPE_SHORTLIST_ID:
                // Fall through
                id = uri.getLastPathSegment();
            case URI_TYPE_SHORTLIST:
                queryParams.table = "shortlist";
                queryParams.tables = "shortlist JOIN property ON shortlist.property_id=property.property_id";
                queryParams.sortOrder = AppContract.Shortlist.sortOrder;
                break;
            case URI_TYPE_PREFERENCES_ID:
                // Fall through
                id = uri.getLastPathSegment();
            case URI_TYPE_PREFERENCES:
                queryParams.table = "preferences";
                queryParams.tables = "preferences";
                queryParams.sortOrder = PreferencesColumns.sortOrder;
                break;
            case URI_TYPE_PROPERTY_ID:
                // Fall through
                id = uri.getLastPathSegment();
            case URI_TYPE_PROPERTY:
                queryParams.table = "property";
                queryParams.tables = getTableName(projection,
                        "property", "property_id");
                queryParams.sortOrder = BaseColumns._ID;
                break;
            case URI_TYPE_SUGGESTION_HISTORY_ID:
                // Fall through
                id = uri.getLastPathSegment();
            case URI_TYPE_SUGGESTION_HISTORY:
                queryParams.table = "suggestion_history";
                queryParams.tables = "suggestion_history";
                queryParams.sortOrder = "suggestion_history_created_time DESC";
                break;
            case URI_TYPE_SAVED_SEARCH_ID:
                // Fall through
                id = uri.getLastPathSegment();
            case URI_TYPE_SAVED_SEARCH:
                queryParams.table = "saved_search";
                queryParams.tables = "saved_search LEFT OUTER JOIN suggestion_history ON saved_search.suggestion_history_id=suggestion_history.suggestion_history_id";
                queryParams.sortOrder = "search_created_time COLLATE NOCASE DESC";
                break;
            // Also covers NO_MATCH, so update, delete and query reject unknown URIs with
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this " +
                        "ContentProvider");
        }

        // The id is escaped as an SQL string literal, so 7 becomes '7'. The caller's selection is
        // wrapped in parentheses so that an OR inside it cannot widen the id filter:
        // ".../shortlist/7" with "a=1 or b=2" gives "shortlist._id='7' and (a=1 or b=2)".
        if (id != null) {
            // quote the id taken from the uri so it cannot alter the SQL
            String quotedId = DatabaseUtils.sqlEscapeString(id);
            if (selection != null) {
                queryParams.selection = queryParams.table + "." + BaseColumns._ID + "=" + quotedId
                        + " and (" + selection + ")";
            } else {
                queryParams.selection = queryParams.table + "." + BaseColumns._ID + "=" + quotedId;
            }
        } else {
            // Collection URIs pass the caller's selection through unchanged, null included.
            queryParams.selection = selection;
        }

        return queryParams;
    }

    /***
     * Return the table name to query for the given projection.
     * Currently always returns the default table supplied.
     * @param projection The list of columns to be selected
     * @param defaultTable The default table name
     * @param defaultColumn The default name of the column that is used for Id
     * @return the table name
     */
    private String getTableName(String[] projection, String defaultTable, String defaultColumn) {
        return defaultTable;
    }

    /**
     * Return selection based on given <code>uri</code>.
     */
    private SelectionBuilder buildSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        // Used only by delete. Preferences and suggestion-history codes are not listed here and
        // end in UnsupportedOperationException.
        final int match = uriMatcher.match(uri);

        switch (match) {
            case URI_TYPE_HISTORY: {
                return builder.table("history");
            }
            // History items are matched on property_id, so every history row with that property_id
            // is selected, not one row by _id.
            case URI_TYPE_HISTORY_ID: {
                final String historyId = AppContract.History.idFromUri(uri);
                return builder.table("history")
                        .where("property_id=?", new String[]{historyId});
            }
            case URI_TYPE_SHORTLIST: {
                return builder.table("shortlist");
            }
            case URI_TYPE_SHORTLIST_ID: {
                final String propertyId = AppContract.Shortlist.idFromUri(uri);
                return builder.table("shortlist")
                        .where("property_id=?", new String[]{propertyId});
            }
            case URI_TYPE_PROPERTY: {
                return builder.table("property");
            }
            case URI_TYPE_PROPERTY_ID: {
                final String propertyId = AppContract.Property.idFromUri(uri);
                return builder.table("property")
                        .where("property_id=?", new String[]{propertyId});
            }
            case URI_TYPE_SAVED_SEARCH: {
                return builder.table("saved_search");
            }
            // Saved searches are matched on search_id rather than _id.
            case URI_TYPE_SAVED_SEARCH_ID: {
                final String propertyId = AppContract.SavedSearch.idFromUri(uri);
                return builder.table("saved_search")
                        .where("search_id=?", new String[]{propertyId});
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Return selection based on given <code>match</code>, joining related tables for list uris.
     */
    private SelectionBuilder buildJoinSelection(Uri uri, int match) {

        final SelectionBuilder builder = new SelectionBuilder();
        // Used only by query. List codes join related tables, and item codes read only their base
        // table with the id filter.
        switch (match) {
            case URI_TYPE_HISTORY: {
                // mapToTable ties _id to history and property_id to property. Because of the LEFT
                // OUTER JOIN, property.property_id is null for history rows that have no matching
                // property row.
                return builder.table("history LEFT OUTER JOIN property ON history.property_id=property.property_id LEFT OUTER JOIN shortlist ON history.property_id=shortlist.property_id")
                        .mapToTable("_id", "history")
                        .mapToTable("property_id", "property");
            }
            // No join here, so an item query sees only the history table's own columns.
            case URI_TYPE_HISTORY_ID: {
                final String historyId = AppContract.History.idFromUri(uri);
                return builder.table("history")
                        .where("property_id=?", new String[]{historyId});
            }
            case URI_TYPE_SHORTLIST: {
                return builder.table("shortlist JOIN property ON shortlist.property_id=property.property_id")
                        .mapToTable("_id", "shortlist")
                        .mapToTable("property_id", "property");
            }
            case URI_TYPE_SHORTLIST_ID: {
                final String propertyId = AppContract.Shortlist.idFromUri(uri);
                return builder.table("shortlist")
                        .where("property_id=?", new String[]{propertyId});
            }
            // The property collection never reaches this case, because query sends its code to the
            // default branch.
            case URI_TYPE_PROPERTY: {
                return builder.table("property");
            }
            case URI_TYPE_PROPERTY_ID: {
                final String propertyId = AppContract.Property.idFromUri(uri);
                return builder.table("property")
                        .where("property_id=?", new String[]{propertyId});
            }
            case URI_TYPE_SAVED_SEARCH: {
                // _id, suggestion_history_id and suggestion_history_title are all mapped to
                // saved_search rather than to the joined suggestion_history table.
                return builder.table("saved_search LEFT OUTER JOIN suggestion_history ON saved_search.suggestion_history_id=suggestion_history.suggestion_history_id")
                        .mapToTable("_id", "saved_search")
                        .mapToTable("suggestion_history_id", "saved_search")
                        .mapToTable("suggestion_history_title", "saved_search");
            }
            case URI_TYPE_SAVED_SEARCH_ID: {
                final String propertyId = AppContract.SavedSearch.idFromUri(uri);
                return builder.table("saved_search")
                        .where("search_id=?", new String[]{propertyId});
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

}
