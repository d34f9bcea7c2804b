/*
 * Helpers shared by the Robolectric tests. runUntil alternates short sleeps with idling the main
 * looper, because results posted from worker threads only run when the looper is idled. startApp
 * and stopApp pair up around each test's host processes, and texts walks a view tree.
 */
package com.rentelor.cleaner.smartcleanerlite.free;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: runs the main looper while the app's worker threads finish, and
 * starts processes that AndroidProcesses takes for running apps.
 */
public class Host {

    /**
     * Runs the main looper until done answers true, for 20 s at most.
     */
    public static void runUntil(Callable<Boolean> done) throws Exception {
        // Wall-clock deadline 20000 ms ahead.
        long end = System.currentTimeMillis() + 20000;
        // Idles once first, so a condition already met costs no sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            // Fails the test instead of waiting forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A process named after the package, with its /data/data folder; script runs first, in the
     * same process, so what it spends in CPU stays in its stat.
     */
    public static Process startApp(String pack, String script) throws Exception {
        // mkdirs is false when the folder already exists, so isDirectory lets a rerun pass.
        assertTrue(new File("/data/data/" + pack).mkdirs() || new File("/data/data/" + pack).isDirectory());
        // exec -a replaces bash with cat, running under the package name as its process name; cat
        // waits on its input until destroyed.
        return new ProcessBuilder("bash", "-c", script + "; exec -a " + pack + " cat").start();
    }

    public static void stopApp(String pack, Process process) {
        // destroy ends cat, and delete removes the folder only when it is empty.
        process.destroy();
        new File("/data/data/" + pack).delete();
    }

    /**
     * The texts of the TextViews under root that are shown.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors to be visible and attached.
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
