/*
 * Delegates to the gemstone StreamParser, which reads the stream to its end and closes it.
 */
package com.belrilor.android.gamedata.sdk.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * The response body as a UTF-8 string.
 */
public class StreamParser {
    public static String parseStream(InputStream inputStream) throws IOException {
        return com.android.gemstone.sdk.online.utils.StreamParser.parseStringFromInputStream(inputStream);
    }
}
