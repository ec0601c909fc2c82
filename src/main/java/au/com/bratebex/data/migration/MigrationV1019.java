/*
 * Schema step 1019 rewrites saved-search price bounds stored as decimal text into integers scaled
 * by 1000. Null values and values without a point are left unchanged, and the step is marked
 * non-destructive.
 */
package au.com.bratebex.data.migration;

import android.database.sqlite.SQLiteDatabase;

public class MigrationV1019 implements Migration {
    @Override
    public int getVersion() {
        return 1019;
    }

    @Override
    public boolean isDestructive() {
        return false;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // Prices stored with a decimal point are multiplied by 1000 and stored as int.
        db.execSQL("update saved_search set search_min_price = cast((cast(search_min_price as float) * 1000) as int) where search_min_price is not null and search_min_price like '%.%';");
        // The upper bound gets the same conversion, so '2.75' becomes 2750. The int cast
        // truncates, so '1.2345' gives 1234.5 and then 1234.
        db.execSQL("update saved_search set search_max_price = cast((cast(search_max_price as float) * 1000) as int) where search_max_price is not null and search_max_price like '%.%';");
    }
}
