package com.misaza.global.listener;

/**
 * True when the login dialog shows, false when it goes.
 */
public interface LoginDlgShowListener {
    void onResult(Boolean show);
}
