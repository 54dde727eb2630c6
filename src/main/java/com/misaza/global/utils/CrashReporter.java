package com.misaza.global.utils;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports a caught error to the app's crash reporter (Bugly).
 */
public class CrashReporter {
    public static void report(Throwable error) {
        Logger.e(String.valueOf(error));
        try {
            CrashReport.postCatchedException(error);
        } catch (Throwable ignored) {
            // Bugly not set up: the log line stands.
        }
    }
}
