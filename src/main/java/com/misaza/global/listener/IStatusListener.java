package com.misaza.global.listener;

/**
 * The end of a screen's action: status 0 is success, -2 failure with msg.
 */
public interface IStatusListener {
    void onStatus(int status, String msg);
}
