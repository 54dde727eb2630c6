/*
 * Keeps each event in a static list, labelled with its platform, instead of sending it. Every send
 * throws IllegalStateException until init has been called, and it also writes the event to the log
 * when the config's log flag is set.
 */
package com.misaza.market;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the market SDK, which forwards events to AppsFlyer, Firebase, Facebook and Adjust.
 * Here each event is kept, with the platform it was sent to, instead of being sent.
 */
public class MarketSDK
{
    public static class Event
    {
        public final String platform;
        public final String name;
        public final Bundle params;

        Event(String platform, String name, Bundle params)
        {
            this.platform = platform;
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Event> events = new ArrayList<>();
    private static MkConfig config;

    public static void init(Application application, MkConfig mkConfig)
    {
        config = mkConfig;
    }

    private static void send(String platform, String name, Bundle params)
    {
        if (config == null) {
            throw new IllegalStateException("MarketSDK.init was not called");
        }
        events.add(new Event(platform, name, params));
        if (config.isLog()) {
            Log.d("MarketSDK", platform + " " + name + " " + params);
        }
    }

    public static void sendAppsflyerEvent(String event, Bundle params) { send("appsflyer", event, params); }

    public static void sendFirebaseEvent(String event, Bundle params) { send("firebase", event, params); }

    public static void sendFacebookEvent(String event, Bundle params) { send("facebook", event, params); }

    public static void sendAdjustEvent(String event, Bundle params) { send("adjust", event, params); }

    /** One event to every platform that the settings enable. */
    public static void sendUnifiedEvent(String event, Bundle params) { send("unified", event, params); }

    public static void trackRevenue(String productSku, double price, String currencyCode)
    {
        Bundle params = new Bundle();
        params.putString("sku", productSku);
        params.putDouble("price", price);
        params.putString("currency", currencyCode);
        send("revenue", productSku, params);
    }
}
