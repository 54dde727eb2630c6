package com.torsato.listener;

/**
 * The channel's entrances changed, or it sent an event.
 */
public interface IEventListener {
    void onEntranceChange();

    void onReceiveMessage(String event);
}
