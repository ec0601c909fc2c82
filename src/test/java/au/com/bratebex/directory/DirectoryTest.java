/*
 * Drives the agent and developer directory inside MainActivity against a stub server: name search,
 * a failing search, the state filter, the developer tab, profiles with listings per channel, the
 * website link and loading more listings. openDirectory goes through the launch and the Home feed
 * card, and the steps after it poll the main looper through the SavedTabTest helpers until text
 * appears or disappears. Two tests reach the profile's presenter by reflection to load another
 * page, and NoticedRows replays the adapter's change notices to check they describe the rows that
 * result.
 */
package au.com.bratebex.directory;

import static au.com.bratebex.saved.SavedTabTest.findText;
import static au.com.bratebex.saved.SavedTabTest.row;
import static au.com.bratebex.saved.SavedTabTest.waitFor;
import static au.com.bratebex.saved.SavedTabTest.waitUntilGone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.data.ResiDatabase;
import au.com.bratebex.directory.profile.DirectoryProfileFragment;
import au.com.bratebex.directory.profile.DirectoryProfilePresenter;
import au.com.bratebex.test.StubServerRule;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.query.Channel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The agent and developer directory, entered from the Home feed's directory card.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /**
     * Some tests stop the server partway so that later requests fail.
     */
    @Rule
    public StubServerRule serverRule = new StubServerRule();

    @Before
    public void freshDatabase() {
        // Each test starts from a newly loaded database, so saved state from an earlier test
        // cannot change what the directory shows.
        ResiDatabase.reloadInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchingAgentsByNameShowsTheServerMatches() throws Exception {
        MainActivity main = openDirectory();
        waitFor(main, "Aisyah Ahmad");

        // The server's matches replace the first page, so the agent shown before the search must
        // disappear.
        search(main, "Daniel");

        waitFor(main, "Daniel Tan");
        waitUntilGone(main, "Aisyah Ahmad");
    }

    @Test
    public void aSearchTheServerFailsShowsTheError() throws Exception {
        MainActivity main = openDirectory();
        waitFor(main, "Aisyah Ahmad");
        // The first page is already loaded, so only the search request made after stopping the
        // server fails.
        serverRule.server().stop();

        search(main, "Daniel");

        waitFor(main, main.getString(R.string.title_error_general));
    }

    @Test
    public void aStateNarrowsTheAgents() throws Exception {
        MainActivity main = openDirectory();
        waitFor(main, "Aisyah Ahmad");

        main.findViewById(R.id.spinner_states).performClick();
        waitFor(main, "Penang");
        // The state list opens in a popup outside the activity's content, so the choice is found
        // by its text in the window's decor view.
        findText(main.getWindow().getDecorView(), "Penang").performClick();

        waitUntilGone(main, "Aisyah Ahmad");
        waitFor(main, "Ravi Subramaniam");
        waitFor(main, "Nurul Hassan");
    }

    @Test
    public void aDeveloperFoundOnItsOwnTabShowsItsProjects() throws Exception {
        MainActivity main = openDirectory();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();

        // The search is made on the second tab, index 1, so it looks for developers.
        search(main, "Tanjung");

        waitFor(main, "Tanjung Land Berhad");
        // Opening the developer's row shows its projects.
        row(main, "Tanjung Land Berhad").performClick();
        waitFor(main, "Tanjung Bay Villas Type A");
        waitFor(main, "Tanjung Bay Villas Type B");
    }

    @Test
    public void aProfileShowsItsDescriptionAndListingsPerChannel() throws Exception {
        MainActivity main = openDirectory();
        waitFor(main, "Aisyah Ahmad");
        row(main, "Aisyah Ahmad").performClick();

        waitFor(main, "Registered estate negotiator covering Mont Kiara.");
        assertEquals("Aisyah Ahmad", ((TextView) main.findViewById(R.id.header_name)).getText().toString());
        waitFor(main, "Apartment in Cheras");
        waitFor(main, "RM 380,000");

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the profile's second tab switches the listings to another channel, where the
        // listing priced RM 1,500 appears.
        waitFor(main, "RM 1,500");
    }

    @Test
    public void theProfileWebsiteOpensInACustomTab() throws Exception {
        MainActivity main = openDirectory();
        waitFor(main, "Aisyah Ahmad");
        row(main, "Aisyah Ahmad").performClick();
        waitFor(main, "Registered estate negotiator covering Mont Kiara.");

        main.findViewById(R.id.contact_website).performClick();
        // Lets the debounced buttons take clicks again.
        shadowOf(Looper.getMainLooper()).idle();

        // The website is launched as an ACTION_VIEW intent carrying the profile's address.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://agents.listings.example/a-1", intent.getDataString());
    }

    @Test
    public void loadingMoreListingsTellsTheListWhereItsRowsGo() throws Exception {
        MainActivity main = openDirectory();
        waitFor(main, "Aisyah Ahmad");
        row(main, "Aisyah Ahmad").performClick();
        waitFor(main, "Apartment in Cheras");
        // The row's view sits directly in the RecyclerView, so its parent is the listing list.
        RecyclerView list = (RecyclerView) row(main, "Apartment in Cheras").getParent();
        // The observer is registered before the extra page loads so it sees every notice from now
        // on.
        NoticedRows noticed = new NoticedRows(list.getAdapter());

        loadMoreSaleListings(main);
        // The stand-in serves one page, so the same two listings come again after the loading row.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != 4; i++) {
            // Each pass runs main-thread work and sleeps 10 ms, so the wait ends after about five
            // seconds even if the count never reaches 4; the assertions then run either way.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // No notice reached beyond the rows known at the time, and replaying every notice gives
        // the same view types the adapter now reports.
        assertFalse(noticed.outside);
        assertEquals(NoticedRows.rowsOf(list.getAdapter()), noticed.rows);
    }

    @Test
    public void aFailedLoadOfMoreListingsShowsTheErrorInTheLastRow() throws Exception {
        MainActivity main = openDirectory();
        waitFor(main, "Aisyah Ahmad");
        row(main, "Aisyah Ahmad").performClick();
        waitFor(main, "Apartment in Cheras");
        RecyclerView list = (RecyclerView) row(main, "Apartment in Cheras").getParent();
        // The server is stopped only after the profile's first page shows, so only the load-more
        // request fails.
        serverRule.server().stop();

        loadMoreSaleListings(main);
        // Lays the list out at its end, so the loading row is on screen when the error comes.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Measuring and laying out at the list's current size makes RecyclerView bind the rows at
        // the scrolled position now.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());

        // The general error description must appear, shown in the list's last row.
        waitFor(main, main.getString(R.string.description_error_general));
    }

    /**
     * The first build may go through the welcome path; the flag is then set and the second
     * activity shows the Home feed, whose directory card opens the directory.
     */
    private static MainActivity openDirectory() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String card = main.getString(R.string.feed_title_directory);
        waitFor(main, card);
        View view = findText(main.getWindow().getDecorView(), card);
        // The card's title text is nested inside the card, so the search climbs parents until it
        // reaches the view with feed_card_empty, which takes the click.
        while (view.getId() != R.id.feed_card_empty) {
            view = (View) view.getParent();
        }
        view.performClick();
        return main;
    }

    /** Types the text into the directory's search box and submits it from the keyboard. */
    private static void search(MainActivity main, String text) throws Exception {
        // Tapping the search box opens the editable search view only after main-thread work, so
        // the loop polls up to 500 times, 10 ms apart, for the view to appear.
        main.findViewById(R.id.search_box).performClick();
        EditText box = null;
        for (int i = 0; i < 500 && box == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            box = (EditText) main.findViewById(R.id.search_view);
            Thread.sleep(10);
        }
        box.setText(text);
        // Sends the search editor action, the same call the keyboard's search key makes, to submit
        // the text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Asks the open profile for more sale listings, as scrolling to the end of its list does. */
    private static void loadMoreSaleListings(MainActivity main) throws Exception {
        // The presenter is a private field read by reflection, so renaming that field breaks both
        // tests that load more listings.
        Fragment profile = find(main.getSupportFragmentManager(), DirectoryProfileFragment.class);
        Field presenter = DirectoryProfileFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        ((DirectoryProfilePresenter) presenter.get(profile)).loadProperties(Channel.SALE);
    }

    /**
     * Depth-first search through each fragment and then its child fragments, returning the first
     * instance of the type found, or null when none exists.
     */
    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = type.isInstance(fragment)
                    ? fragment : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view type of each row where the adapter's notices place it, as RecyclerView reads them;
     * outside is set by a notice beyond the rows it knows.
     */
    private static class NoticedRows extends RecyclerView.AdapterDataObserver {
        /**
         * The adapter is read again inside each notice so the recorded view type is the one
         * present once the change is made.
         */
        private final RecyclerView.Adapter<?> adapter;
        private final List<Integer> rows;
        private boolean outside;

        NoticedRows(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            this.rows = rowsOf(adapter);
            adapter.registerAdapterDataObserver(this);
        }

        /**
         * Snapshot of the view type of every current position, in order.
         */
        static List<Integer> rowsOf(RecyclerView.Adapter<?> adapter) {
            List<Integer> rows = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                rows.add(adapter.getItemViewType(i));
            }
            return rows;
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            // Inserting at exactly the current size appends and is allowed; a start past the end
            // sets outside. For example, with 2 known rows, start 2 and count 2 gives 4 rows,
            // which matches the adapter's count of 4.
            outside |= start > rows.size();
            for (int i = start; i < start + count && !outside; i++) {
                rows.add(i, adapter.getItemViewType(i));
            }
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            // Removal must end within the known rows: with 4 rows, start 3 and count 1 is allowed,
            // while start 3 and count 2 sets outside and leaves the list unchanged.
            outside |= start + count > rows.size();
            if (!outside) {
                rows.subList(start, start + count).clear();
            }
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            // A change replaces the recorded type at each position, so a row that becomes another
            // kind of row shows up in the comparison; a range ending past the known rows sets
            // outside.
            outside |= start + count > rows.size();
            for (int i = start; i < start + count && !outside; i++) {
                rows.set(i, adapter.getItemViewType(i));
            }
        }
    }
}
