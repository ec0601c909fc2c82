/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper and holds its schema,
 * upgrades and bulk data operations. getInstance builds the helper once from the application
 * context, naming the file after the name provider or falling back to "realestate.db".
 * reloadInstance closes it and builds a fresh one. The framework calls onCreate for a new file and
 * onUpgrade when the stored version is below 1019, which runs a fixed list of migrations in order.
 * onOpen turns on foreign keys for writable connections. mergeFromDatabase, clearData and
 * recreateTables act on a database the caller passes in.
 */
package au.com.bratebex.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import au.com.bratebex.AppApplication;
import au.com.bratebex.data.migration.Migration;
import au.com.bratebex.data.migration.MigrationV1013;
import au.com.bratebex.data.migration.MigrationV1014;
import au.com.bratebex.data.migration.MigrationV1015;
import au.com.bratebex.data.migration.MigrationV1016;
import au.com.bratebex.data.migration.MigrationV1017;
import au.com.bratebex.data.migration.MigrationV1018;
import au.com.bratebex.data.migration.MigrationV1019;
import au.com.bratebex.data.preferences.PreferencesColumns;
import au.com.bratebex.utils.LogUtils;

/**
 * The single instance is shared by every caller, so closing it through reloadInstance affects any
 * code still holding the old reference.
 */
public class ResiDatabase extends SQLiteOpenHelper {

    /**
     * Used when the name provider returns null, and compared by isDefaultDatabaseName, so it
     * includes the ".db" suffix.
     */
    private static final String DEFAULT_DATABASE_FILE_NAME = "realestate.db";

    /**
     * Volatile so the unsynchronized null check in getInstance sees a fully built helper published
     * by another thread.
     */
    private static volatile ResiDatabase instance;

    /**
     * ON CONFLICT REPLACE makes a second insert with the same module and key delete the old row
     * and insert the new one, so preferences act as upserts. SQLite treats NULLs in a UNIQUE
     * constraint as distinct, so rows with a null module never conflict with each other.
     */
    private static final String preferencesTableSql = "CREATE TABLE IF NOT EXISTS preferences ( "
        + PreferencesColumns.ID_COLUMN
        + " INTEGER PRIMARY KEY AUTOINCREMENT, module TEXT, key TEXT NOT NULL, value TEXT , "
        + "CONSTRAINT unique_name UNIQUE (module, key) ON CONFLICT REPLACE );";

    /**
     * Double-checked locking: the fast path skips the lock once built, and the second check stops
     * two threads that both saw null from each building a helper.
     */
    public static ResiDatabase getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ResiDatabase.class) {
                if(instance == null) {
                    // The application context is kept, not the caller's, so the long-lived helper
                    // does not hold on to an activity.
                    instance = createInstance(ctx.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Matches the full file name, so "realestate.db" gives true and "realestate" gives false.
     */
    public static boolean isDefaultDatabaseName(final String databaseName) {
        return DEFAULT_DATABASE_FILE_NAME.equals(databaseName);
    }

    /**
     * Closes the current helper and builds a new one, so a name the provider now returns takes
     * effect. getInstance re-enters the same monitor, which Java allows because the lock is
     * reentrant.
     */
    public static ResiDatabase reloadInstance(Context context) {
        synchronized (ResiDatabase.class) {
            if (instance != null) {
                instance.close();
            }
            // Cleared so the nested getInstance call sees null and builds a new helper, not the
            // closed one.
            instance = null;
            return getInstance(context);
        }
    }

    /**
     * Only reached under the class lock, from getInstance or reloadInstance.
     */
    private static ResiDatabase createInstance(Context appCtx) {
        final AppApplication application = AppApplication.fromContext(appCtx);

        String databaseName = application.getAppComponent().getDatabaseNameProvider().getDatabaseName();
        // A provided name gets ".db" appended, so "user42" becomes "user42.db". A null name falls
        // back to the default file.
        databaseName = databaseName != null ? databaseName + ".db" : ResiDatabase.DEFAULT_DATABASE_FILE_NAME;

        LogUtils.logVerbose("ResiDatabase", String.format("ResiDatabase#newInstance(), databaseFileName=[%s]",
            databaseName));

        // Version 1019 is what SQLiteOpenHelper compares with the version stored in the file. A
        // lower stored version triggers onUpgrade, and a new file triggers onCreate.
        return new ResiDatabase(appCtx,
            databaseName,
            null,
            1019,
            new DefaultDatabaseErrorHandler());
    }

/**
 * Private so instances only come from createInstance, through the singleton methods.
 */
private ResiDatabase(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(ctx, name, factory, version, errorHandler);
    }

    /**
     * Builds the full current schema for a new file. recreateTables repeats the same statements,
     * so a schema change must be made in both places. Every UNIQUE key uses ON CONFLICT REPLACE,
     * so inserting an existing property_id, search_id or suggestion_history_id deletes the old row
     * and inserts the new one with a fresh _id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Create preferences table.
        db.execSQL(preferencesTableSql);

        //Create TABLE property.
        db.execSQL("CREATE TABLE IF NOT EXISTS property (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "property_kind TEXT," +
                "property_id TEXT NOT NULL," +
                "property_link TEXT," +
                "property_title TEXT," +
                "property_subtitle TEXT," +
                "property_tier INTEGER NOT NULL DEFAULT 0," +
                "property_type TEXT NOT NULL," +
                "property_channel_id TEXT," +
                "property_max_price TEXT," +
                "property_min_price TEXT," +
                "property_cover TEXT," +
                "property_updated_time TEXT," +
                "property_address TEXT," +
                "property_bedroom TEXT," +
                "property_bathroom TEXT," +
                "property_carpark TEXT," +
                "UNIQUE (property_id) ON CONFLICT REPLACE)");
        // Indexes property_id, the column used to look up a listing.
        db.execSQL("CREATE INDEX IF NOT EXISTS IDX_PROPERTY_LISTING_ID ON property ( property_id );");

        //Create TABLE history.
        db.execSQL("CREATE TABLE IF NOT EXISTS history (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "property_id TEXT NOT NULL," +
                "history_created_time INTEGER NOT NULL DEFAULT 0," +
                "UNIQUE (property_id) ON CONFLICT REPLACE)");

        //Create TABLE saved_search.
        db.execSQL("CREATE TABLE IF NOT EXISTS saved_search (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "search_id TEXT NOT NULL," +
                "search_channel TEXT NOT NULL DEFAULT 0," +
                "search_property_type TEXT," +
                "search_min_price TEXT," +
                "search_max_price TEXT," +
                "search_min_built_up TEXT," +
                "search_max_built_up TEXT," +
                "search_min_land_area TEXT," +
                "search_max_land_area TEXT," +
                "search_floor_zone INTEGER NOT NULL DEFAULT 0," +
                "search_furnishing INTEGER NOT NULL DEFAULT 0," +
                "search_min_bedroom TEXT," +
                "search_max_bedroom TEXT," +
                "search_min_bathroom TEXT," +
                "search_max_bathroom TEXT," +
                "search_min_carpark TEXT," +
                "search_max_carpark TEXT," +
                "search_created_time INTEGER NOT NULL DEFAULT 0," +
                "search_modified_time INTEGER NOT NULL DEFAULT 0," +
                "search_deleted INTEGER NOT NULL DEFAULT 0," +
                "search_synced INTEGER NOT NULL DEFAULT 0," +
                "suggestion_history_id TEXT," +
                "suggestion_history_title TEXT," +
                "UNIQUE (search_id) ON CONFLICT REPLACE)");

        //Create TABLE shortlist.
        db.execSQL("CREATE TABLE IF NOT EXISTS shortlist (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "property_id TEXT NOT NULL," +
                "shortlist_created_time INTEGER NOT NULL DEFAULT 0," +
                "shortlist_modified_time INTEGER NOT NULL DEFAULT 0," +
                "shortlist_deleted INTEGER NOT NULL DEFAULT 0," +
                "shortlist_synced INTEGER NOT NULL DEFAULT 0," +
                "UNIQUE (property_id) ON CONFLICT REPLACE)");

        //Create TABLE suggestion_history
        db.execSQL("CREATE TABLE IF NOT EXISTS suggestion_history (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "suggestion_history_id TEXT NOT NULL," +
                "suggestion_history_title TEXT NOT NULL," +
                "suggestion_history_subtitle TEXT," +
                "suggestion_history_label TEXT," +
                "suggestion_history_type TEXT," +
                "suggestion_history_created_time INTEGER NOT NULL DEFAULT 0," +
                "UNIQUE (suggestion_history_id) ON CONFLICT REPLACE)");
    }

    /**
     * Runs on every open, after the schema is created or upgraded.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Only writable connections get the foreign key setting.
        if (!db.isReadOnly()) {
            this.enableForeignKeys(db);
        }
    }

    /*
    * Below API 16 foreign keys are enabled by executing the
    * "PRAGMA foreign_keys=ON;" query. Otherwise use "setForeignKeyConstraintsEnabled(true)".
    *
    * @param sqLiteDatabase the sqLiteDatabase to enable Foreign Key
    * */
    private void enableForeignKeys(SQLiteDatabase sqLiteDatabase) {
        if (Build.VERSION.SDK_INT < 16) {
            this.enableForeignKeysPragma(sqLiteDatabase);
        } else {
            this.setForeignKeysEnabled(sqLiteDatabase);
        }
    }

    private void enableForeignKeysPragma(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("PRAGMA foreign_keys=ON;");
    }

    /**
     * Tells lint that this API 16 call is guarded by the version check in enableForeignKeys.
     */
    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN)
    private void setForeignKeysEnabled(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Runs each migration whose getVersion() is greater than oldVersion, in list order. A file
     * already at or past a migration's version skips it, so an upgrade from any older version
     * replays only the steps it lacks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The loop does not sort, so this list must stay in ascending version order, with new
        // migrations appended at the end.
        final Migration[] migrations = new Migration[]{
            new MigrationV1013(),
            new MigrationV1014(),
            new MigrationV1015(),
            new MigrationV1016(),
            new MigrationV1017(),
            new MigrationV1018(),
            new MigrationV1019()
        };
        for (Migration migration : migrations) {
            if (oldVersion < migration.getVersion()) {
                migration.migrate(db);
                // Once a destructive migration has run, the loop stops and any later migrations in
                // the list are skipped.
                if(migration.isDestructive()) {
                    break;
                }
            }
        }
    }

    /**
     * Copies user data from another database file into this one. Every column but _id is copied
     * by name, so copied rows get new ids here and only a clash on the UNIQUE key replaces the
     * local row. The preferences table is not merged.
     */
    public void mergeFromDatabase(SQLiteDatabase db, String from) {
        // The path is bound as an argument, and the alias anonymousDb qualifies every source table
        // below until it is detached.
        db.execSQL("ATTACH DATABASE ? AS anonymousDb", new Object[]{from});
        String history = "property_id,history_created_time";
        // Each source table must have every listed column, or execSQL throws an SQLException and
        // the statements after it do not run.
        db.execSQL("INSERT OR REPLACE INTO history (" + history + ") SELECT " + history + " FROM anonymousDb.history");
        String property = "property_kind,property_id,property_link,property_title,property_subtitle,property_tier,"
                + "property_type,property_channel_id,property_max_price,property_min_price,property_cover,"
                + "property_updated_time,property_address,property_bedroom,property_bathroom,property_carpark";
        db.execSQL("INSERT OR REPLACE INTO property (" + property + ") SELECT " + property + " FROM anonymousDb.property");
        String shortlist = "property_id,shortlist_created_time,shortlist_modified_time,shortlist_deleted,shortlist_synced";
        db.execSQL("INSERT OR REPLACE INTO shortlist (" + shortlist + ") SELECT " + shortlist + " FROM anonymousDb.shortlist");
        String savedSearch = "search_id,search_channel,search_property_type,search_min_price,search_max_price,"
                + "search_min_built_up,search_max_built_up,search_min_land_area,search_max_land_area,"
                + "search_floor_zone,search_furnishing,search_min_bedroom,search_max_bedroom,search_min_bathroom,"
                + "search_max_bathroom,search_min_carpark,search_max_carpark,search_created_time,"
                + "search_modified_time,search_deleted,search_synced,suggestion_history_id,suggestion_history_title";
        db.execSQL("INSERT OR REPLACE INTO saved_search (" + savedSearch + ") SELECT " + savedSearch + " FROM anonymousDb.saved_search");
        String suggestionHistory = "suggestion_history_id,suggestion_history_title,suggestion_history_subtitle,"
                + "suggestion_history_label,suggestion_history_type,suggestion_history_created_time";
        db.execSQL("INSERT OR REPLACE INTO suggestion_history (" + suggestionHistory + ") SELECT " + suggestionHistory
                + " FROM anonymousDb.suggestion_history");
        // Detaches the source file so the alias can be attached again by a later merge.
        db.execSQL("DETACH anonymousDb");
    }

    /**
     * Empties the five user tables but keeps preferences and the schema. SQLite's AUTOINCREMENT
     * counters are not reset by DELETE, so new rows keep getting higher _id values.
     */
    public void clearData(SQLiteDatabase db) {
        db.execSQL("DELETE FROM history");
        db.execSQL("DELETE FROM property");
        db.execSQL("DELETE FROM shortlist");
        db.execSQL("DELETE FROM saved_search");
        db.execSQL("DELETE FROM suggestion_history");
    }

    /**
     * Static, so it works on any open database without the helper. Unlike clearData, it also drops
     * preferences, so stored preferences are lost.
     */
    static public void recreateTables(SQLiteDatabase db) {

        // IF EXISTS lets this run on a file where some tables were never created.
        db.execSQL("DROP TABLE IF EXISTS preferences;");
        db.execSQL("DROP TABLE IF EXISTS history;");
        db.execSQL("DROP TABLE IF EXISTS property;");
        db.execSQL("DROP TABLE IF EXISTS saved_search;");
        db.execSQL("DROP TABLE IF EXISTS shortlist;");
        db.execSQL("DROP TABLE IF EXISTS suggestion_history;");

        // After the drops, the same statements as onCreate rebuild the tables empty.
        db.execSQL(preferencesTableSql);

        //Create TABLE property.
        db.execSQL("CREATE TABLE IF NOT EXISTS property (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "property_kind TEXT," +
                "property_id TEXT NOT NULL," +
                "property_link TEXT," +
                "property_title TEXT," +
                "property_subtitle TEXT," +
                "property_tier INTEGER NOT NULL DEFAULT 0," +
                "property_type TEXT NOT NULL," +
                "property_channel_id TEXT," +
                "property_max_price TEXT," +
                "property_min_price TEXT," +
                "property_cover TEXT," +
                "property_updated_time TEXT," +
                "property_address TEXT," +
                "property_bedroom TEXT," +
                "property_bathroom TEXT," +
                "property_carpark TEXT," +
                "UNIQUE (property_id) ON CONFLICT REPLACE)");
        // The index was dropped along with the property table, so it is created again here.
        db.execSQL("CREATE INDEX IF NOT EXISTS IDX_PROPERTY_LISTING_ID ON property ( property_id );");

        //Create TABLE history.
        db.execSQL("CREATE TABLE IF NOT EXISTS history (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "property_id TEXT NOT NULL," +
                "history_created_time INTEGER NOT NULL DEFAULT 0," +
                "UNIQUE (property_id) ON CONFLICT REPLACE)");

        //Create TABLE saved_search.
        db.execSQL("CREATE TABLE IF NOT EXISTS saved_search (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "search_id TEXT NOT NULL," +
                "search_channel TEXT NOT NULL DEFAULT 0," +
                "search_property_type TEXT," +
                "search_min_price TEXT," +
                "search_max_price TEXT," +
                "search_min_built_up TEXT," +
                "search_max_built_up TEXT," +
                "search_min_land_area TEXT," +
                "search_max_land_area TEXT," +
                "search_floor_zone INTEGER NOT NULL DEFAULT 0," +
                "search_furnishing INTEGER NOT NULL DEFAULT 0," +
                "search_min_bedroom TEXT," +
                "search_max_bedroom TEXT," +
                "search_min_bathroom TEXT," +
                "search_max_bathroom TEXT," +
                "search_min_carpark TEXT," +
                "search_max_carpark TEXT," +
                "search_created_time INTEGER NOT NULL DEFAULT 0," +
                "search_modified_time INTEGER NOT NULL DEFAULT 0," +
                "search_deleted INTEGER NOT NULL DEFAULT 0," +
                "search_synced INTEGER NOT NULL DEFAULT 0," +
                "suggestion_history_id TEXT," +
                "suggestion_history_title TEXT," +
                "UNIQUE (search_id) ON CONFLICT REPLACE)");

        //Create TABLE shortlist.
        db.execSQL("CREATE TABLE IF NOT EXISTS shortlist (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "property_id TEXT NOT NULL," +
                "shortlist_created_time INTEGER NOT NULL DEFAULT 0," +
                "shortlist_modified_time INTEGER NOT NULL DEFAULT 0," +
                "shortlist_deleted INTEGER NOT NULL DEFAULT 0," +
                "shortlist_synced INTEGER NOT NULL DEFAULT 0," +
                "UNIQUE (property_id) ON CONFLICT REPLACE)");

        //Create TABLE suggestion_history
        db.execSQL("CREATE TABLE IF NOT EXISTS suggestion_history (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "suggestion_history_id TEXT NOT NULL," +
                "suggestion_history_title TEXT NOT NULL," +
                "suggestion_history_subtitle TEXT," +
                "suggestion_history_label TEXT," +
                "suggestion_history_type TEXT," +
                "suggestion_history_created_time INTEGER NOT NULL DEFAULT 0," +
                "UNIQUE (suggestion_history_id) ON CONFLICT REPLACE)");
    }
}
