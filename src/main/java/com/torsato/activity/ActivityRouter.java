/*
 * Builds an explicit intent for a target activity from a chain of key and Serializable value
 * pairs, and starts it from the given activity.
 */
package com.torsato.activity;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the channel SDK's activities with their parameters as extras.
 */
public class ActivityRouter {
    public static class Params {
        /**
         * A LinkedHashMap keeps the order of the puts; putting a key twice keeps only the last
         * value.
         */
        final Map<String, Serializable> values = new LinkedHashMap<>();

        public Params put(String key, Serializable value) {
            values.put(key, value);
            return this;
        }
    }

    public static Params params() {
        return new Params();
    }

    public static void start(Activity activity, Class<? extends Activity> target, Params params) {
        Intent intent = new Intent(activity, target);
        for (Map.Entry<String, Serializable> e : params.values.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        activity.startActivity(intent);
    }
}
