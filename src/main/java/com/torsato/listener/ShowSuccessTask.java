package com.torsato.listener;

/**
 * Hands onShowSuccess with its message to the wrapped banner listener on the main thread.
 */
class ShowSuccessTask implements Runnable {
    private final AdBannerListenerWrapper wrapper;
    private final String msg;

    ShowSuccessTask(AdBannerListenerWrapper wrapper, String msg) {
        this.wrapper = wrapper;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (wrapper.listener != null) {
            wrapper.listener.onShowSuccess(msg);
        }
    }
}
