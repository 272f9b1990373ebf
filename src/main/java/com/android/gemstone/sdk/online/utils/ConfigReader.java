/*
 * Reads one key from a properties file in the app's assets and returns the trimmed value. Each
 * call reopens and reparses the file, and it returns "" when the file, the key or the value is
 * missing.
 */
package com.android.gemstone.sdk.online.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class ConfigReader {
    /**
     * Defaults the file to the channel config asset.
     */
    public static String getString(Context context, String key) {
        return getString(context, GemConstants.CHANNELCONFIG, key);
    }

    public static String getString(Context context, String cfgName, String key) {
        try (BufferedReader buffer = new BufferedReader(new InputStreamReader(context.getAssets().open(cfgName)))) {
            Properties cfg = new Properties();
            cfg.load(buffer);
            String value = cfg.getProperty(key);
            // A value made only of spaces passes this check and is returned as "" after trim.
            if (StringUtil.isNotEmpty(value)) {
                return value.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }
}
