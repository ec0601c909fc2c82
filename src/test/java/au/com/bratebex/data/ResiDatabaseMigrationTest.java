/*
 * Writes an old-version database file by hand, then opens it through ResiDatabase to check that
 * the upgrade to version 1019 keeps, converts or drops rows. openOldDatabase deletes any existing
 * realestate.db and stamps the chosen version on a new one, the test creates tables and rows in it
 * and closes it, and ResiDatabase.reloadInstance then opens the same file, running its migrations.
 * single reads one value back for each assertion.
 */
package au.com.bratebex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResiDatabaseMigrationTest {

    private Context context;

    @Before
    public void setUp() {
        // Every test writes the database file through this application context, the same one
        // ResiDatabase opens.
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Version 1013 is the schema MigrationV1014, the first migration that keeps rows, starts from.
     */
    @Test
    public void version1013DatabaseOpensMigratedWithItsRows() {
        // The tables below are created by hand in the version-1013 layout, with one row each, so
        // the migrated values can be traced.
        SQLiteDatabase old = openOldDatabase(1013);
        old.execSQL("CREATE TABLE property (_id INTEGER PRIMARY KEY AUTOINCREMENT,property_kind TEXT,"
                + "property_id TEXT NOT NULL,property_link TEXT,property_title TEXT,property_subtitle TEXT,"
                + "property_tier INTEGER NOT NULL DEFAULT 0,property_type TEXT NOT NULL,property_price_type TEXT,"
                + "property_max_price TEXT,property_min_price TEXT,property_cover TEXT,property_updated_time TEXT,"
                + "property_address TEXT,property_bedroom TEXT,property_bathroom TEXT,property_carpark TEXT)");
        old.execSQL("CREATE TABLE saved_search (_id INTEGER PRIMARY KEY AUTOINCREMENT,search_id TEXT NOT NULL,"
                + "search_channel INTEGER NOT NULL DEFAULT 0,search_property_type TEXT,search_min_price TEXT,"
                + "search_max_price TEXT,search_min_built_up TEXT,search_max_built_up TEXT,search_min_land_area TEXT,"
                + "search_max_land_area TEXT,search_floor_zone INTEGER NOT NULL DEFAULT 0,search_min_bedroom TEXT,"
                + "search_max_bedroom TEXT,search_min_bathroom TEXT,search_max_bathroom TEXT,search_carpark TEXT,"
                + "search_created_time INTEGER NOT NULL DEFAULT 0,suggestion_history_id TEXT,"
                + "suggestion_history_title TEXT)");
        old.execSQL("CREATE TABLE shortlist (_id INTEGER PRIMARY KEY AUTOINCREMENT,property_id TEXT NOT NULL,"
                + "shortlist_created_time INTEGER NOT NULL DEFAULT 0)");
        old.execSQL("INSERT INTO property (property_id,property_title,property_type,property_price_type)"
                + " VALUES ('p1','Condo','condominium','rent')");
        // From these values the migrated database must show search_min_price "2500", the old '2.5'
        // multiplied by 1000, the carpark count moved to search_min_carpark, and a new
        // search_furnishing column defaulting to "0".
        old.execSQL("INSERT INTO saved_search (search_id,search_channel,search_min_price,search_carpark,"
                + "suggestion_history_id) VALUES ('s1',1,'2.5','2','klcc#NO_ID')");
        old.execSQL("INSERT INTO shortlist (property_id,shortlist_created_time) VALUES ('p1',7)");
        // Closing the raw handle first lets the helper open the file itself and read version 1013
        // from it.
        old.close();

        // Opening through the helper runs every migration from the stored version up to 1019.
        SQLiteDatabase db = ResiDatabase.reloadInstance(context).getReadableDatabase();
        assertEquals(1019, db.getVersion());
        // property_channel_id is a column added by the upgrade; the property stored with price
        // type 'rent' must come out as channel id "2".
        assertEquals("2", single(db, "SELECT property_channel_id FROM property WHERE property_id='p1'"));
        assertEquals("2500", single(db, "SELECT search_min_price FROM saved_search WHERE search_id='s1'"));
        assertEquals("2", single(db, "SELECT search_min_carpark FROM saved_search WHERE search_id='s1'"));
        assertEquals("0", single(db, "SELECT search_furnishing FROM saved_search WHERE search_id='s1'"));
        assertEquals("0", single(db, "SELECT shortlist_synced FROM shortlist WHERE property_id='p1'"));
    }

    /**
     * Older than the first migration: MigrationV1013 rebuilds every table and drops the rows.
     */
    @Test
    public void olderDatabaseIsRebuiltEmpty() {
        // Only a shortlist table with one row exists at version 1012; after the upgrade both
        // shortlist and saved_search exist and are empty, so the tables are rebuilt rather than
        // migrated.
        SQLiteDatabase old = openOldDatabase(1012);
        old.execSQL("CREATE TABLE shortlist (_id INTEGER PRIMARY KEY AUTOINCREMENT,property_id TEXT)");
        old.execSQL("INSERT INTO shortlist (property_id) VALUES ('p1')");
        old.close();

        SQLiteDatabase db = ResiDatabase.reloadInstance(context).getReadableDatabase();
        assertEquals(1019, db.getVersion());
        assertEquals("0", single(db, "SELECT count(*) FROM shortlist"));
        assertEquals("0", single(db, "SELECT count(*) FROM saved_search"));
    }

    private SQLiteDatabase openOldDatabase(int version) {
        // Deleting first removes any file from an earlier test; the upgrade is only checked if
        // this file name is the one ResiDatabase opens.
        context.deleteDatabase("realestate.db");
        SQLiteDatabase old = context.openOrCreateDatabase("realestate.db", Context.MODE_PRIVATE, null);
        // setVersion stores SQLite's user_version, which the open helper compares with 1019 to
        // decide which upgrades run.
        old.setVersion(version);
        return old;
    }

    /**
     * Returns the first column of the first row as text and fails when the query returns no row;
     * the finally block closes the cursor even when the assertion throws.
     */
    private static String single(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
