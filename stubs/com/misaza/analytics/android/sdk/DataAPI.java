package com.misaza.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics library, which no registry serves. It contacts nothing: it keeps, in
 * memory and in the log, the address and properties it was started with and each tracked event,
 * its properties merged over the game properties read at the moment of the call.
 */
public class DataAPI {
    private static final String TAG = "DataAPI";
    private static DataAPI instance;

    public final String serverUrl;
    public final Map<String, String> globalProperties;
    /** The tracked events, oldest first. */
    public final List<Event> events = new ArrayList<>();
    private DataGameProperties gameProperties;

    public static class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private DataAPI(String serverUrl, Map<String, String> globalProperties) {
        this.serverUrl = serverUrl;
        this.globalProperties = globalProperties;
    }

    /** Only the first start counts; later ones keep the running instance. */
    public static synchronized void startGlobalDataApi(Context context, String serverUrl, Map<String, String> globalProperties,
                                                       int dbCacheMaxSize, boolean debug) {
        if (instance == null) {
            instance = new DataAPI(serverUrl, globalProperties);
            Log.d(TAG, "start " + serverUrl + " " + globalProperties);
        }
    }

    /** Null until the library is started. */
    public static synchronized DataAPI sharedInstance(Context context) {
        return instance;
    }

    public synchronized void registerGameProperties(DataGameProperties properties) {
        gameProperties = properties;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        try {
            JSONObject game = gameProperties == null ? null : gameProperties.getGameProperties();
            for (JSONObject source : new JSONObject[]{game, properties}) {
                if (source == null) {
                    continue;
                }
                for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, source.get(key));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "track " + eventName, e);
        }
        events.add(new Event(eventName, merged));
        Log.d(TAG, eventName + " " + merged);
    }
}
