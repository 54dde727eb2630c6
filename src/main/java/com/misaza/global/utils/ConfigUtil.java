package com.misaza.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings: login state, cached third-party credentials and flags.
 */
public class ConfigUtil {
    private static final String PREFS = "hg_sdk_config";
    /** Cached third-party credentials: this prefix and the user type, then "openid" or "extra". */
    private static final String ACCOUNT_PREFIX = "hg.account.type.";

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** An Integer or Boolean is kept as it is, anything else as its text; null removes the key. */
    public static void writeConfig2SharedPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The saved value as text, or null. */
    public static String readConfigFromSharedPreferences(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static int readConfigFromSharedPreferences(Context context, String key, int def) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? def : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void removeConfigFromSharedPreferences(Context context, String key) {
        writeConfig2SharedPreferences(context, key, null);
    }

    public static void saveLoginSuid(Context context, String gameId, String suid) {
        writeConfig2SharedPreferences(context, "hg.suid." + gameId, suid);
    }

    public static String getSuid(Context context, String gameId) {
        return readConfigFromSharedPreferences(context, "hg.suid." + gameId);
    }

    public static void clearLoginSuid(Context context, String gameId) {
        removeConfigFromSharedPreferences(context, "hg.suid." + gameId);
    }

    /** The tourist account of this game on this device. */
    public static void saveConfigInfo(Context context, String gameId, String uid) {
        writeConfig2SharedPreferences(context, "hg.tourist." + gameId, uid);
    }

    public static void saveThirdDisplayName(Context context, String suid, String name) {
        writeConfig2SharedPreferences(context, "hg.name." + suid, name);
    }

    /** Forgets the cached LINE credentials, so the next LINE login signs in again. */
    public static void clearLineToken(Context context, String gameId) {
        String key = ACCOUNT_PREFIX + 8;
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.remove(key).remove(key + "openid").remove(key + "extra").apply();
    }

    /** Forgets every cached third-party credential and this game's tourist account. */
    public static void clear(Context context, String gameId) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(ACCOUNT_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.remove("hg.tourist." + gameId).apply();
    }
}
