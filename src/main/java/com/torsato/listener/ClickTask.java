package com.torsato.listener;

/**
 * Hands onClicked to the wrapped banner listener on the main thread.
 */
class ClickTask implements Runnable {
    private final AdBannerListenerWrapper wrapper;

    ClickTask(AdBannerListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (wrapper.listener != null) {
            wrapper.listener.onClicked();
        }
    }
}
