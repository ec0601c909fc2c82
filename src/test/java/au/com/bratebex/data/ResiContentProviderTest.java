/*
 * Calls ResiContentProvider through a ContentResolver for inserts, joined queries, updates and
 * deletes on the property, shortlist and history URIs, and checks that an unknown URI is refused.
 * Each test starts from ResiDatabase.reloadInstance, so rows do not carry over between tests.
 */
package au.com.bratebex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResiContentProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // A newly loaded database instance per test keeps the row ids predictable, so the first
        // property insert gets id 1.
        ResiDatabase.reloadInstance(context);
        resolver = context.getContentResolver();
    }

    @Test
    public void insertQueryUpdateAndDeleteByUri() {
        ContentValues property = new ContentValues();
        property.put("property_id", "p1");
        property.put("property_title", "Condo in Mont Kiara");
        property.put("property_type", "condominium");
        Uri inserted = resolver.insert(AppContract.Property.propertyUri, property);
        // The returned URI is the table URI with the new row's _id appended; "/1" shows the table
        // started empty.
        assertEquals(AppContract.Property.propertyUri + "/1", inserted.toString());

        ContentValues star = new ContentValues();
        star.put("property_id", "p1");
        // The shortlist row holds only property_id, yet the query below reads property_title, so
        // shortlist queries join the property table.
        resolver.insert(AppContract.Shortlist.CONTENT_URI, star);

        // Only rows with shortlist_deleted equal to 0 are selected, with the contract's own sort
        // order.
        Cursor shortlist = resolver.query(AppContract.Shortlist.CONTENT_URI,
                new String[]{"_id", "property_id", "property_title"}, "shortlist_deleted = ?",
                new String[]{"0"}, AppContract.Shortlist.sortOrder);
        assertTrue(shortlist.moveToFirst());
        assertEquals("p1", shortlist.getString(1));
        assertEquals("Condo in Mont Kiara", shortlist.getString(2));
        shortlist.close();

        ContentValues unstar = new ContentValues();
        unstar.put("shortlist_deleted", 1);
        // Unstarring sets the deleted flag instead of removing the row; one row is updated, and
        // isShortlisted must then report false.
        assertEquals(1, resolver.update(AppContract.Shortlist.CONTENT_URI, unstar,
                "property_id = ?", new String[]{"p1"}));
        assertFalse(ShortlistHandler.isShortlisted(resolver, "p1"));

        // uriForId takes the property id, not _id; deleting through it removes the shortlist row
        // while the property row survives, as the counts show.
        assertEquals(1, resolver.delete(AppContract.Shortlist.uriForId("p1"), null, null));
        assertEquals(0, count(AppContract.Shortlist.CONTENT_URI));
        assertEquals(1, count(AppContract.Property.uriForId("p1")));
    }

    @Test
    public void historyJoinsItsListingAndClears() {
        ContentValues property = new ContentValues();
        property.put("property_id", "p2");
        property.put("property_title", "Terrace in Cheras");
        property.put("property_type", "terrace");
        resolver.insert(AppContract.Property.propertyUri, property);
        ContentValues viewed = new ContentValues();
        viewed.put("property_id", "p2");
        // The created time is an arbitrary stored value; the test reads it back through no
        // assertion.
        viewed.put("history_created_time", 42L);
        resolver.insert(AppContract.History.historyUri, viewed);

        // History queries also join the property table, so the title of the viewed listing comes
        // back with its id.
        Cursor history = resolver.query(AppContract.History.historyUri,
                new String[]{"property_id", "property_title"}, null, null, null);
        assertTrue(history.moveToFirst());
        assertEquals("Terrace in Cheras", history.getString(1));
        history.close();

        // clearHistory must leave no history rows.
        HistoryHandler.clearHistory(resolver);
        assertEquals(0, count(AppContract.History.historyUri));
    }

    @Test
    public void unknownUrisAreRefused() {
        Uri unknown = Uri.parse("content://com.selmelia.android.search/unknown");
        // getType returns null for a path the provider does not match, while query throws
        // IllegalArgumentException; fail runs only if no exception arrives.
        assertNull(resolver.getType(unknown));
        try {
            resolver.query(unknown, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
            // the provider names no table for it
        }
    }

    /**
     * Counts every row the URI returns and closes the cursor before returning.
     */
    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
