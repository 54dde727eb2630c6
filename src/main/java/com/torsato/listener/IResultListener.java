package com.torsato.listener;

/**
 * A value the channel gives later, such as the OAID.
 */
public interface IResultListener {
    void onRet(String result);
}
