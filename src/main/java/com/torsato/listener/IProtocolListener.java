package com.torsato.listener;

/**
 * The player agreed to the agreements.
 */
public interface IProtocolListener {
    void onAgree();
}
