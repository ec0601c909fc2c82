package au.com.bratebex.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import au.com.bratebex.app.ui.fragments.SearchHomeFragment;
import au.com.bratebex.app.ui.me.MeFragment;
import au.com.bratebex.saved.SavedHomeFragment;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;
import au.com.bratebex.welcome.WelcomeScreenActivity;

import com.selmelia.android.search.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher: the first run goes through the welcome screen, then the tabs switch and back
 * returns to Home.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsWelcomeThenHome() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent welcomeIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeScreenActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        assertTrue(first.isFinishing());

        WelcomeScreenActivity welcome =
                Robolectric.buildActivity(WelcomeScreenActivity.class, welcomeIntent).setup().get();
        welcome.findViewById(R.id.rl_bt_welcome_screen).performClick();
        Intent mainIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(DefaultPreferences.hasOpenWelcomeScreen());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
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

        main.onBackPressed();
        assertTab(main, R.id.menu_home, SearchHomeFragment.class);
        assertTrue(!main.isFinishing());
    }

    static MainActivity startLaterRun() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void assertTab(MainActivity main, int menuId, Class<? extends Fragment> rootClass) {
        BottomNavigationView navigation = (BottomNavigationView) main.findViewById(R.id.bottom_nav);
        assertEquals(menuId, navigation.getSelectedItemId());
        Fragment supervisor = main.getSupportFragmentManager().findFragmentById(R.id.content);
        Fragment root = supervisor.getChildFragmentManager().findFragmentById(R.id.content);
        assertEquals(rootClass, root.getClass());
        assertTrue(root.isVisible());
    }
}
