/*
 * buryApi and buryCallback both hand over to bury. It turns the key, value pairs into a JSON
 * object, logs it under the "hgsdk.bury" tag, and sends it to AnalyticsTracker when a context is
 * given.
 */
package com.misaza.global.utils;

import android.content.Context;

import com.misaza.global.analytics.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports each SDK call and callback as an analytics event; the values come as key, value pairs.
 */
public class FullBuryUtil {
    public static void buryApi(Context context, String event, String... keyValues) {
        bury(context, event, keyValues);
    }

    public static void buryCallback(Context context, String event, String... keyValues) {
        bury(context, event, keyValues);
    }

    private static void bury(Context context, String event, String... keyValues) {
        JSONObject properties = new JSONObject();
        try {
            // Pairs are read two at a time, and an odd count drops the last key: ("a", "1", "b")
            // gives {"a":"1"}.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                properties.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("hgsdk.bury", event + " " + properties);
        // A null context still logs the event but tracks nothing.
        if (context != null) {
            AnalyticsTracker.track(context, event, properties);
        }
    }
}
