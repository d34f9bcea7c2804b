/*
 * Robolectric test of the cache screen. It installs three packages, makes external cache folders
 * for two of them beside the app's own, and checks that the screen lists exactly those folders
 * with their count and total size. It then presses the clean button and checks that the screen
 * finishes after asking the package manager to free storage. A shadow of the hidden
 * ApplicationPackageManager takes the place of the system call and records the size asked for.
 */
package com.rentelor.cleaner.smartcleanerlite.free;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.cleaner.smartcleanerlite.free.item.ItemFileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers the shadow below so the activity's package manager calls reach it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityCacheTest.ShadowSystemPackageManager.class)
public class ActivityCacheTest {

    /**
     * The system's part that Robolectric leaves out: it frees the storage asked for and answers.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class ShadowSystemPackageManager extends ShadowApplicationPackageManager {
        /**
         * Static so the test can read the requested size without holding the shadow instance.
         */
        static long freed;

        @Implementation
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            freed = size;
            try {
                // Answers at once with success, so the screen's completion path runs.
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void listsTheAppsWithACacheFolderAndFreesStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app's own external cache path; folders for other packages are made by swapping in
        // their package name, e.g. .../<own package>/cache becomes .../com.example.one/cache.
        String ownCache = context.getExternalCacheDir().getAbsolutePath();
        for (String pack : new String[]{"com.example.one", "com.example.two", "com.example.none"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pack;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pack;
            // A label so the package manager has a name to show for the app.
            info.applicationInfo.nonLocalizedLabel = pack;
            shadowOf(context.getPackageManager()).installPackage(info);
            // com.example.none gets no folder, so it must be left out of the list.
            if (!pack.endsWith("none")) {
                // mkdirs is true only when the folder is new, so a folder left from an earlier run
                // fails here.
                assertTrue(new File(ownCache.replace(context.getPackageName(), pack)).mkdirs());
            }
        }
        // setup runs create, start and resume; the scan's result reaches the list later, hence the
        // wait below.
        final ActivityCache activity = Robolectric.buildActivity(ActivityCache.class).setup().get();
        // runUntil idles the main looper, so results posted by the scan reach the list.
        Host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) activity.findViewById(R.id.lv_app_running)).getAdapter() != null;
            }
        });
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.lv_app_running)).getAdapter();
        Set<String> listed = new HashSet<>();
        long size = 0;
        // Sums the listed items' sizes so the shown total can be checked against the same numbers.
        for (int i = 0; i < adapter.getCount(); i++) {
            ItemFileCache item = (ItemFileCache) adapter.getItem(i);
            listed.add(item.getFile().getName());
            size += item.getSize();
        }
        Set<String> expected = new HashSet<>();
        // The expected folders are the app's own and the two made above, named as File.getName
        // gives them.
        for (String pack : new String[]{context.getPackageName(), "com.example.one", "com.example.two"}) {
            expected.add(new File(ownCache.replace(context.getPackageName(), pack)).getName());
        }
        assertEquals(expected, listed);
        // Three folders in all: the app's own plus com.example.one and com.example.two.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_num_app_running)).getText().toString());
        // Formatting with the same Formatter and context gives the screen's units and rounding,
        // e.g. the same byte sum yields the same text.
        assertEquals(Formatter.formatFileSize(activity, size),
                ((TextView) activity.findViewById(R.id.tv_size_app_running)).getText().toString());

        // Starts the clean; the screen is expected to finish once the package manager has
        // answered.
        activity.findViewById(R.id.im_start_kill).performClick();
        Host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The screen asks for Long.MAX_VALUE bytes, more than any device holds.
        assertEquals(Long.MAX_VALUE, ShadowSystemPackageManager.freed);
    }
}

