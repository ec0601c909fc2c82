/*
 * Checks that, on a first launch, the welcome screen moves a legacy saved search into the app's
 * saved searches and clears the old account preferences, all during setup and before any click. It
 * then checks that pressing its button records the welcome as seen, starts the main activity and
 * finishes. The legacy database file and the preferences are written before the activity is built,
 * because the migration is asserted straight after setup.
 */
package au.com.bratebex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.ResiDatabase;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.selmelia.android.search.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenActivityTest {

    @Test
    public void firstRunMovesLegacySavedSearchesAndOpensMain() {
        Context context = RuntimeEnvironment.getApplication();
        ResiDatabase.reloadInstance(context);
        SQLiteDatabase legacy = context.openOrCreateDatabase("appstore.db", Context.MODE_PRIVATE, null);
        legacy.execSQL("CREATE TABLE saved_searches (search_keyword TEXT, search_area TEXT, search_state TEXT,"
                + " search_kind INTEGER, search_type TEXT, search_subtype TEXT, search_min_price TEXT,"
                + " search_max_price TEXT, search_bedrooms INTEGER, search_bathrooms INTEGER,"
                + " search_min_built_up TEXT, search_max_built_up TEXT)");
        legacy.execSQL("INSERT INTO saved_searches VALUES (NULL, '104', '15', 2, 'condominium', NULL, '0',"
                + " '3000', 7, 0, NULL, NULL)");
        // Sets the legacy schema version explicitly. Otherwise it would stay at the SQLite default
        // of 0.
        legacy.setVersion(22);
        legacy.close();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so both keys are stored before the activity is created
        // and reads them.
        preferences.edit().putString("active_account", "amy@example.my")
                .putString("account_profile_id_amy@example.my", "42").commit();

        // setup() drives the activity through create, start and resume. The migration checked
        // below must therefore finish inside those callbacks.
        WelcomeScreenActivity activity = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();

        Cursor saved = context.getContentResolver().query(AppContract.SavedSearch.CONTENT_URI,
                new String[]{"suggestion_history_title", "search_channel", "search_min_price",
                        "search_max_price", "search_min_bedroom"}, null, null, null);
        // The legacy row must come back as the first saved search with these values: a minimum
        // price of '0' becomes null, the maximum '3000' is kept, kind 2 becomes channel "2", and 7
        // bedrooms is stored as a minimum of "5".
        assertTrue(saved.moveToFirst());
        assertEquals("Mont Kiara", saved.getString(0));
        assertEquals("2", saved.getString(1));
        assertNull(saved.getString(2));
        assertEquals("3000", saved.getString(3));
        assertEquals("5", saved.getString(4));
        saved.close();
        // Once migrated, the legacy file must be gone and both account keys removed.
        assertFalse(context.getDatabasePath("appstore.db").exists());
        assertFalse(preferences.contains("active_account"));
        assertFalse(preferences.contains("account_profile_id_amy@example.my"));

        // The click alone triggers the welcome flag and the navigation, so neither is asserted
        // before it.
        activity.findViewById(R.id.rl_bt_welcome_screen).performClick();

        assertTrue(DefaultPreferences.hasOpenWelcomeScreen());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
