package au.com.bratebex.directory;

import static au.com.bratebex.saved.SavedTabTest.findText;
import static au.com.bratebex.saved.SavedTabTest.row;
import static au.com.bratebex.saved.SavedTabTest.waitFor;
import static au.com.bratebex.saved.SavedTabTest.waitUntilGone;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.data.ResiDatabase;
import au.com.bratebex.test.StubServerRule;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.selmelia.android.search.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The agent and developer directory, entered from the Home feed's directory card.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Rule
    public StubServerRule serverRule = new StubServerRule();

    @Before
    public void freshDatabase() {
        ResiDatabase.reloadInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchingAgentsByNameShowsTheServerMatches() throws Exception {
        MainActivity main = openDirectory();
        waitFor(main, "Aisyah Ahmad");

        search(main, "Daniel");

        waitFor(main, "Daniel Tan");
        waitUntilGone(main, "Aisyah Ahmad");
    }

    @Test
    public void aSearchTheServerFailsShowsTheError() throws Exception {
        MainActivity main = openDirectory();
        waitFor(main, "Aisyah Ahmad");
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
        findText(main.getWindow().getDecorView(), "Penang").performClick();

        waitUntilGone(main, "Aisyah Ahmad");
        waitFor(main, "Ravi Subramaniam");
        waitFor(main, "Nurul Hassan");
    }

    @Test
    public void aDeveloperFoundOnItsOwnTabShowsItsProjects() throws Exception {
        MainActivity main = openDirectory();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();

        search(main, "Tanjung");

        waitFor(main, "Tanjung Land Berhad");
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

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://agents.listings.example/a-1", intent.getDataString());
    }

    private static MainActivity openDirectory() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String card = main.getString(R.string.feed_title_directory);
        waitFor(main, card);
        View view = findText(main.getWindow().getDecorView(), card);
        while (view.getId() != R.id.feed_card_empty) {
            view = (View) view.getParent();
        }
        view.performClick();
        return main;
    }

    /** Types the text into the directory's search box and submits it from the keyboard. */
    private static void search(MainActivity main, String text) throws Exception {
        main.findViewById(R.id.search_box).performClick();
        EditText box = null;
        for (int i = 0; i < 500 && box == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            box = (EditText) main.findViewById(R.id.search_view);
            Thread.sleep(10);
        }
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
