/*
 * Drives the launcher's Saved tab end to end against the server that serverRule starts, and checks
 * the login prompt, starred listings, server bookmark refresh and saved searches. Each test may
 * log the seed user in and seed stars or saved searches through the content resolver, then calls
 * openSavedTab. It then pumps the main looper with waitFor or waitUntilGone until the expected
 * text shows or disappears. Rows are located by their visible text through findText and row, and
 * results are checked in the UI and in the shortlist rows the resolver returns.
 */
package au.com.bratebex.saved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.dagger.component.AppComponent;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.data.ResiDatabase;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.data.SavedSearchHandler;
import au.com.bratebex.test.StubServerRule;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.Property;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.Query;
import com.selmelia.regional.search.query.Range;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The Saved tab from the launcher: the starred listings, the saved searches and the login prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedTabTest {

    /**
     * Starts the server on a free port before each test, points the SDK base URL system property
     * at it, and clears both afterwards.
     */
    @Rule
    public StubServerRule serverRule = new StubServerRule();

    @Before
    public void freshDatabase() {
        // Rebuilds the database instance against the current test's application so each test
        // starts from its own data.
        ResiDatabase.reloadInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loggedOutTabAsksForLogin() throws Exception {
        MainActivity main = openSavedTab();

        // With no account added, the starred page shows this prompt.
        waitFor(main, "Log in to see your starred properties");
        View starred = findText(main.getWindow().getDecorView(), "Log in to see your starred properties");
        assertTrue(starred.isShown());
    }

    @Test
    public void starredListingsAreListedAndUnstarRemovesOne() throws Exception {
        // The account must exist before starring, because star passes the account utility to
        // shortlistProperty.
        logIn();
        star("L-1");
        star("L-3");
        MainActivity main = openSavedTab();

        waitFor(main, "Condominium in Mont Kiara");
        waitFor(main, "Apartment in Cheras");

        // L-3 is the Cheras listing, so clicking its star button should leave only L-1 in the
        // shortlist.
        row(main, "Apartment in Cheras").findViewById(R.id.shortlist).performClick();

        waitUntilGone(main, "Apartment in Cheras");
        assertTrue(findText(main.getWindow().getDecorView(), "Condominium in Mont Kiara").isShown());
        // Checks the stored shortlist as well as the screen, so the click must remove the row from
        // the data and not just hide it.
        assertEquals(Collections.singletonList("L-1"), ShortlistHandler.getShortlistIds(resolver()));
    }

    @Test
    public void pullingTheListFetchesEveryPageOfTheServerBookmarks() throws Exception {
        logIn();
        // With the seed user's L-1 and L-14, twelve bookmarks: two pages of the server's ten.
        for (int i = 2; i <= 11; i++) {
            // These stars go straight to the server through the API, so the local list stays empty
            // and shows its empty text until a refresh pulls them down.
            Search.peopleApi.starProperty(app().getApiClient(), "L-" + i).execute();
        }
        MainActivity main = openSavedTab();
        waitFor(main, "No starred properties");

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its refresh listener in this private field; calling onRefresh
        // on it runs the same refresh a pull gesture would, without simulating the touch.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // The listing showing on screen may come before every page is stored, so the next loop
        // keeps pumping.
        waitFor(main, "Shop Lot in Subang Jaya");
        // Polls at most 500 times with 10 ms sleeps until all twelve ids are stored; a second page
        // that never arrives leaves fewer than twelve and fails the next assertion.
        for (int i = 0; i < 500 && ShortlistHandler.getShortlistIds(resolver()).size() < 12; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(12, ShortlistHandler.getShortlistIds(resolver()).size());
    }

    @Test
    public void savedSearchIsListedAndOpensItsResults() throws Exception {
        logIn();
        SavedSearchHandler.saveSearch(resolver(), new Query.Builder()
                .addPlaceId("place-mont-kiara")
                .setChannels(Channel.SALE)
                .build(), "Mont Kiara");
        MainActivity main = openSavedTab();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // Tab index 1 holds the saved searches; index 0 is the starred list.
        tabs.getTabAt(1).select();

        waitFor(main, "Mont Kiara");
        // Opening the saved search runs its query against the server, whose results include the
        // Mont Kiara condominium.
        row(main, "Mont Kiara").performClick();

        waitFor(main, "Condominium in Mont Kiara");
    }

    @Test
    public void deletingASavedSearchCanBeUndone() throws Exception {
        logIn();
        SavedSearchHandler.saveSearch(resolver(), new Query.Builder()
                .addPlaceId("place-bangsar")
                .setChannels(Channel.RENT)
                .build(), "Bangsar");
        MainActivity main = openSavedTab();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(main, "Bangsar");

        row(main, "Bangsar").findViewById(R.id.delete).performClick();
        waitUntilGone(main, "Bangsar");

        // The snackbar shown after the delete offers an action, and clicking it must bring the row
        // back.
        main.findViewById(R.id.snackbar_action).performClick();
        waitFor(main, "Bangsar");
    }

    @Test
    public void aSavedSearchWithAnOpenMinimumPriceCanBeUnsaved() {
        // The price range has an empty lower bound and a 3000 upper bound.
        Query query = new Query.Builder()
                .addPlaceId("place-bangsar")
                .setChannels(Channel.RENT)
                .setPrice(Range.create("", "3000"))
                .build();
        SavedSearchHandler.saveSearch(resolver(), query, "Bangsar");

        // Removal is by query, so it must match the row saved from the same query; the count below
        // must then be zero.
        SavedSearchHandler.removeSearch(resolver(), query);

        Cursor saved = resolver().query(AppContract.SavedSearch.savedSearchUri,
                new String[] {"suggestion_history_title"}, null, null, null);
        assertEquals(0, saved.getCount());
        saved.close();
    }

    /**
     * The first activity is launched before the welcome screen flag is set; the returned activity
     * is a second one built after setting it, and the click on menu_saved switches it to the Saved
     * tab.
     */
    private MainActivity openSavedTab() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_saved).performClick();
        return main;
    }

    private void logIn() {
        // The token comes from the server for the seed email, so API calls made with this account
        // are accepted.
        String token = serverRule.server().issueToken(StubServer.SEED_EMAIL);
        app().getAccountUtil().addAccount(StubServer.SEED_EMAIL, StubServer.SEED_PASSWORD, token);
    }

    private static void star(String id) {
        // Fetches the full listing from the server so the local shortlist row holds real listing
        // data, stored under the sale channel.
        Property property = Search.searchApi.getProperty(app().getApiClient(), id).execute();
        ShortlistHandler.shortlistProperty(resolver(), property, Channel.SALE.value(), app().getAccountUtil());
    }

    private static AppComponent app() {
        return AppApplication.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Runs the main looper until a shown view has the text, for up to fifteen seconds. */
    public static void waitFor(MainActivity main, String text) throws InterruptedException {
        // 1500 rounds of 10 ms sleep give about fifteen seconds; idling first lets posted UI work
        // and loader results land before each look.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = findText(main.getWindow().getDecorView(), text);
            if (view != null && view.isShown()) {
                return;
            }
            Thread.sleep(10);
        }
        // On timeout, lists every shown text so the failure tells what the screen held instead.
        throw new AssertionError("Not shown: " + text + " in " + texts(main.getWindow().getDecorView()));
    }

    /**
     * Mirror of waitFor: returns once the text is absent or hidden, polling for about fifteen
     * seconds with the same idle and sleep.
     */
    public static void waitUntilGone(MainActivity main, String text) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = findText(main.getWindow().getDecorView(), text);
            if (view == null || !view.isShown()) {
                return;
            }
            Thread.sleep(10);
        }
        assertFalse("Still shown: " + text, true);
    }

    /** The list row that shows the text. */
    public static View row(MainActivity main, String text) {
        // Precondition: the text must be shown inside a RecyclerView; otherwise view is null or
        // the climb runs past the view tree and the cast fails.
        View view = findText(main.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static TextView findText(View view, String text) {
        // Matches only shown TextViews whose whole text equals the string, so partial matches and
        // hidden copies, such as off-screen tab pages, are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        // Depth-first search in child order; the first match wins, so duplicate texts resolve to
        // the earliest in the tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects shown texts in the same depth-first order as findText, for failure messages.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
