/*
 * Runs property searches from the Home tab of MainActivity against StubServer, reading results
 * from the views, not from the presenter or its data. Each test starts from a fresh MainActivity,
 * picks a place through the search box suggestions, and reads listing titles by binding every
 * listing row of the results list. Because loaders and the server answer on other threads, settle
 * and waitFor alternate idling the main looper with short sleeps. waitFor fails the test only if
 * its condition never becomes true. findText and clickable find a view by its text and climb to
 * the ancestor that takes the click.
 */
package au.com.bratebex.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.data.AppContract;
import au.com.bratebex.directory.DirectoryHomeFragment;
import au.com.bratebex.data.ResiDatabase;
import au.com.bratebex.filtercategory.FilterCategory;
import au.com.bratebex.filtercategory.FilterCategoryActivity;
import au.com.bratebex.listingdetail.PropertyDetailFragment;
import au.com.bratebex.test.StubServerRule;
import au.com.bratebex.utils.MarketConfigUtils;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;
import au.com.bratebex.utils.sharedpreferences.UserGuidePreferences;

import com.selmelia.android.search.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Searching from the Home tab against the stand-in server: by a typed place, near the user, then
 * paging, sorting, filtering and saving the results.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertySearchTest {

    /**
     * JUnit makes a new rule per test; server.server().stop() in one test only affects that test.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Set in openHomeTab before each test, and used by every helper that looks up views or
     * fragments.
     */
    private MainActivity activity;

    @Before
    public void openHomeTab() {
        // Reloads the database singleton against this test's application before any screen opens.
        ResiDatabase.reloadInstance(RuntimeEnvironment.getApplication());
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeFeedShowsChannelTabsRecentlyViewedAndDirectory() throws Exception {
        assertNotNull(findText(activity.getWindow().getDecorView(), "Buy"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "Rent"));
        assertNotNull(findText(activity.findViewById(R.id.feed_list), "Properties you view will show up here."));
        assertNotNull(findText(activity.findViewById(R.id.feed_list), "Agents and developers"));
        // The search box guide is no longer due once the welcome screen is marked as seen.
        assertFalse(UserGuidePreferences.shouldShowSearchBoxGuide(activity));

        // The text sits inside a card, so clickable climbs to the view that actually handles the
        // click.
        clickable(findText(activity.findViewById(R.id.feed_list), "Agents and developers")).performClick();
        settle();
        assertNotNull(find(DirectoryHomeFragment.class));
    }

    @Test
    public void pickedSuggestionShowsTheServersListingsForThatPlace() throws Exception {
        searchFor("Cyber", "Cyberjaya - Area");

        // Compared sorted, because this test checks which listings come back, not their order.
        assertEquals(Arrays.asList("Cyber Heights", "Cyber Heights Type A", "Cyber Heights Type B",
                "Cyber Heights Type C", "Serviced Residence in Cyberjaya"), sorted(titles()));
        // The action bar shows the place name without the " - Area" part of the suggestion.
        assertEquals("Cyberjaya", ((TextView) results().findViewById(R.id.action_bar_title)).getText().toString());
    }

    @Test
    public void anOpenedListingShowsUnderRecentlyViewed() throws Exception {
        searchFor("Cyber", "Cyberjaya - Area");
        String first = titles().get(0);
        RecyclerView list = (RecyclerView) results().findViewById(android.R.id.list);
        // Clicks the first bound row; its title was taken before the click to look for on the home
        // feed.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> find(PropertyDetailFragment.class) != null);
        settle();

        activity.onBackPressed();
        // Backs out twice, then waits until the home feed lists the opened title.
        activity.onBackPressed();
        waitFor(() -> findText(activity.findViewById(R.id.feed_list), first) != null);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        searchFor("Selang", "Selangor - State");
        // The first page holds 10 listings; showing the last row makes the list request the next
        // page, and the server has 11 for this state.
        assertEquals(10, titles().size());

        final RecyclerView list = (RecyclerView) results().findViewById(android.R.id.list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);

        // Waits for the appended row, not for a new list.
        waitFor(() -> titles().size() == 11);
    }

    @Test
    public void sortingByPriceAscendingReordersTheResults() throws Exception {
        searchFor("Cyber", "Cyberjaya - Area");
        List<String> before = titles();

        results().findViewById(R.id.action_sort).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickable(findText(dialog.findViewById(R.id.radio_list), "Price (low to high)")).performClick();

        // The list may briefly be empty or still unchanged while the sorted page loads, so the
        // wait needs both checks.
        waitFor(() -> !titles().isEmpty() && !titles().equals(before));
        assertEquals(Arrays.asList("Cyber Heights Type A", "Cyber Heights", "Serviced Residence in Cyberjaya",
                "Cyber Heights Type B", "Cyber Heights Type C"), titles());
    }

    @Test
    public void bedroomsAndMaximumPriceNarrowTheResults() throws Exception {
        searchFor("Selang", "Selangor - State");
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        settle();

        View filter = find(PropertiesFragment.class).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        // Four taps on plus end at "3+".
        for (int i = 0; i < 4; i++) {
            filter.findViewById(R.id.action_bedroom_plus).performClick();
        }
        assertEquals("3+", ((TextView) filter.findViewById(R.id.bedroom)).getText().toString());
        // Position 0 is the label and 1 "any"; 6 is the fifth sale price, RM 750,000.
        ((Spinner) filter.findViewById(R.id.max_price)).setSelection(6);
        settle();
        results().findViewById(R.id.action_search).performClick();

        // The search button applies the filter; only three Selangor listings meet both limits.
        waitFor(() -> titles().size() == 3);
        assertEquals(Arrays.asList("2-storey Terrace House in Petaling Jaya", "Cyber Heights Type C",
                "Seri Bina Residences Type B"), sorted(titles()));
    }

    @Test
    public void aPropertyTypePickedFromTheListNarrowsTheResults() throws Exception {
        searchFor("Selang", "Selangor - State");
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        settle();
        View filter = find(PropertiesFragment.class).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        // The field reacts to a touch-up event, not to a click, so the event is sent by hand with
        // zero time and position.
        filter.findViewById(R.id.property_type).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        // The picker is started for a result, so the test builds it from that intent and then
        // feeds its result back by hand.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        FilterCategoryActivity categories = Robolectric.buildActivity(FilterCategoryActivity.class, picker.intent)
                .setup().get();
        settle();
        clickable(findText(categories.findViewById(R.id.recycle_view), "Terrace house")).performClick();
        // Picking a category finishes the picker at once; its result code and intent are what the
        // filter receives.
        assertTrue(categories.isFinishing());
        shadowOf(activity).receiveResult(picker.intent, shadowOf(categories).getResultCode(),
                shadowOf(categories).getResultIntent());
        settle();
        results().findViewById(R.id.action_search).performClick();

        waitFor(() -> titles().size() == 1);
        assertEquals("2-storey Terrace House in Petaling Jaya", titles().get(0));
    }

    /** Geocodes every point to Mont Kiara. */
    @Implements(Geocoder.class)
    public static class MontKiaraGeocoder {
        /**
         * Ignores the coordinates and maxResults, and returns one address whose only field set is
         * the sub-locality.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setSubLocality("Mont Kiara");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = MontKiaraGeocoder.class)
    public void nearMeSearchesAroundTheFoundPlace() throws Exception {
        // Grants the location permission and enables the network provider, so the screen accepts
        // "Current location".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) activity.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        activity.findViewById(R.id.toolbar_title).performClick();
        settle();
        clickable(findText(activity.findViewById(R.id.main_container), "Current location")).performClick();
        settle();
        // Robolectric has no Play services, so the fix goes where the fused provider's listener
        // hands it: to the presenter, which reloads.
        Location here = new Location("fused");
        here.setLatitude(3.168);
        here.setLongitude(101.653);
        // The test reaches the fragment's presenter directly and reloads it, as the location
        // listener would.
        PropertiesPresenter presenter = find(PropertiesFragment.class).presenter;
        presenter.setLocation(here);
        presenter.reloadProperties();

        waitFor(() -> titles().size() == 3);
        // Three listings near the given point; the action bar title comes from the geocoder's
        // sub-locality.
        assertEquals(Arrays.asList("Condominium in Mont Kiara", "Condominium in Mont Kiara",
                "Condominium in Mont Kiara"), titles());
        assertEquals("Mont Kiara", ((TextView) results().findViewById(R.id.action_bar_title)).getText().toString());
    }

    @Test
    public void savingASearchWhileLoggedInStoresIt() throws Exception {
        AccountManager accounts = AccountManager.get(activity);
        // An account with an auth token makes the app treat the user as logged in; its name is the
        // rule class's simple name plus "@example.my".
        Account account = new Account(StubServerRule.class.getSimpleName() + "@example.my", "com.selmelia");
        accounts.addAccountExplicitly(account, "secret", null);
        accounts.setAuthToken(account, "com.selmelia.authtoken", "token");
        searchFor("Cyber", "Cyberjaya - Area");

        results().findViewById(R.id.action_save_search).performClick();
        settle();

        // The saved search must be stored locally, under the place name, before the server
        // confirms it.
        Cursor saved = activity.getContentResolver().query(AppContract.SavedSearch.savedSearchUri,
                new String[] {"suggestion_history_title"}, null, null, null);
        assertTrue(saved.moveToFirst());
        assertEquals("Cyberjaya", saved.getString(0));
        saved.close();
        // The button's label turns to "Saved" once the server has confirmed the save.
        waitFor(() -> "Saved".contentEquals(((TextView) results().findViewById(R.id.action_save_search)).getText()));
    }

    @Test
    public void resultsShowTheEmptyStateAndTheConnectionError() throws Exception {
        activity.findViewById(R.id.toolbar_title).performClick();
        settle();
        EditText search = (EditText) activity.findViewById(R.id.search_view);
        search.setText("Atlantis");
        // Sends the IME search action to submit the free text without picking a suggestion; no
        // listing matches it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results() != null && results().findViewById(android.R.id.empty).isShown());
        assertEquals("No properties found", text(R.id.empty_title));

        // With the server stopped, the next request triggered by the sort choice fails.
        server.server().stop();
        results().findViewById(R.id.action_sort).performClick();
        settle();
        clickable(findText(ShadowDialog.getLatestDialog().findViewById(R.id.radio_list), "Most recent")).performClick();
        waitFor(() -> results().findViewById(R.id.error_view).isShown());
        // Either title counts, because whether the failure is reported as none or as slow depends
        // on how the request fails.
        assertTrue(text(R.id.error_title).matches("No connection|Slow connection"));
    }

    @Test
    public void anInvertedPriceRangeIsRefusedWithAMessage() throws Exception {
        searchFor("Cyber", "Cyberjaya - Area");
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        settle();
        View filter = find(PropertiesFragment.class).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        ((Spinner) filter.findViewById(R.id.min_price)).setSelection(7);
        ((Spinner) filter.findViewById(R.id.max_price)).setSelection(2);
        settle();
        results().findViewById(R.id.action_search).performClick();
        settle();

        assertNotNull(findText(activity.getWindow().getDecorView(), "Maximum price must be greater than Minimum price"));
        // Still the five Cyberjaya listings from before the refused search.
        assertEquals(5, titles().size());
    }

    @Test
    public void propertyTypesListEachGroupBeforeItsSubtypes() {
        MarketConfigUtils config = new MarketConfigUtils(activity);
        List<String> ids = new ArrayList<>();
        // Collects the ids in the order getCategories returns them.
        for (FilterCategory category : config.getCategories("tag_property_type")) {
            ids.add(category.getId());
        }
        assertEquals(Arrays.asList("residential", "condominium", "apartment", "serviced-residence", "terrace",
                "semi-detached", "bungalow", "townhouse", "commercial", "shop", "office"), ids);
        // Zero-based: residential 0, condominium 1, apartment 2, serviced-residence 3, terrace 4,
        // semi-detached 5, bungalow 6, townhouse 7, commercial 8, shop 9.
        assertEquals(9, config.indexOfCategory("shop", "tag_property_type"));
        assertEquals("Partly furnished", config.getCategoryById("3", "tag_furnish").getLabel());
        assertEquals("Ground floor", config.getCategoryAt(4, "tag_floor_zone").getLabel());
    }

    /**
     * Looks inside the results view, not the whole activity.
     */
    private String text(int id) {
        return ((TextView) results().findViewById(id)).getText().toString();
    }

    /** Taps the search box, types, waits for the suggestion and picks it. */
    private void searchFor(String typed, String suggestion) throws Exception {
        activity.findViewById(R.id.toolbar_title).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.search_view)).setText(typed);
        // Advances the main looper's clock by 300 ms, so messages delayed by typing run before the
        // suggestions are searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> findText(activity.findViewById(R.id.main_container), suggestion) != null);
        clickable(findText(activity.findViewById(R.id.main_container), suggestion)).performClick();
        // Returns only once the results view exists and has at least one listing.
        waitFor(() -> results() != null && !titles().isEmpty());
    }

    private View results() {
        // Null until the results view has been added, which is why the waits check it for null
        // before use.
        return activity.findViewById(R.id.drawer_search_filter);
    }

    /** The title of every listing row, in list order, as each row binds it. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) results().findViewById(android.R.id.list);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds only rows of view type 1 into a new holder, so offscreen rows count too and
            // other row types are skipped.
            if (adapter.getItemViewType(i) == 1) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
                adapter.bindViewHolder(holder, i);
                titles.add(((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
            }
        }
        return titles;
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth first: each fragment is checked, then its children, before the next sibling.
        // Returns the first match, or null if there is none.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy so the caller's list keeps its order.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    private static View findText(View view, String prefix) {
        // Prefix match, the view itself before its children, returning the first match in child
        // order, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        // Climbs parents until a clickable one is found; the start view counts if it is clickable
        // itself.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Runs the main looper while loaders work on their own threads. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idle then 20 ms sleep, about 200 ms of real time for background work to
        // post back.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 750 rounds of 20 ms, about 15 s, ending early as soon as the condition holds.
        for (int i = 0; i < 750 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more after the last idle, so a condition that never became true fails the
        // test.
        assertTrue(condition.call());
    }
}
