/*
 * Account operations a channel implementation provides. Login, logout and real-name checks report
 * through a user callback, and role data is pushed on game events. intoUserCenter and
 * isShowGameCenter answer with booleans.
 */
package com.android.gemstone.sdk.online.core.proxyable;

import android.app.Activity;

import com.android.gemstone.sdk.online.GemGameEvent;
import com.android.gemstone.sdk.online.GemGameRole;
import com.android.gemstone.sdk.online.core.callback.IUserProxyCallback;

public interface IGemUserProxy {

	void login(Activity activity, IUserProxyCallback callback);

	void logout(Activity activity, IUserProxyCallback callback);

	boolean intoUserCenter(Activity activity);

	void updateExtendData(Activity activity, GemGameEvent gemGameEvent, GemGameRole gemExtendData);

	void getRealNameAuthenticate(Activity activity, IUserProxyCallback callback);

	boolean isShowGameCenter();
}
