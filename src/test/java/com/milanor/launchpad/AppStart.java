/*
 * Launches the manifest's launcher activity, then each activity the app records as started,
 * pumping the main looper between rounds. The loop stops once no activity has started for 5
 * seconds, with that quiet wait capped at 60 seconds from the beginning. The last activity
 * launched is the screen reported. collectTexts walks its view tree for the texts written to
 * target/screen.txt, and the same view is drawn into target/screen.png.
 */
package com.milanor.launchpad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the program (build/start.sh): Robolectric hosts the app as Android would, starting the
 * manifest's launcher activity and then each activity the app starts, until the screen settles. It
 * prints the screen reached (activity and the texts shown) and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each launch resets settled, so the wait always counts from the latest activity. A
        // pending intent keeps the loop going even after end.
        long settled = System.currentTimeMillis() + 5000;
        long end = System.currentTimeMillis() + 60000;
        while (intent != null || (System.currentTimeMillis() < settled && System.currentTimeMillis() < end)) {
            if (intent != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                settled = System.currentTimeMillis() + 5000;
            }
            Thread.sleep(100);
            // Sleeping first lets background threads post their work. idle then runs it on the
            // main thread, including callbacks that start the next activity.
            shadowOf(Looper.getMainLooper()).idle();
            // Each call consumes one recorded intent, so every started activity is launched once.
            intent = shadowOf(app).getNextStartedActivity();
        }

        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        try (PrintWriter out = new PrintWriter(new File("target/screen.txt"), "UTF-8")) {
            out.println("Activity: " + activity.getClass().getName());
            for (String text : texts) {
                out.println("  " + text);
            }
        }
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view drops its whole subtree, so texts inside a gone container are not listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field falls back to its hint: an empty box hinted "Password" yields
            // "Password".
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first after their parent, so texts follow layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
