/*
 * Lets a channel implementation react when an activity's configuration changes.
 */
package com.android.gemstone.sdk.online.core.proxyable;

import android.app.Activity;
import android.content.res.Configuration;

public interface IGemConfigurationProxy {
	 void onConfigurationChanged(Activity activity, Configuration newConfig);
}
