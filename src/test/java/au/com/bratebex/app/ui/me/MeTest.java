/*
 * Opens the Me tab of MainActivity and taps each shortcut, checking the intent each one starts: an
 * explicit MortgageActivity intent, an ACTION_SEND with a mailto address, and an ACTION_VIEW on
 * the store link.
 */
package au.com.bratebex.app.ui.me;

import static au.com.bratebex.login.LoginScreens.await;
import static au.com.bratebex.login.LoginScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.mortgage.MortgageActivity;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.selmelia.android.search.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Me tab's shortcuts: mortgage calculator, feedback email and the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Test
    public void shortcutsOpenCalculatorFeedbackEmailAndStorePage() {
        // Marking the welcome screen as seen lets the single build below reach the tabs directly.
        DefaultPreferences.setHasOpenWelcomeScreen(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.menu_me);
        // The Me screen's views may exist only after queued main-thread work runs, so the test
        // waits for the last shortcut before tapping any.
        await(() -> main.findViewById(R.id.me_rate) != null);

        tap(main, R.id.me_mortgage);
        assertEquals(MortgageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity returns each started intent once, so every tap is checked before
        // the next.
        tap(main, R.id.me_feedback);
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        // The data string is compared exactly, including the space after the mailto scheme.
        assertEquals("mailto: support@listing-portal.example", feedback.getDataString());

        tap(main, R.id.me_rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.selmelia.android.search", rate.getDataString());
    }
}
