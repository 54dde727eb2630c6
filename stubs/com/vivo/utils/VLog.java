package com.vivo.utils;

import android.util.Log;

/**
 * Stand-in for vivo's log helper: the system log.
 */
public class VLog
{
    public static void d(String tag, String msg)
    {
        Log.d(tag, msg);
    }
}
