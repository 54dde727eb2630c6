package com.misaza.global.utils;

/**
 * Argument checks of the SDK's entry points.
 */
public class AssertUtil {
    /** Throws IllegalArgumentException naming the missing argument. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    /** Logs the message when the condition fails; the caller decides what follows. */
    public static void assertTrue(boolean condition, String msg) {
        if (!condition) {
            Logger.e(msg);
        }
    }
}
