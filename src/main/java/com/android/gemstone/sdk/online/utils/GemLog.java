/*
 * Static wrappers around android.util.Log that all write under one fixed tag. e, w, d and v log
 * only while the debug flag is set and prefix the caller's simple class name. Both i overloads log
 * regardless of the flag.
 */
package com.android.gemstone.sdk.online.utils;

import android.util.Log;

public class GemLog {
    private static final String TAG = "GemOnlineSDK";

    private static boolean debug = true;

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private GemLog() {
        throw new IllegalArgumentException("initialization error");
    }

    public static void e(Class clz, String msg) {
        if (debug)
            Log.e(TAG, appendMsg(clz, msg));
    }

    public static void d(String text) {
        if (debug)
            Log.d(TAG, text);
    }

    public static void w(Class clz, String msg) {
        if (debug)
            Log.w(TAG, appendMsg(clz, msg));
    }

    public static void d(Class clz, String msg) {
        if (debug)
            Log.d(TAG, appendMsg(clz, msg));
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * The parameter shadows the class TAG, so this overload logs under the caller's own tag.
     */
    public static void i(String TAG,String msg) {
        Log.i(TAG, msg);
    }

    public static void v(Class clz, String msg) {
        if (debug)
            Log.v(TAG, appendMsg(clz, msg));
    }

    public static void runDebug() {
        debug = true;
    }

    /**
     * With HttpConnectionHelper.class and "x" this builds "Class: HttpConnectionHelper, Log: x".
     */
    private static String appendMsg(Class clz, String msg) {
        return String.format("Class: %s, Log: %s", clz.getSimpleName(), msg);
    }
}
