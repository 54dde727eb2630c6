/*
 * Static device and app helpers: the app's label, a device id, numbers based on orientation, a
 * permission check and a click throttle. The only state is the time of the last accepted click,
 * which every caller of isFastClick shares.
 */
package com.misaza.global.widget.fancybuttons;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.UUID;

public class DeviceInfoUtil {
    /**
     * Uptime in milliseconds of the last click that isFastClick let through; zero means no click
     * has been accepted yet.
     */
    private static long lastClickTime;

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The Android id, or an id made once and kept when the device gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            android.content.SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences("hg_sdk_device", Context.MODE_PRIVATE);
            // The fallback id is kept in private preferences of the application context, so once
            // it is written the same UUID comes back on later calls and after restarts.
            id = prefs.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("id", id).apply();
            }
        }
        return id;
    }

    /** 1 in portrait, 2 in landscape. */
    public static int getOrientation(Activity activity) {
        // Any orientation other than portrait, including undefined, counts as landscape here.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
    }

    /** Pay channel columns: 3 in portrait, 4 in landscape. */
    public static int getColumnCount(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True for a click within the given seconds of the last accepted one. */
    public static boolean isFastClick(int seconds) {
        long now = SystemClock.uptimeMillis();
        // A throttled click does not move lastClickTime, so the window runs from the last accepted
        // click: with seconds = 1 and a click accepted at 5000 ms, clicks at 5600 and 5900 ms
        // return true and a click at 6100 ms is accepted.
        if (lastClickTime != 0 && now - lastClickTime < seconds * 1000L) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
