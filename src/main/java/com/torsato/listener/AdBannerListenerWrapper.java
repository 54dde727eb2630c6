/*
 * Relays banner ad events: each callback logs its event name and any message, then hands a task
 * object holding this wrapper and the message to UiUtils.post instead of calling the wrapped
 * listener itself.
 */
package com.torsato.listener;

import android.util.Log;

import com.torsato.bury.UiUtils;

public class AdBannerListenerWrapper implements IAdBannerListener{
    private static String TAG = "frameLib.ABL";
    /**
     * Package-private, so same-package task classes can reach the wrapped listener.
     */
    IAdBannerListener       listener = null;

    public AdBannerListenerWrapper(IAdBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClicked() {
        Log.d(TAG, "onClicked");
        UiUtils.post(new ClickTask(this));
    }

    @Override
    public void onClosed() {
        Log.d(TAG, "onClosed");
        UiUtils.post(new CloseTask(this));
    }

    @Override
    public void onShowFailed(String msg) {
        Log.d(TAG, "onShowFailed:" + msg);
        UiUtils.post(new ShowFailedTask(this, msg));
    }

    @Override
    public void onShowSuccess(String msg) {
        Log.d(TAG, "onShowSuccess:" + msg);
        UiUtils.post(new ShowSuccessTask(this, msg));
    }
}
