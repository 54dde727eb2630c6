package com.torsato.listener;

/**
 * The end of the game's exit through the channel.
 */
public interface IExitListener {
    void onSuccess();

    void onFailed(String msg);
}
