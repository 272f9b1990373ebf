/*
 * Receives login results with a session ID and extra data, logout notices, and real-name
 * authentication results.
 */
package com.android.gemstone.sdk.online.core.callback;

import com.android.gemstone.sdk.online.GemResultCode;

public interface IUserProxyCallback {
	
	void onLogin(GemResultCode resultCode, String sessionID, String extra);
	void onLogout();

  void realNameAuthenticate(GemResultCode resultCode);
}
