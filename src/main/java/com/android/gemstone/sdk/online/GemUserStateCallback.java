/*
 * Receives login, logout and real-name authentication results as GemResultCode values.
 */
package com.android.gemstone.sdk.online;

public interface GemUserStateCallback {
    void onUserLogout();

    void onUserLogin(GemUser user, GemResultCode resultCode);

    void realNameAuthenticate(GemResultCode resultCode);
}
