/*
 * An Application that, once created, watches the lifecycle of every activity and records each
 * resumed one as the channel session's current activity; the other callbacks do nothing.
 */
package com.torsato;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.torsato.bury.SdkManager;

/**
 * The channel SDK's application: it follows which activity is on screen.
 */
public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume is used rather than create, so an activity that comes back to the
                // foreground after another one closes becomes current again.
                SdkManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
