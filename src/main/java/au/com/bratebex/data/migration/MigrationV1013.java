/*
 * Schema step 1013, marked destructive, rebuilds tables through ResiDatabase.recreateTables, with
 * no row copying of its own.
 */
package au.com.bratebex.data.migration;

import android.database.sqlite.SQLiteDatabase;

import au.com.bratebex.data.ResiDatabase;

/**
 * Destructive update
 */
public class MigrationV1013 implements Migration {
    @Override
    public int getVersion() {
        return 1013;
    }

    @Override
    public boolean isDestructive() {
        return true;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        ResiDatabase.recreateTables(db);
    }
}
