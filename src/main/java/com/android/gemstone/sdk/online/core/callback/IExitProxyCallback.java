/*
 * Receives the outcome of a quit request, as either a game-side or a channel-side exit.
 */
package com.android.gemstone.sdk.online.core.callback;

public interface IExitProxyCallback {
  void onGameExit();
  void onChannelExit();

}
