/*
 * Forwards an activity's onCreate, with its saved state, to a channel implementation.
 */
package com.android.gemstone.sdk.online.core.proxyable;

import android.app.Activity;
import android.os.Bundle;

public interface IGemCreateProxy {
	 void onCreate(Activity activity, Bundle savedInstanceState);
}
