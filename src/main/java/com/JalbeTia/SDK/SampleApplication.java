/*
 * Application entry point that runs the base SDK application setup first and then starts
 * CrashReport crash reporting with the application context.
 */
package com.JalbeTia.SDK;

import android.content.Context;

import com.torsato.SdkApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class SampleApplication extends SdkApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        //集成BUGLY
        Context context = getApplicationContext();
        // The strategy is built from the application context, not an activity, so it outlives any
        // single screen.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
    }
}
