package com.torsato.listener;

/**
 * What happens to an ad banner.
 */
public interface IAdBannerListener {
    void onClicked();

    void onClosed();

    void onShowFailed(String msg);

    void onShowSuccess(String msg);
}
