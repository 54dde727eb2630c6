package com.torsato.common;

import android.app.Activity;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Runs the plugin of a point when the app has one: a class with a public static
 * invoke(Activity, PluginStatus, Object, JSONObject), found by name like an optional library.
 */
public class PluginUtils {
    private static final PluginUtils INSTANCE = new PluginUtils();

    public static PluginUtils getInstance() {
        return INSTANCE;
    }

    /** True when a plugin ran. */
    public boolean invokePlugin(PluginNode node, Activity activity, PluginStatus status, Object content, JSONObject extras) {
        Method invoke;
        try {
            invoke = Class.forName(node.className)
                    .getMethod("invoke", Activity.class, PluginStatus.class, Object.class, JSONObject.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return false;
        }
        try {
            invoke.invoke(null, activity, status, content, extras);
            return true;
        } catch (Exception e) {
            com.torsato.error.ErrorUtils.printExceptionInfo(e);
            return false;
        }
    }
}
