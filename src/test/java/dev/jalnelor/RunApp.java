/*
 * Launches MainActivity in a natively rendered Robolectric window of the configured size,
 * optionally with string extras taken from a system property. It then lets queued work run, draws
 * the window's decor view into a PNG at a chosen path, and prints every visible non-empty text.
 * printTexts walks the view tree depth-first only after the screenshot is written.
 */
package dev.jalnelor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the host here (README: "Start the app"). Not part of the test run:
 * mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.extras=jump_message=ID,widget_route=todos]
 * [-Dapp.screenshot=target/app.png]. Writes a screenshot of the window and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class RunApp {
    @Test
    public void start() throws Exception {
        // The key store provider goes in before the activity is built, because setup() runs the
        // activity's creation at once.
        keystore.AndroidKeyStoreProvider.install();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (String pair : System.getProperty("app.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Twenty rounds of a real 100 ms sleep plus a main-looper idle, about two seconds in all,
        // let background work post its results before drawing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth(), height = root.getHeight();
        // Bitmap.createBitmap throws for a zero width or height, so the decor view must already be
        // laid out to the qualifier's size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String out = System.getProperty("app.screenshot", "target/app.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("RunApp: screenshot " + out);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts inside
        // hidden or gone containers never print.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("RunApp text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
