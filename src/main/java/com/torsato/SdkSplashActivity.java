/*
 * A launch screen that a game subclasses: it shows the app label in white on black and, after
 * SPLASH_MS, calls the subclass's onSplashStop on the main thread.
 */
package com.torsato;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The launch screen: shows the app's name for SPLASH_MS, then onSplashStop, where the game
 * starts its own activity.
 */
public abstract class SdkSplashActivity extends Activity {
    public static final long SPLASH_MS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one field so that onDestroy can remove the same Runnable it posted.
     */
    private final Runnable stop = this::onSplashStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
        splash.setGravity(Gravity.CENTER);
        splash.setTextColor(Color.WHITE);
        splash.setBackgroundColor(Color.BLACK);
        splash.setTextSize(28);
        setContentView(splash);
        handler.postDelayed(stop, SPLASH_MS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, leaving the screen within 1500 ms would still run onSplashStop on a
        // destroyed activity.
        handler.removeCallbacks(stop);
    }

    public abstract void onSplashStop();
}
