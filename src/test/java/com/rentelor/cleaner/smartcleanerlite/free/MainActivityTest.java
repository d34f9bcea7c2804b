/*
 * Robolectric tests of the main screen's three pages. Each test starts the activity through start
 * or pages, which wait until the ViewPager has created its pages, since the loads behind them
 * finish on worker threads. Tests that need running apps start host processes through Host and
 * stop them in finally, and the battery test drives its page with sticky ACTION_BATTERY_CHANGED
 * broadcasts. They cover tab switching, the home count and its refresh after a boost, the battery
 * readings, teardown before loads end, the usage list order, and the rating dialog on back.
 */
package com.rentelor.cleaner.smartcleanerlite.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Stat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start and resume; pages then waits for the pager.
     */
    private MainActivity start() throws Exception {
        return pages(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Returns the same activity once it is ready, so calls can be chained.
     */
    private MainActivity pages(final MainActivity activity) throws Exception {
        Host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A child count above zero means the adapter is set and the first pages are
                // attached.
                return ((ViewPager) activity.findViewById(R.id.vp_main)).getChildCount() > 0;
            }
        });
        return activity;
    }

    private int icon(Activity activity, int id) {
        // The resource id the ImageView's drawable was loaded from, which tells a pressed icon
        // from a plain one.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchPagesAndPressTheirIcon() throws Exception {
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main);
        // Three pages, reached by im_home, im_pin and im_app_running in that order.
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 is current after start, so the home tab shows its pressed icon.
        assertEquals(R.drawable.ic_home_press, icon(activity, R.id.im_home));

        // Each tab press moves the pager and turns the previous tab's icon back to plain.
        activity.findViewById(R.id.im_pin).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.ic_home, icon(activity, R.id.im_home));
        assertEquals(R.drawable.ic_plug_press, icon(activity, R.id.im_pin));

        activity.findViewById(R.id.im_app_running).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.ic_plug, icon(activity, R.id.im_pin));
        assertEquals(R.drawable.ic_list_press, icon(activity, R.id.im_app_running));
    }

    @Test
    public void homeCountsRunningAppsAndOpensTheCleaners() throws Exception {
        // The process must exist before start so that the home page's first load sees it.
        Process app = Host.startApp("com.example.one", "true");
        final MainActivity activity;
        try {
            activity = start();
            // The host process started above is the one counted.
            assertEquals("1", ((TextView) activity.findViewById(R.id.tv_num_app_running)).getText().toString());
            // Pressed before the process is stopped; it only starts the boost screen for a result.
            activity.findViewById(R.id.tv_boost).performClick();
        } finally {
            Host.stopApp("com.example.one", app);
        }
        // The fragment's startActivityForResult is recorded on its activity's shadow.
        Intent boost = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ActivityKillApp.class.getName(), boost.getComponent().getClassName());
        // after the boost the count is read again
        shadowOf(activity).receiveResult(boost, Activity.RESULT_OK, null);
        // The reload runs on the pool, so the test waits; the process is gone by now, so the count
        // falls to 0.
        Host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.tv_num_app_running)).getText().toString().equals("0");
            }
        });

        activity.findViewById(R.id.tv_clean_cache).performClick();
        // The cache button starts its screen without asking for a result.
        assertEquals(ActivityCache.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryPageShowsTheBatteryStateAndFollowsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sticky before the activity starts, so the page's first reading comes from it: 315 tenths
        // gives 31.5 and 4123 mV gives 4.1.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4123));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = pages(controller.get());
        activity.findViewById(R.id.im_pin).performClick();
        assertEquals("31.5", ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals("4.1", ((TextView) activity.findViewById(R.id.tv_voltage)).getText().toString());
        // The expected capacity text for what PowerProfile reports in this environment.
        assertEquals("1000", ((TextView) activity.findViewById(R.id.tv_capacity)).getText().toString());

        // A new sticky broadcast reaches the page's receiver: level 57 becomes 57%, 320 becomes
        // 32.0 and 3900 mV becomes 3.9.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 320).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
        // Receivers run on the main looper, so it must be idled before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", ((TextView) activity.findViewById(R.id.tv_pin)).getText().toString());
        assertEquals("32.0", ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals("3.9", ((TextView) activity.findViewById(R.id.tv_voltage)).getText().toString());

        // the recreated activity's pager keeps the battery page that was restored
        activity = pages(controller.recreate().get());
        // Only the level is sent; 44% shows that the recreated activity's page has a live receiver
        // of its own.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 44));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("44%", ((TextView) activity.findViewById(R.id.tv_pin)).getText().toString());
    }

    @Test
    public void closingBeforeTheLoadsFinishLeavesNothingBehind() throws Exception {
        // Created and destroyed before resume, while the loads may still be running.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        // Gives the worker threads time to finish and post; idling then runs their callbacks after
        // the activity is gone.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // No battery receiver may stay registered once the activity is destroyed.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));

        // the usage page's list arrives after its fragment is gone, and is dropped
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the usage page starts its list load.
        pages(controller.get()).findViewById(R.id.im_app_running).performClick();
        // Full teardown before that load ends; the test passes when the late result is dropped
        // without throwing.
        controller.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usagePageSortsAppsByKernelShareAndOpensTheirDetails() throws Exception {
        List<String> expected = new ArrayList<>();
        final MainActivity activity;
        // The first script opens /dev/null 30000 times and so spends most of its CPU time in the
        // kernel; the second counts in the shell and spends it in user mode.
        Process busy = Host.startApp("com.example.kernel", "for i in $(seq 30000); do : < /dev/null; done");
        Process idle = Host.startApp("com.example.user", "i=0; while [ $i -lt 200000 ]; do i=$((i+1)); done");
        try {
            for (String pack : new String[]{"com.example.kernel", "com.example.user"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = pack;
                // Only the package name is set, and the row checked below must show it as the
                // name.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            }
            Host.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Wait until both processes are visible before reading their stats.
                    return AndroidProcesses.getRunningAppProcesses().size() == 2;
                }
            });
            List<Integer> shares = new ArrayList<>();
            for (AndroidAppProcess process : AndroidProcesses.getRunningAppProcesses()) {
                Stat stat = process.stat();
                // Kernel share in percent, truncated: e.g. stime 60 and utime 40 give 100 * 60 /
                // 100 = 60.
                shares.add((int) (100 * stat.stime() / (stat.utime() + stat.stime())));
            }
            // Highest share first, the order the page must show.
            Collections.sort(shares, Collections.<Integer>reverseOrder());
            // Equal shares would leave the order open, so they must differ.
            assertTrue("the two apps' shares differ", shares.get(0) > shares.get(1));
            for (int share : shares) {
                expected.add(share + "%");
            }
            activity = start();
            // paging away and back loads the list again, in place of the first
            for (int id : new int[]{R.id.im_app_running, R.id.im_home, R.id.im_app_running}) {
                activity.findViewById(id).performClick();
                Host.runUntil(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        ListView list = (ListView) activity.findViewById(R.id.lv_app_use);
                        // A null list means the usage page isn't attached, as while on home, so
                        // there is nothing to wait for.
                        return list == null || list.getAdapter() != null;
                    }
                });
            }
        } finally {
            Host.stopApp("com.example.kernel", busy);
            Host.stopApp("com.example.user", idle);
        }
        ListView list = (ListView) activity.findViewById(R.id.lv_app_use);
        // Measuring and laying out makes the ListView create its rows, so getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_size_item)).getText().toString());
        }
        // The rows show the share texts in the same order as the sorted expected list.
        assertEquals(expected, shown);
        // Two rows, so the reload replaced the first list instead of adding to it.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("com.example.kernel", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // A row click opens the system's details page for that row's package.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.kernel", details.getDataString());
    }

    @Test
    public void backAsksForARatingUntilTheUserRates() throws Exception {
        // The first back press shows the rating dialog instead of closing.
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Later closes the screen without starting anything.
        dialog.findViewById(R.id.tv_later).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = start();
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Sure opens the app's store page and closes the screen.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // Clears the record of dialogs, so getLatestDialog shows whether a new one appears.
        ShadowDialog.reset();
        activity = start();
        // After the user rated once, back closes at once with no dialog, so the choice outlives
        // the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // The earlier dialog was dismissed when sure was pressed.
        assertFalse(dialog.isShowing());
    }
}
