package com.torsato.listener;

/**
 * The channel put the player out; reason 0 is a normal kick.
 */
public interface IKickListener {
    void onKick(int reason, String msg);
}
