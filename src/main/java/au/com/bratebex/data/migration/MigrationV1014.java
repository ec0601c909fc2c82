/*
 * Schema step 1014 rebuilds the property table so the old property_price_type column becomes
 * property_channel_id. It then rewrites the words 'sale' and 'rent' stored there into Channel
 * values. Rename, create, copy, drop keeps existing rows.
 */
package au.com.bratebex.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.selmelia.regional.search.query.Channel;

public class MigrationV1014 implements Migration {
    @Override
    public int getVersion() {
        return 1014;
    }

    @Override
    public boolean isDestructive() {
        return false;
    }

    /**
     * The rename must come first: otherwise CREATE TABLE IF NOT EXISTS finds property and creates
     * nothing, and the copy finds no property_old.
     */
    @Override
    public void migrate(SQLiteDatabase db) {
        //keep old version
        db.execSQL("ALTER TABLE property RENAME TO property_old");
        //create new version
        db.execSQL("CREATE TABLE IF NOT EXISTS property (_id INTEGER PRIMARY KEY AUTOINCREMENT,property_kind TEXT,property_id TEXT NOT NULL,property_link TEXT,property_title TEXT,property_subtitle TEXT,property_tier INTEGER NOT NULL DEFAULT 0,property_type TEXT NOT NULL,property_channel_id TEXT,property_max_price TEXT,property_min_price TEXT,property_cover TEXT,property_updated_time TEXT,property_address TEXT,property_bedroom TEXT,property_bathroom TEXT,property_carpark TEXT,UNIQUE (property_id) ON CONFLICT REPLACE)");
        //select form old and insert into new
        StringBuilder sql = new StringBuilder("INSERT INTO property(")
                .append("property_id,property_kind,property_link,property_title,property_subtitle,property_tier,property_type,property_channel_id,property_min_price,property_max_price,property_cover,property_updated_time,property_address,property_bedroom,property_bathroom,property_carpark")
                .append(") SELECT ")
                .append("property_id,property_kind,property_link,property_title,property_subtitle,property_tier,property_type,property_price_type,property_min_price,property_max_price,property_cover,property_updated_time,property_address,property_bedroom,property_bathroom,property_carpark")
                .append(" FROM property_old");
        // Columns pair by position, so property_price_type feeds property_channel_id. _id is not
        // copied, so rows get new AUTOINCREMENT ids, and UNIQUE (property_id) ON CONFLICT REPLACE
        // keeps one row per property_id.
        db.execSQL(sql.toString());
        //delete old version
        db.execSQL("DROP TABLE property_old");
        //replace old channel names with channel values
        db.execSQL("UPDATE property SET property_channel_id = '" + Channel.SALE.value() + "' WHERE property_channel_id = 'sale';");
        // Like the 'sale' update before it, this changes only exact matches; SQLite's default =
        // comparison is case-sensitive, so other values stay as copied.
        db.execSQL("UPDATE property SET property_channel_id = '" + Channel.RENT.value() + "' WHERE property_channel_id = 'rent';");
    }
}
