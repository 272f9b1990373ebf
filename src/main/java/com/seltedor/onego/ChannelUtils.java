/*
 * Finds a channel name in the installed APK by opening its file as a zip and scanning entry names
 * for a META-INF prefix.
 */
package com.seltedor.onego;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    /**
     * The channel packed into the installed APK as an empty entry "META-INF/{key}_{channel}",
     * for example META-INF/channel_10028_1 gives "10028_1". Empty when there is none.
     */
    public static String getChannelFromApk(Context context, String key) {
        // The trailing underscore keeps the key "channel" from matching an entry such as
        // META-INF/channelx_1.
        String prefix = "META-INF/" + key + "_";
        // try-with-resources closes the zip on every path, including the early return.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry wins, in the zip's entry order.
                if (name.startsWith(prefix)) {
                    return name.substring(prefix.length());
                }
            }
        } catch (IOException e) {
            // An unreadable APK is logged and treated as having no channel.
            e.printStackTrace();
        }
        return "";
    }
}
