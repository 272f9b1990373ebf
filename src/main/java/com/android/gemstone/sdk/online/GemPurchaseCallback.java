/*
 * Receives a purchase outcome code together with the GemPayment concerned.
 */
package com.android.gemstone.sdk.online;

public interface GemPurchaseCallback {
    void payResult(GemResultCode resultCode, GemPayment payment);

}
