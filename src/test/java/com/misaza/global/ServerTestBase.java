/*
 * Shared setup for tests that talk to the local SdkServer. Before each test it starts a server,
 * builds a plain Activity, points ApiPath at the server's URL and gives Global a config with game
 * g1, product p1 and key k1. After each test it stops the server and clears the vendor.account
 * property, so neither outlives the test.
 */
package com.misaza.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.misaza.global.api.ApiPath;
import com.misaza.global.global.Global;
import com.misaza.global.standin.AndroidKeyStoreStandIn;
import com.misaza.global.standin.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Starts the server stand-in and points the SDK at it. */
public abstract class ServerTestBase {
    protected SdkServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        AndroidKeyStoreStandIn.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiPath.setBaseUrl(server.url());
        Global.getInstance().setApplicationContext(activity)
                .setConfig(new Config().setGameId("g1").setProductCode("p1").setProductKey("k1"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("vendor.account");
    }

    /** Runs the main looper until the condition holds; the requests answer from other threads. */
    public static void await(BooleanSupplier done) throws Exception {
        // Runs up to 500 rounds of idling plus a 10 ms sleep, about five seconds in all, before
        // giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle and check lets a condition that became true during the final sleep still
        // pass, while a miss fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
