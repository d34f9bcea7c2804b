/*
 * Runs the app under Robolectric in one pass: the package's launch intent builds and sets up
 * MainActivity, and the service intent that startup queued is fed into a ServiceLove controller.
 * Host.runUntil is then given a check that the main pager has an adapter and attached pages before
 * the decor view is drawn into an ARGB bitmap, written out and scanned for texts.
 */
package com.rentelor.cleaner.smartcleanerlite.free;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rentelor.cleaner.smartcleanerlite.free.system.service.ServiceLove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric as the host starts MainActivity as the launcher would, creates
 * the service the app asks for, then saves the screen to target/screen.png and prints its texts.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Reads the service intent the activity's startup asked for, so the service gets the same
        // intent the app built.
        Intent service = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1 stand for a first start.
        Robolectric.buildService(ServiceLove.class, service).create().startCommand(0, 1);
        Host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main);
                // The adapter alone is not enough: its pages exist only once the pager has child
                // views, so both are checked.
                return pager.getAdapter() != null && pager.getChildCount() > 0;
            }
        });
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view after setup has laid it out; a width or height of
        // zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        // The path is relative to the working directory, so the target folder must already exist
        // or this throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + file.getAbsolutePath());
        System.out.println("Texts: " + Host.texts(root));
    }
}
