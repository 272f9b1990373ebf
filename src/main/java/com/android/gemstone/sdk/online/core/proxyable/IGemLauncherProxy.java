/*
 * Lets a channel implementation read the launcher activity's starting intent and any later new
 * intents.
 */
package com.android.gemstone.sdk.online.core.proxyable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IGemLauncherProxy {

	void onLauncherCreate(Activity activity, Bundle savedInstanceState);
	
	void onLauncherNewIntent(Intent intent);
}
