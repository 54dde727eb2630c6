package com.misaza.analytics.android.sdk;

import org.json.JSONObject;

/**
 * Part of the analytics library's stand-in (see DataAPI): the game's current user and role, read
 * by the library each time it tracks an event.
 */
public interface DataGameProperties {
    JSONObject getGameProperties();
}
