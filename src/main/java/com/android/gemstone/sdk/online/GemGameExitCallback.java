/*
 * Callback through which quitGame tells the game which side handles the exit.
 */
package com.android.gemstone.sdk.online;

/**
 * onChannelExit: the channel has shown and confirmed its own exit. onGameExit: the channel has no
 * exit of its own, so the game asks the player itself.
 */
public interface GemGameExitCallback {
    void onGameExit();

    void onChannelExit();
}
