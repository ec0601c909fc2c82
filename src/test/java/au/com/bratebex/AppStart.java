/*
 * Runs the app once under Robolectric against a local StubServer. The launcher activity is built,
 * and if it starts the welcome screen, that screen is printed, its button clicked, and the
 * activity it starts is built as the new launcher. The visible texts of the home screen are then
 * printed and its drawing saved as a PNG.
 */
package au.com.bratebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.app.ui.main.MainActivity;
import au.com.bratebex.welcome.WelcomeScreenActivity;

import com.selmelia.android.search.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

/**
 * The app's start on this machine (README's start command, not part of the test run): starts the
 * stand-in API server, launches the launcher activity under Robolectric as a first run would (the
 * welcome screen, then Home), prints the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        StubServer server = StubServer.start(0);
        // Set before any activity is built, so code reading this property gets the local server's
        // base URL.
        System.setProperty("selmelia.api.baseUrl", server.baseUrl());
        try {
            Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A first run shows as the launcher having started WelcomeScreenActivity; null means
            // it started nothing.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null && WelcomeScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
                Activity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class, next).setup().get();
                print("Welcome screen", welcome);
                welcome.findViewById(R.id.rl_bt_welcome_screen).performClick();
                next = shadowOf(welcome).getNextStartedActivity();
                // The intent from the welcome button is passed to the new MainActivity, as the
                // platform would deliver it.
                launcher = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            }
            // Runs tasks queued on the main looper, so work posted during setup has finished
            // before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            print("Home", launcher);
            save(launcher, new File("target/screen.png"));
        } finally {
            // Stopped even when a step throws, so the server is not left running.
            server.stop();
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so this needs the decor view laid
        // out; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails when the target directory is missing; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
