package com.torsato.listener;

/**
 * The end of init.
 */
public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
