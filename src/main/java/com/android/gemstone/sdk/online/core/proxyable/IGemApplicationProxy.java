/*
 * Hooks a channel implementation into the Application lifecycle: base-context attach, creation and
 * termination, each given the application.
 */
package com.android.gemstone.sdk.online.core.proxyable;

import android.app.Application;

public interface IGemApplicationProxy {
	
	 void onApplicationCreate(Application application);
	
	 void attachBaseContext(Application application);

   void onTerminate(Application application);

}
