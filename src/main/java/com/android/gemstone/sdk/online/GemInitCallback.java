/*
 * Callback that initializeGemOnlineApi calls once the channel answers initialisation.
 */
package com.android.gemstone.sdk.online;

/**
 * Tells the game whether the channel SDK finished its initialisation.
 */
public interface GemInitCallback {
    void initSuccess();

    void initFailed();
}
