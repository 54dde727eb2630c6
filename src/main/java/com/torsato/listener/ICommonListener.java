package com.torsato.listener;

/**
 * Results of the channel's other checks, such as identity verification.
 */
public interface ICommonListener {
    void onSuccess(int code, String msg);

    void onFailed(int code, String msg);
}
