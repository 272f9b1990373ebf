/*
 * Null-safe emptiness test in which a whitespace-only string counts as not empty.
 */
package com.android.gemstone.sdk.online.utils;

public class StringUtil {
    public static boolean isNotEmpty(String src) {
        return (src != null && src.length() > 0);
    }
}
