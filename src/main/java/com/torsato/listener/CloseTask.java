package com.torsato.listener;

/**
 * Hands onClosed to the wrapped banner listener on the main thread.
 */
class CloseTask implements Runnable {
    private final AdBannerListenerWrapper wrapper;

    CloseTask(AdBannerListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (wrapper.listener != null) {
            wrapper.listener.onClosed();
        }
    }
}
