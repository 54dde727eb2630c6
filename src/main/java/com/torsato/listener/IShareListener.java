package com.torsato.listener;

/**
 * The end of a share.
 */
public interface IShareListener {
    void onShareSucceed(int shareType);

    void onShareFailed(int shareType, String msg);

    void onShareCancel(int shareType);
}
