/*
 * Receives the result of SDK initialization: success, or failure with a message.
 */
package com.android.gemstone.sdk.online.core.callback;

public interface IInitProxyCallback {
	 void sdkInitializedSuccess();
	 void sdkInitializedFailed(String msg);
	
}
