/*
 * One numbered schema step, with a destructive flag and the change to apply.
 */
package au.com.bratebex.data.migration;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {
    int getVersion();
    boolean isDestructive();
    void migrate(SQLiteDatabase db);
}
