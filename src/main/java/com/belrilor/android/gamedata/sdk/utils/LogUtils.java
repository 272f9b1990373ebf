/*
 * Thin wrappers passing tag and message to android.util.Log at verbose and debug level.
 */
package com.belrilor.android.gamedata.sdk.utils;

import android.util.Log;

public class LogUtils {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
