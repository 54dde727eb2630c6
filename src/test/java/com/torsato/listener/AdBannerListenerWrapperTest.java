/*
 * Checks that AdBannerListenerWrapper passes each banner callback to the wrapped listener on the
 * main looper, in the order the calls were made, even when they come from another thread.
 */
package com.torsato.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdBannerListenerWrapperTest
{
    @Test
    public void eachCallbackReachesTheListenerOnTheMainThread() throws Exception
    {
        List<String> calls = new ArrayList<>();
        AdBannerListenerWrapper wrapper = new AdBannerListenerWrapper(new IAdBannerListener() {
            public void onClicked() { calls.add("clicked " + (Looper.myLooper() == Looper.getMainLooper())); }
            public void onClosed() { calls.add("closed"); }
            public void onShowFailed(String msg) { calls.add("failed " + msg); }
            public void onShowSuccess(String msg) { calls.add("shown " + msg); }
        });
        Thread worker = new Thread(() -> {
            wrapper.onClicked();
            wrapper.onShowSuccess("ok");
            wrapper.onShowFailed("no fill");
            wrapper.onClosed();
        });
        worker.start();
        worker.join();
        // The worker has finished, yet no callback has run. Each call was posted to the main
        // looper and waits for it to idle.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The order is kept, and onClicked confirms that it ran on the main looper.
        assertEquals(List.of("clicked true", "shown ok", "failed no fill", "closed"), calls);
        // A wrapper around a null listener does not throw when its posted callback runs.
        new AdBannerListenerWrapper(null).onClicked();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
