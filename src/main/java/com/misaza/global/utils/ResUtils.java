package com.misaza.global.utils;

import android.content.Context;

/**
 * Resolves the SDK's resource ids in the app. The SDK's resources are built into the app's own
 * R, so an id stands as it is.
 */
public class ResUtils {
    public static int id(Context context, int resId) {
        return resId;
    }
}
