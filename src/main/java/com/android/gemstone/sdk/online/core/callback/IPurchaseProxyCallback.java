/*
 * Receives a purchase outcome as a result code, together with the payment it concerns.
 */
package com.android.gemstone.sdk.online.core.callback;

import com.android.gemstone.sdk.online.GemPayment;
import com.android.gemstone.sdk.online.GemResultCode;

public interface IPurchaseProxyCallback {
  void onPurchaseResult(GemResultCode resultCode, GemPayment payment);
}
