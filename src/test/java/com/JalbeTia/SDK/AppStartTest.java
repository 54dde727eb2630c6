/*
 * Checks the start-up path: the application is SampleApplication, and SplashActivity waits
 * SdkSplashActivity.SPLASH_MS on the main looper, then starts UnityPlayerActivity and finishes
 * itself.
 */
package com.JalbeTia.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torsato.SdkSplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    @Test
    public void splashLeadsToTheUnityActivity()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SampleApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started before the splash time has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the main looper's clock by the splash time runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkSplashActivity.SPLASH_MS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
