package com.misaza.global.utils;

import android.app.Activity;

import com.misaza.global.OnResultListener;

/**
 * State of the login that is under way.
 */
public class ConstantUtils {
    public static Activity sLoginContext;
    public static OnResultListener sOnLoginListener;
    public static int sClickedLoginType;
    public static boolean sIsAutoLogin;
}
