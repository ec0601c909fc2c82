/*
 * Exercises the settings screen opened from the Me tab, with a stub server for the API and the
 * content provider registered. Each test opens Me in MainActivity, taps Settings, builds
 * SettingsActivity from the intent Me started for a result, and drives preferences found by key in
 * the SettingsFragment. Dialogs are answered through ShadowDialog, and results are handed back to
 * MainActivity by hand with receiveResult.
 */
package au.com.bratebex.app.ui.settings;

import static au.com.bratebex.login.LoginScreens.app;
import static au.com.bratebex.login.LoginScreens.await;
import static au.com.bratebex.login.LoginScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.HistoryHandler;
import au.com.bratebex.data.ResiContentProvider;
import au.com.bratebex.login.LoginScreens;
import au.com.bratebex.test.StubServerRule;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.Property;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The settings screen opened from Me: logout, clearing the browse history and the language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsTest.RestartRecordingApplication.class)
public class SettingsTest {

    /** The app, but a restart, which would end the process, is only recorded. */
    public static class RestartRecordingApplication extends AppApplication {
        /**
         * Set only by restartApp below; the language test reads it to confirm a restart was asked
         * for.
         */
        boolean restarted;

        @Override
        public void restartApp() {
            // Recording instead of restarting keeps the test process alive so the assertions after
            // the language change can run.
            restarted = true;
        }
    }

    @Rule
    public StubServerRule stub = new StubServerRule();

    private MainActivity main;
    private Intent settingsIntent;

    @Before
    public void setUp() {
        // Registering the provider under this authority lets the resolver's history queries reach
        // ResiContentProvider in the test.
        Robolectric.setupContentProvider(ResiContentProvider.class, "com.selmelia.android.search");
        DefaultPreferences.setHasOpenWelcomeScreen(true);
    }

    private void openMe() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.menu_me);
        await(() -> main.findViewById(R.id.me_settings) != null);
    }

    /** Taps Settings on Me and opens the screen it starts. */
    private SettingsActivity openSettings() {
        openMe();
        tap(main, R.id.me_settings);
        // Settings is started for a result; the intent is kept so logoutReturnsMeToLoggedOut can
        // hand the result back to MainActivity with receiveResult.
        settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
    }

    private static Preference preference(SettingsActivity settings, String key) {
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("SettingsFragment");
        // The fragment is looked up by the tag "SettingsFragment", so SettingsActivity must add it
        // under that tag.
        return fragment.findPreference(key);
    }

    /** Taps a preference and lets the main thread show what it opens. */
    private static void choose(Preference preference) {
        preference.performClick();
        await(() -> true);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Presses the positive button of the most recent dialog, then lets the main thread run
        // what the press posted.
        await(() -> true);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void logoutReturnsMeToLoggedOut() {
        // Logging in with the seeded account first makes Me greet the user by name before Settings
        // is opened.
        LoginScreens.logIn(LoginScreens.open(), StubServer.SEED_EMAIL, StubServer.SEED_PASSWORD);
        SettingsActivity settings = openSettings();
        assertEquals("Hello, Demo User", text(R.id.me_login_title));

        // The logout preference must show the success message and then hide itself.
        choose(preference(settings, "pref_logout"));
        assertEquals(settings.getString(R.string.si_logout_success), LoginScreens.messageShown());
        assertFalse(preference(settings, "pref_logout").isVisible());
        // The separately built activities do not pass results between them, so the test finishes
        // Settings and delivers RESULT_OK itself, then waits for Me to redraw its logged-out
        // titles.
        settings.finish();
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        await(() -> text(R.id.me_login_title).equals("Welcome"));

        assertEquals("Welcome", text(R.id.me_login_title));
        assertEquals("Log in or sign up", text(R.id.me_login_subtitle));
        assertFalse(app().getAccountUtil().isLoggedIn());
    }

    private static int historyCount(ContentResolver resolver) {
        // try-with-resources closes the cursor even if getCount throws; no selection, so every
        // history row is counted.
        try (Cursor history = resolver.query(AppContract.History.historyUri, null, null, null, null)) {
            return history.getCount();
        }
    }

    @Test
    public void clearingBrowseHistoryEmptiesRecentlyViewed() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The listing comes from the stub server through the search API and is written into
        // history through the provider, giving exactly one row before the screen is opened.
        Property viewed = (Property) Search.searchApi.getProperty(app().getApiClient(), "L-1").execute();
        HistoryHandler.recordHistory(resolver, viewed, 1);
        assertEquals(1, historyCount(resolver));

        SettingsActivity settings = openSettings();
        choose(preference(settings, "pref_cache_clear_browse_history"));
        // The clear preference opens a confirmation dialog, and the test accepts it before
        // counting again.
        confirm();

        assertEquals(0, historyCount(resolver));
    }

    @Test
    public void choosingAnotherLanguageStoresItAndRestarts() {
        SettingsActivity settings = openSettings();
        ListPreference language = (ListPreference) preference(settings, "pref_language");

        choose(language);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the language list is picked; the stored value must read "ms-MY" and a restart
        // must have been recorded.
        shadowOf(picker.getListView()).performItemClick(2);
        await(() -> true);

        assertEquals("ms-MY", PreferenceManager.getDefaultSharedPreferences(settings).getString("pref_language", null));
        assertTrue(((RestartRecordingApplication) settings.getApplication()).restarted);
    }
}
