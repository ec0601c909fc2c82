package au.com.bratebex.data;

import android.database.Cursor;

public class DataUtil {

    /**
     * @param cursor The cursor to pull from
     * @param column The column index to pull from
     * @return The value represented by the column index in the cursor. Note that false is returned if
     * the field in the cursor is null.
     */
    public static boolean getBoolean(Cursor cursor, int column) {
        return getBooleanOrDefault(cursor, column, false);
    }

    /**
     * @param cursor       The cursor to pull from
     * @param column       The column index to pull from
     * @param defaultValue the default value that will be given if value in cursor is null
     * @return The value represented by the column index in the cursor.
     */
    public static boolean getBooleanOrDefault(Cursor cursor, int column, boolean defaultValue) {
        // Only a stored 1 is true. Any other number, such as 0, 2 or -1, is false. SQL NULL gives
        // the default.
        return !cursor.isNull(column) ? cursor.getInt(column) == 1 : defaultValue;
    }

    /**
     * @param cursor The cursor to pull from
     * @param column The column index to pull from
     * @return The value represented by the column index in the cursor. Note that 0 is returned if
     * the field in the cursor is null.
     */
    public static double getDouble(Cursor cursor, int column) {
        return getDoubleOrDefault(cursor, column, 0);
    }

    /**
     * @param cursor       The cursor to pull from
     * @param column       The column index to pull from
     * @param defaultValue return when the value in cursor is null
     * @return The value represented by the column index in the cursor.
     */
    public static double getDoubleOrDefault(Cursor cursor, int column, double defaultValue) {
        // SQL NULL gives the default rather than the 0.0 that getDouble would return.
        return !cursor.isNull(column) ? cursor.getDouble(column) : defaultValue;
    }

    /**
     * Closes the cursor if it is not null.
     *
     * @param cursor The cursor to close
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Builds a comma-separated list of {@code len} "?" placeholders.
     */
    public static String makePlaceholders(int len) {
        // Zero placeholders would produce an empty "IN ()" list, which SQLite rejects, so this
        // fails early instead.
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            // The capacity is exactly the result length. For example, len 3 gives "?,?,?", which
            // is 5 characters.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }
}
