/*
 * Turns a parameter map into the request string used as a POST body or, with a leading question
 * mark, as a GET query.
 */
package com.belrilor.android.gamedata.sdk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds "key=value&key=value" with the values URL-encoded as UTF-8.
 */
public class ParamsBuilder {
    /**
     * Appended straight to the URL, so it brings its own "?"; empty for no params.
     */
    public static String buildGetRequestParams(Map<String, String> params) {
        // For example {name=a b} gives "?name=a+b", while a null or empty map gives "" rather than
        // a bare "?".
        String query = buildPostRequestParams(params);
        return query.isEmpty() ? "" : "?" + query;
    }

    public static String buildPostRequestParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The ampersand goes only between pairs, so no separator leads or trails.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Keys go out as they are and only values are encoded; a null value is sent empty,
                // and pairs follow the map's iteration order.
                builder.append(entry.getKey()).append('=').append(encode(entry.getValue()));
            }
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this cannot happen in practice.
            throw new IllegalStateException(e);
        }
    }
}
