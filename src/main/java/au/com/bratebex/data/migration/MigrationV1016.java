/*
 * Schema step 1016 rebuilds saved_search and then shortlist, each by rename, create, copy, drop.
 * Both new tables add modified, deleted and synced columns as INTEGER NOT NULL DEFAULT 0, which
 * the copies leave out. Every migrated row therefore starts with all three at 0: not deleted, not
 * synced, modified time 0. The saved_search copy now also carries search_max_carpark across.
 */
package au.com.bratebex.data.migration;

import android.database.sqlite.SQLiteDatabase;

public class MigrationV1016 implements Migration {
    @Override
    public int getVersion() {
        return 1016;
    }

    @Override
    public boolean isDestructive() {
        return false;
    }

    /**
     * Each table is renamed before its create, or CREATE TABLE IF NOT EXISTS would see the
     * existing name and build nothing.
     */
    @Override
    public void migrate(SQLiteDatabase db) {
        //saved search
        //keep old version
        db.execSQL("ALTER TABLE saved_search RENAME TO saved_search_old");
        //create new version
        db.execSQL("CREATE TABLE IF NOT EXISTS saved_search (_id INTEGER PRIMARY KEY AUTOINCREMENT,search_id TEXT NOT NULL,search_channel INTEGER NOT NULL DEFAULT 0,search_property_type TEXT,search_min_price TEXT,search_max_price TEXT,search_min_built_up TEXT,search_max_built_up TEXT,search_min_land_area TEXT,search_max_land_area TEXT,search_floor_zone INTEGER NOT NULL DEFAULT 0,search_min_bedroom TEXT,search_max_bedroom TEXT,search_min_bathroom TEXT,search_max_bathroom TEXT,search_min_carpark TEXT,search_max_carpark TEXT,search_created_time INTEGER NOT NULL DEFAULT 0,search_modified_time INTEGER NOT NULL DEFAULT 0,search_deleted INTEGER NOT NULL DEFAULT 0,search_synced INTEGER NOT NULL DEFAULT 0,suggestion_history_id TEXT,suggestion_history_title TEXT,UNIQUE (search_id) ON CONFLICT REPLACE)");
        //select form old and insert into new
        StringBuilder sql = new StringBuilder("INSERT INTO saved_search(")
                .append("search_id,search_channel,search_property_type,search_min_price,search_max_price,search_min_built_up,search_max_built_up,search_min_land_area,search_max_land_area,search_floor_zone,search_min_bedroom,search_max_bedroom,search_min_bathroom,search_max_bathroom,search_min_carpark,search_max_carpark,search_created_time,suggestion_history_id,suggestion_history_title")
                .append(") SELECT ")
                .append("search_id,search_channel,search_property_type,search_min_price,search_max_price,search_min_built_up,search_max_built_up,search_min_land_area,search_max_land_area,search_floor_zone,search_min_bedroom,search_max_bedroom,search_min_bathroom,search_max_bathroom,search_min_carpark,search_max_carpark,search_created_time,suggestion_history_id,suggestion_history_title")
                .append(" FROM saved_search_old");
        // Both column lists match by name and order, so every copied value stays in its own
        // column.
        db.execSQL(sql.toString());
        //delete old version
        db.execSQL("DROP TABLE saved_search_old");

        //shortlist
        //keep old version
        db.execSQL("ALTER TABLE shortlist RENAME TO shortlist_old");
        //create new version
        db.execSQL("CREATE TABLE IF NOT EXISTS shortlist (_id INTEGER PRIMARY KEY AUTOINCREMENT,property_id TEXT NOT NULL,shortlist_created_time INTEGER NOT NULL DEFAULT 0,shortlist_modified_time INTEGER NOT NULL DEFAULT 0,shortlist_deleted INTEGER NOT NULL DEFAULT 0,shortlist_synced INTEGER NOT NULL DEFAULT 0,UNIQUE (property_id) ON CONFLICT REPLACE)");
        //select form old and insert into new
        sql = new StringBuilder("INSERT INTO shortlist(")
                .append("property_id,shortlist_created_time")
                .append(") SELECT ")
                .append("property_id,shortlist_created_time")
                .append(" FROM shortlist_old");
        // Only property_id and shortlist_created_time survive. With the modified time now 0,
        // ShortlistHandler's bookmark filter treats any remote bookmark created after the epoch as
        // newer. A sync that receives a bookmark for one of these ids rewrites it as a synced
        // entry.
        db.execSQL(sql.toString());
        //delete old version
        db.execSQL("DROP TABLE shortlist_old");
    }
}
