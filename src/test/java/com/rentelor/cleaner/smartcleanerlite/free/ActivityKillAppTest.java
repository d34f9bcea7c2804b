/*
 * Robolectric test of the boost screen, run against real host processes. Host starts three
 * processes named after packages, one of them installed as a system app, and the test waits until
 * AndroidProcesses sees all three. It sums the resident memory of the two user apps, opens the
 * screen, and checks the count and total shown. It then clicks row 1, presses kill, and checks
 * which package was killed and that the screen returns RESULT_OK.
 */
package com.rentelor.cleaner.smartcleanerlite.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.cleaner.smartcleanerlite.free.item.ItemApp;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityKillAppTest {

    /**
     * Each name is both a process name and a package name; the one ending in system gets
     * FLAG_SYSTEM below.
     */
    private static final String[] APPS = {"com.example.one", "com.example.two", "com.example.system"};

    @Test
    public void listsRunningUserAppsAndKillsTheCheckedOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Process[] processes = new Process[APPS.length];
        final ActivityKillApp activity;
        long size = 0;
        try {
            for (int i = 0; i < APPS.length; i++) {
                // The script "true" does no work, so the process just waits in cat until it is
                // stopped.
                processes[i] = Host.startApp(APPS[i], "true");
                PackageInfo info = new PackageInfo();
                info.packageName = APPS[i];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.flags = APPS[i].endsWith("system") ? ApplicationInfo.FLAG_SYSTEM : 0;
                shadowOf(context.getPackageManager()).installPackage(info);
            }
            // The processes come up asynchronously, so wait until all three are visible.
            Host.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AndroidProcesses.getRunningAppProcesses().size() == APPS.length;
                }
            });
            for (AndroidAppProcess process : AndroidProcesses.getRunningAppProcesses()) {
                // Only user apps are summed, since the screen leaves the system app out.
                if (!process.getPackageName().endsWith("system")) {
                    // Resident memory as the library reads it; the screen must show the same sum.
                    size += process.statm().getResidentSetSize();
                }
            }
            // The screen reads the processes here, while they still run.
            activity = Robolectric.buildActivity(ActivityKillApp.class).setup().get();
            Host.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((ListView) activity.findViewById(R.id.lv_app_running)).getAdapter() != null;
                }
            });
        } finally {
            // Stopped even when a step fails, so no process outlives the test.
            for (int i = 0; i < APPS.length; i++) {
                Host.stopApp(APPS[i], processes[i]);
            }
        }
        // the system app is left out, and each listed app's memory is counted once
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_num_app_running)).getText().toString());
        // Formatted the same way as the screen, so equal sums give equal text.
        assertEquals(Formatter.formatFileSize(activity, size),
                ((TextView) activity.findViewById(R.id.tv_size_app_running)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.lv_app_running);
        // Measuring and laying out makes the ListView create its row views; before this getChildAt
        // returns nothing.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        
        String killed = ((ItemApp) list.getAdapter().getItem(0)).getPack();
        // Row 1 is clicked and row 0 is not, and the check below expects row 0's package as the
        // one killed.
        list.performItemClick(list.getChildAt(1), 1, 1);
        activity.findViewById(R.id.im_start_kill).performClick();
        // Wait for the kill to run and the screen to finish.
        Host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the last package passed to killBackgroundProcesses.
        assertEquals(killed, shadowOf(activityManager).getBackgroundPackage());
        // RESULT_OK is what makes the home page reload its count.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
