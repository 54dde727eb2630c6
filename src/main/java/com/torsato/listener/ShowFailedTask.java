package com.torsato.listener;

/**
 * Hands onShowFailed with its message to the wrapped banner listener on the main thread.
 */
class ShowFailedTask implements Runnable {
    private final AdBannerListenerWrapper wrapper;
    private final String msg;

    ShowFailedTask(AdBannerListenerWrapper wrapper, String msg) {
        this.wrapper = wrapper;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (wrapper.listener != null) {
            wrapper.listener.onShowFailed(msg);
        }
    }
}
