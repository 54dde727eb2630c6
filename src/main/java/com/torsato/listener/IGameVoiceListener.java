package com.torsato.listener;

/**
 * The channel asks the game to close or open its sound.
 */
public interface IGameVoiceListener {
    void closeVoice(boolean close);
}
