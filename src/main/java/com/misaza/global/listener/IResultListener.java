package com.misaza.global.listener;

/**
 * A value that arrives later, such as the advertising id; null when there is none.
 */
public interface IResultListener {
    void onResult(String result);
}
