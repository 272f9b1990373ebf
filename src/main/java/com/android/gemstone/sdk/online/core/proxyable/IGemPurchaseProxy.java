/*
 * Starts a purchase of a payment on behalf of a game role; the result arrives through the purchase
 * callback passed in.
 */
package com.android.gemstone.sdk.online.core.proxyable;

import android.app.Activity;

import com.android.gemstone.sdk.online.GemGameRole;
import com.android.gemstone.sdk.online.GemPayment;
import com.android.gemstone.sdk.online.core.callback.IPurchaseProxyCallback;

public interface IGemPurchaseProxy {
  void pay(Activity activity, GemPayment gemPayment, GemGameRole role, IPurchaseProxyCallback callback);
}
