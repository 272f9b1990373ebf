/*
 * Drains an input stream into memory and decodes it as one string.
 */
package com.android.gemstone.sdk.online.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamParser {
    /**
     * Reads the stream to its end and closes it; the bytes are decoded as UTF-8.
     */
    public static String parseStringFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int read;
            // All bytes are gathered before decoding, so a multi-byte character split across two
            // reads still decodes whole.
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Closed in finally, so the caller's stream is closed even when a read throws.
            inputStream.close();
        }
        return out.toString(GemConstants.DEFAULT_CHARSET);
    }
}
