package com.misaza.global.utils;

import java.util.UUID;

/**
 * The SDK's session with its server: a new id on reset, none once it has ended.
 */
public class SessionTracker {
    private static final SessionTracker INSTANCE = new SessionTracker();
    private String sessionId = UUID.randomUUID().toString();

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized void reset() {
        sessionId = UUID.randomUUID().toString();
    }

    public synchronized void endSession() {
        sessionId = null;
    }
}
