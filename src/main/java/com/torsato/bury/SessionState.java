package com.torsato.bury;

/**
 * State of the channel's session: whether a login is under way.
 */
public class SessionState {
    public static boolean loginPending;
}
