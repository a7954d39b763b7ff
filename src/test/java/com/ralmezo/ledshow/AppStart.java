/*
 * Starts the app under Robolectric from a plain main method and reports what its first window
 * shows. main runs the nested Window test class through JUnitCore, prints each failure's stack
 * trace and exits with 0 only when the run succeeded. The test builds MainActivity with setup and
 * visible, drains the main looper, prints the title and the rows of each visible list, then lays
 * the decor view out at 720 by 1280, draws it into a bitmap and writes it as PNG to shotFile.
 */
package com.ralmezo.ledshow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app here: Robolectric starts it as Android would (LedApp, then
 * MainActivity); this prints the window's title and the rows the shown tab lists, and saves a
 * screenshot of the window to the file named by the first argument (default target/screenshot.png).
 */
public class AppStart {

    /**
     * Static so that main can set it from args before runClasses, since JUnitCore creates the
     * Window instance itself and the test reads the path from here.
     */
    static String shotFile = "target/screenshot.png";

    public static void main(String[] args) {
        if (args.length > 0)
            shotFile = args[0];
        Result result = JUnitCore.runClasses(Window.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Window {

        @Test
        public void show() throws Exception {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // Runs the work posted during startup, so the title and the lists are read only after
            // it has finished.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("Title: " + activity.getTitle());
            View root = activity.getWindow().getDecorView();
            printRows(root);

            // Gives the decor view a fixed 720 by 1280 size that matches the bitmap, so draw has
            // bounds to paint into.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream(shotFile)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + shotFile);
        }

        /**
         * Depth-first walk that skips hidden subtrees, so only the list on the shown tab is
         * printed. It does not descend into a ListView; it reads the rows from the adapter
         * instead, including rows that are not on screen.
         */
        private static void printRows(View view) {
            if (view.getVisibility() != View.VISIBLE)
                return;
            if (view instanceof ListView) {
                ListView list = (ListView) view;
                System.out.println("Rows: " + list.getAdapter().getCount());
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Calling getView with no recycled view builds a fresh row for each position.
                    View row = list.getAdapter().getView(i, null, list);
                    System.out.println("  " + texts(row).trim());
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++)
                    printRows(group.getChildAt(i));
            }
        }

        /**
         * Joins the text of every TextView under the view, with newlines turned into spaces and
         * two spaces after each text; the caller trims the trailing spaces. A view with no
         * TextView yields an empty string.
         */
        private static String texts(View view) {
            if (view instanceof TextView)
                return ((TextView) view).getText().toString().replace('\n', ' ') + "  ";
            StringBuilder text = new StringBuilder();
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    text.append(texts(((ViewGroup) view).getChildAt(i)));
            return text.toString();
        }
    }
}
