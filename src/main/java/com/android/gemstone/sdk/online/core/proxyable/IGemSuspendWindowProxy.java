/*
 * Manages a channel's floating window over an activity through four calls: create, show, hide and
 * destroy.
 */
package com.android.gemstone.sdk.online.core.proxyable;

import android.app.Activity;

public interface IGemSuspendWindowProxy {
	 void createSuspendWindow(Activity activity);
	
	 void showSuspendWindow(Activity activity);
	
	 void hideSuspendWindow(Activity activity);
	
	 void destorySuspendWindows(Activity activity);
}
