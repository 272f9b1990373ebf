/*
 * Forwards game-activity lifecycle events and results to a channel implementation.
 * initializeGameProxy starts channel setup and reports completion through the init callback. The
 * other methods mirror the Activity callbacks of the same names, and getChannelParams returns
 * key-value pairs identifying the channel.
 */
package com.android.gemstone.sdk.online.core.proxyable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.gemstone.sdk.online.core.callback.IInitProxyCallback;

import java.util.Map;

public interface IGemGameProxy {

	void initializeGameProxy(Activity activity, IInitProxyCallback initCallback);

	void attachBaseContext(Context context);
	
	void onResume(Activity activity);
	
	void onPause(Activity activity);
	
	void onStop(Activity activity);
	
	void onRestart(Activity activity);
	
	void onDestroy(Activity activity);
	
	void onNewIntent(Activity activity, Intent intent);
	
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	
	void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
	
	void onStart(Activity activity);

  Map<String, String> getChannelParams();
}
