/*
 * Logs an exception and its stack trace at error level under the tag torsato.
 */
package com.torsato.error;

import android.util.Log;

public class ErrorUtils {
    public static void printExceptionInfo(Exception ex) {
        Log.e("torsato", "error", ex);
    }
}
