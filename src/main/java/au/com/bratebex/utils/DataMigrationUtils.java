/*
 * Declares migration to the user database and clearing of anonymous data.
 */
package au.com.bratebex.utils;

public interface DataMigrationUtils {
    void migrateToUserDatabase();

    void clearAnonymousData();
}
