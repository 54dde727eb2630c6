package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Bugly's crash reporter. The real package loads here, but at init it looks up and
 * contacts Bugly's servers, which no run on this machine may reach. This one keeps the reports
 * (caught errors and the uncaught one that ends the app) in memory and in the log.
 */
public class CrashReport
{
    public static class UserStrategy
    {
        final Context context;

        public UserStrategy(Context context)
        {
            this.context = context;
        }
    }

    private static String appId;
    /** The reported errors, oldest first. */
    public static final List<Throwable> reports = new ArrayList<>();

    public static synchronized void initCrashReport(Context context, String id, boolean debug, UserStrategy strategy)
    {
        if (appId != null) {
            return;
        }
        appId = id;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            postCatchedException(error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static synchronized void postCatchedException(Throwable error)
    {
        if (appId == null) {
            return;
        }
        reports.add(error);
        Log.e("CrashReport", appId + ": " + error, error);
    }
}
