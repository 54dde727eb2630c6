package com.torsato.listener;

/**
 * The end of a logout.
 */
public interface ILogoutListener {
    void onSuccess();

    void onFailed(String msg);
}
