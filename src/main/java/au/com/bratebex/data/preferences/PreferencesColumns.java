package au.com.bratebex.data.preferences;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names and content URI for the preferences table. PROJECTION order is id, module, key,
 * value, and cursor indexes 0 to 3 follow that order.
 */
public class PreferencesColumns implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://search.example/preferences");

    /**
     * Name of the id column
     */
    public static final String ID_COLUMN = new String(_ID);

    // Qualified name of columns
    public static final String QUALIFIED_ID_COLUMN = "preferences." + ID_COLUMN;

    /**
     * Default order of the preferences uris: oldest row first.
     */
    public static final String sortOrder = QUALIFIED_ID_COLUMN;

    /**
     * The columns we are interested in from the database
     */
    public static final String PROJECTION[] = new String[] {
                    ID_COLUMN,
                    "module",
                    "key",
                    "value"
            };
}
