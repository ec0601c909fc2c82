/*
 * Drives MainActivity under Robolectric through its launch path, its bottom-navigation tabs and a
 * delivered activity result. Whether the welcome screen has been seen is kept in
 * DefaultPreferences and decides if MainActivity forwards to WelcomeScreenActivity and finishes
 * itself. Tabs are checked through assertTab, which reads the selected navigation item and the
 * root fragment nested inside the container fragment at R.id.content.
 */
package au.com.bratebex.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import au.com.bratebex.app.ui.fragments.SearchHomeFragment;
import au.com.bratebex.app.ui.me.MeFragment;
import au.com.bratebex.property.PropertiesFragment;
import au.com.bratebex.saved.SavedHomeFragment;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;
import au.com.bratebex.welcome.WelcomeScreenActivity;

import com.selmelia.android.search.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher: the first run goes through the welcome screen, then the tabs switch and back
 * returns to Home.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsWelcomeThenHome() {
        // With the welcome flag not yet set, the first MainActivity must start
        // WelcomeScreenActivity and finish instead of showing tabs.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent welcomeIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeScreenActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The welcome screen is built from the exact intent MainActivity sent, so any extras it
        // carries reach it.
        WelcomeScreenActivity welcome =
                Robolectric.buildActivity(WelcomeScreenActivity.class, welcomeIntent).setup().get();
        // Tapping the welcome button must both start MainActivity again and store the seen flag;
        // without the flag the next launch would redirect once more.
        welcome.findViewById(R.id.rl_bt_welcome_screen).performClick();
        Intent mainIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(DefaultPreferences.hasOpenWelcomeScreen());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // A null next-started activity shows this launch stayed put rather than forwarding to the
        // welcome screen again.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTab(main, R.id.menu_home, SearchHomeFragment.class);
    }

    @Test
    public void tabsShowTheirScreensAndBackReturnsHome() {
        MainActivity main = startLaterRun();
        assertTab(main, R.id.menu_home, SearchHomeFragment.class);

        main.findViewById(R.id.menu_me).performClick();
        assertTab(main, R.id.menu_me, MeFragment.class);

        main.findViewById(R.id.menu_saved).performClick();
        assertTab(main, R.id.menu_saved, SavedHomeFragment.class);

        // Back from a non-Home tab switches to Home instead of finishing the activity.
        main.onBackPressed();
        assertTab(main, R.id.menu_home, SearchHomeFragment.class);
        assertTrue(!main.isFinishing());
    }

    @Test
    public void aLocationSettingsResultOpensTheResultsOnlyOnce() {
        // Setting the flag first skips the welcome detour, so the single build below already shows
        // the tabs.
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Tapping the toolbar title opens the suggestion screen.
        main.findViewById(R.id.toolbar_title).performClick();
        // The location settings dialog answers OK while the suggestion screen is open.
        controller.pause();
        // The result is handed over between pause and resume, the order Android uses when the
        // activity sat behind the dialog; after resuming, the tab's content must be the results
        // screen.
        main.onActivityResult(2, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(PropertiesFragment.class, content(main).getClass());

        // Going back and reopening the suggestion screen, then pausing and resuming with no new
        // result, must leave Home showing, so the earlier result is not acted on a second time.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.toolbar_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();

        assertEquals(SearchHomeFragment.class, content(main).getClass());
    }

    /**
     * The first build runs with the flag as it stands and may take the welcome path; only the
     * second build, made after the flag is set, is returned.
     */
    static MainActivity startLaterRun() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The activity's R.id.content holds a container fragment whose own child manager hosts the
     * tab's screen in a view with the same id, so the lookup happens twice.
     */
    private static Fragment content(MainActivity main) {
        Fragment supervisor = main.getSupportFragmentManager().findFragmentById(R.id.content);
        return supervisor.getChildFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Checks the selected menu item, the class of the root screen and that it is visible, so a
     * screen that is present but hidden fails.
     */
    private static void assertTab(MainActivity main, int menuId, Class<? extends Fragment> rootClass) {
        BottomNavigationView navigation = (BottomNavigationView) main.findViewById(R.id.bottom_nav);
        assertEquals(menuId, navigation.getSelectedItemId());
        Fragment supervisor = main.getSupportFragmentManager().findFragmentById(R.id.content);
        Fragment root = supervisor.getChildFragmentManager().findFragmentById(R.id.content);
        assertEquals(rootClass, root.getClass());
        assertTrue(root.isVisible());
    }
}
