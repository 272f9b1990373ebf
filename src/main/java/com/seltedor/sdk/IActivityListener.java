/*
 * The callback contract for Activity lifecycle, result, key and configuration events, which Lksdk
 * forwards one-to-one to whichever implementation is registered. onKeyDown returns whether the key
 * was consumed.
 */
package com.seltedor.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IActivityListener {
    void onCreate(Bundle savedInstanceState);
    void onPause();
    void onResume();
    void onRestart();
    void onBackPressed();
    void onNewIntent(Intent newIntent);
    void onStart();
    void onStop();
    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    boolean onKeyDown(int keyCode, KeyEvent event);
    void attachBaseContext(Context newBase);
    void onConfigurationChanged(Configuration newConfig);
}
