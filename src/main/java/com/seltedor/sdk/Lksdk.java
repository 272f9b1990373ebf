/*
 * A process-wide singleton holding the current Activity and two replaceable callbacks: a result
 * listener and an activity-event listener. Each public lifecycle method forwards its event
 * unchanged to the event listener. QGsdk.init installs its own listener here, so events passed to
 * Lksdk drive GemOnlineApi. Until something is registered, both fields hold defaults that ignore
 * everything, so forwarding before setup has no effect and onKeyDown reports keys as not consumed.
 */
package com.seltedor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

public class Lksdk {
    private static final String TAG = "appsdk";
    /**
     * Set only by init; returned by getContext and used as the fallback target in runOnMainThread.
     */
    private Activity context;
    private Application application;
    private static Lksdk instance;
    private Lksdk(){}
    /**
     * Bound to the main looper at construction, so posted runnables run on the UI thread whichever
     * thread posts them.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * setSDKListener replaces this default, and onResult calls whatever is stored here without a
     * null check.
     */
    private LksdkListener mLksdkListener = new LksdkListener() {
        @Override
        public void onResult(Object msg) {
        }
    };

    /**
     * setActivityCallback replaces this default, as QGsdk.init and refreshContext do.
     */
    private IActivityListener mIActivityListener = new IActivityListener() {
        @Override
        public void onCreate(Bundle savedInstanceState) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onRestart() {

        }

        @Override
        public void onBackPressed() {

        }

        @Override
        public void onNewIntent(Intent newIntent) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void attachBaseContext(Context newBase) {

        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }
    };

    /**
     * Created lazily without locking, so the first call is expected from a single thread.
     */
    public static Lksdk getInstance() {
        if (instance == null) {
            instance = new Lksdk();
        }
        return instance;
    }

    public void setSDKListener(LksdkListener SDKListener) {
        this.mLksdkListener =  SDKListener;
    }

    /**
     * Replaces the previous callback outright, so only one receiver gets events at a time.
     */
    public void setActivityCallback(IActivityListener callback) {
        mIActivityListener = callback;
    }

    public void init(Activity context) {
        Log.d(TAG, "Lksdk  init" );
        this.context = context;
    }

    /**
     * Posts rather than running directly, so the runnable runs on a later pass of the main loop
     * even when called from the UI thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    public Activity getContext() {
        return this.context;
    }


    public void onResult(String msg) {
        mLksdkListener.onResult(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mIActivityListener.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        mIActivityListener.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        mIActivityListener.onCreate(savedInstanceState);
    }

    public void onStart() {
        mIActivityListener.onStart();
    }


    public void onPause() {
        mIActivityListener.onPause();
    }

    public void onResume() {
        mIActivityListener.onResume();
    }


    public void onNewIntent(Intent newIntent) {
        mIActivityListener.onNewIntent( newIntent);
    }

    public void onStop() {
        mIActivityListener.onStop();
    }

    public void onDestroy() {
        mIActivityListener.onDestroy();
    }

    public void onRestart() {
        mIActivityListener.onRestart();
    }

    /**
     * The result comes from the registered listener; QGsdk's listener returns true for every key
     * and starts the exit flow on Back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mIActivityListener.onKeyDown(keyCode,event);
    }

    public void attachBaseContext(Context context) {
        mIActivityListener.attachBaseContext(context);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mIActivityListener.onConfigurationChanged(newConfig);
    }
}
