/*
 * Static device helpers for the cleaner screens: a spinner animation, a system-app test, killing a
 * package's background processes, and battery readings. Temperature and voltage come from the
 * sticky battery broadcast, and capacity comes from the hidden PowerProfile class through
 * reflection. killAppProcesses reaches the system through App.getInstance, so it needs the
 * Application to have been created.
 */
package com.rentelor.cleaner.smartcleanerlite.free.until;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.rentelor.cleaner.smartcleanerlite.free.App;

/**
 * Package : com.rentelor.cleaner.smartcleanerlite.free.until
 */
public class OtherUntil {

    /**
     * An endless turn around the view's centre at even speed, one turn per duration ms.
     */
    public static Animation rotate(int duration) {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // Linear keeps the speed even, so the spin doesn't ease in and out at each turn.
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    public static boolean isSystemPackage(PackageInfo info) {
        // FLAG_SYSTEM marks apps in the system image, including updated ones; info.applicationInfo
        // must not be null.
        return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static void killAppProcesses(String pack) {
        ActivityManager activityManager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Needs the KILL_BACKGROUND_PROCESSES permission, and the system ends only processes it
        // treats as background.
        activityManager.killBackgroundProcesses(pack);
    }

    /**
     * In tenths of a degree, 32 when the system has no battery state yet.
     */
    public static int batteryTemperature(Context context) {
        // e.g. 315 stands for 31.5 degrees.
        return batteryExtra(context, BatteryManager.EXTRA_TEMPERATURE, 32);
    }

    /**
     * In millivolts, 0 when the system has no battery state yet.
     */
    public static int getVoltage(Context context) {
        // e.g. 4123 stands for 4.123 V.
        return batteryExtra(context, BatteryManager.EXTRA_VOLTAGE, 0);
    }

    /**
     * An extra of the sticky ACTION_BATTERY_CHANGED intent, defaultValue when there is none.
     */
    private static int batteryExtra(Context context, String name, int defaultValue) {
        // A null receiver registers nothing; the call only returns the last sticky broadcast.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // An intent that lacks the extra also yields defaultValue.
        return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
    }

    /**
     * The design capacity in mAh from the system's power profile, 0 when it can't be read.
     */
    public static double getBatteryCapacity(Context context) {
        try {
            // The class is internal, so it is looked up by name and called by reflection; if the
            // class or method is missing, the call throws and the result is 0.
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(context);
            // The key names the profile's battery capacity entry, and the result comes back as a
            // boxed Double.
            return (Double) powerProfile.getMethod("getAveragePower", String.class).invoke(profile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
