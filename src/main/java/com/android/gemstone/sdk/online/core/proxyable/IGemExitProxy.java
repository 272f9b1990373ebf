/*
 * Starts a channel's quit flow for an activity; the outcome is reported through the exit callback
 * passed in.
 */
package com.android.gemstone.sdk.online.core.proxyable;

import android.app.Activity;

import com.android.gemstone.sdk.online.core.callback.IExitProxyCallback;

public interface IGemExitProxy {
	 void quitGame(Activity activity, IExitProxyCallback exitCallback);
}
