/*
 * Application class whose startup runs only the inherited GemOnlineApplication setup.
 */
package com.sdk.quick;

import com.android.gemstone.sdk.online.proxy.GemOnlineApplication;

public class GameApplication extends GemOnlineApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
