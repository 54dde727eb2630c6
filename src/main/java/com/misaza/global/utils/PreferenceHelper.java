/*
 * Reads and writes boolean flags in the same preferences file as ConfigUtil, so the two share
 * keys; getBoolean throws ClassCastException if the key holds another type.
 */
package com.misaza.global.utils;

import android.content.Context;

public class PreferenceHelper {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return ConfigUtil.prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        ConfigUtil.prefs(context).edit().putBoolean(key, value).apply();
    }
}
