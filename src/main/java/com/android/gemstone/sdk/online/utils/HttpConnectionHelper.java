/*
 * Blocking HTTP GET and POST helpers over HttpURLConnection. Each call opens a connection, applies
 * optional headers, form-encodes the params through RequestParamsBuilder and wraps the status and
 * body in a ConnectResult. Only a 200 response carries a body; any other status gives a null
 * result string, and a bad URL or I/O failure gives code -1. Because the calls block, they have to
 * run off Android's main thread, as WebAccessThread does.
 */
package com.android.gemstone.sdk.online.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public final class HttpConnectionHelper {


    /**
     * The shorter overloads default to no headers and UTF-8 encoding.
     */
    public static ConnectResult post(String url, Map<String, Object> params) {
        return post(url, params, null, GemConstants.DEFAULT_CHARSET);
    }

    public static ConnectResult post(String url, Map<String, Object> params, Map<String, String> headers) {
        return post(url, params, headers, GemConstants.DEFAULT_CHARSET);
    }

    /**
     * Params travel in the request body as a form string: {a=1, b="x y"} writes "a=1&b=x+y", with
     * pairs in the map's iteration order.
     */
    public static ConnectResult post(String url, Map<String, Object> params, Map<String, String> headers, String charSet) {
        HttpURLConnection connect = null;
        DataOutputStream dos = null;
        ConnectResult result = null;

        try {
            URL getURL = new URL(url);
            connect = (HttpURLConnection) getURL.openConnection();
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connect.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            String rParams = RequestParamsBuilder.buildRequestParams(params, charSet);
            GemLog.v(HttpConnectionHelper.class, String.format("request is %s ? %s", url, rParams));

            // setDoOutput(true) makes HttpURLConnection send a POST and permits getOutputStream;
            // it has to precede that call.
            connect.setDoOutput(true);
            connect.setDoInput(true);
            // getOutputStream connects, so request headers must already be set above.
            dos = new DataOutputStream(connect.getOutputStream());
            // With no params rParams is null, and the request goes out with an empty body.
            if (rParams != null) {
                dos.writeBytes(rParams);
            }
            dos.flush();

            // Sends the request and blocks until the status line arrives.
            int responseCode = connect.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String connectResult = StreamParser.parseStringFromInputStream(connect.getInputStream());
                GemLog.v(HttpConnectionHelper.class, "response \n " + connectResult);

                result = new ConnectResult(responseCode, connectResult);
            } else {
                // Non-200 statuses such as 404 keep their code but drop the body.
                result = new ConnectResult(responseCode, null);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connect != null) {
                connect.disconnect();
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when an exception was caught before a result was built. Callers therefore
        // always get a non-null ConnectResult, with -1 meaning no HTTP status was received.
        if (result == null) {
            result = new ConnectResult(-1, null);
        }

        return result;
    }

    public static ConnectResult get(String url) {
        return get(url, null, null, GemConstants.DEFAULT_CHARSET);
    }

    public static ConnectResult get(String url, Map<String, Object> params) {
        return get(url, params, null, GemConstants.DEFAULT_CHARSET);
    }

    public static ConnectResult get(String url, Map<String, Object> params, Map<String, String> headers) {
        return get(url, params, headers, GemConstants.DEFAULT_CHARSET);
    }

    /**
     * Params are appended to the URL as a query string, so base with {k=v} requests base?k=v. With
     * null or empty params the URL is used as given.
     */
    public static ConnectResult get(String url, Map<String, Object> params, Map<String, String> headers, String charSet) {
        StringBuilder requestUrl = new StringBuilder(url);

        HttpURLConnection connect = null;
        ConnectResult result = null;

        String rParams = RequestParamsBuilder.buildRequestParams(params, charSet);
        GemLog.v(HttpConnectionHelper.class, String.format("request is %s ? %s", url, rParams));

        if (rParams != null && rParams.length() > 0) {
            requestUrl.append("?");
            requestUrl.append(rParams);
        }

        try {
            URL getURL = new URL(requestUrl.toString());
            connect = (HttpURLConnection) getURL.openConnection();
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connect.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // No method is set, so the connection defaults to GET, and getResponseCode performs
            // the request.
            int responseCode = connect.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String connectResult = StreamParser.parseStringFromInputStream(connect.getInputStream());
                GemLog.v(HttpConnectionHelper.class, "response \n " + connectResult);
                result = new ConnectResult(responseCode, connectResult);

            } else {
                result = new ConnectResult(responseCode, null);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connect != null) {
                connect.disconnect();
            }
        }

        if (result == null) {
            result = new ConnectResult(-1, null);
        }

        return result;
    }

    private static class RequestParamsBuilder {
        /**
         * Returns null rather than "" for a null or empty map, which both callers check. Only
         * values are URL-encoded and keys go in as given; a null value encodes as empty, so
         * {k=null} gives "k=".
         */
        private static String buildRequestParams(Map<String, Object> params, String charSet) {
            if (params != null && params.size() > 0) {
                StringBuilder paramsString = new StringBuilder("");
                Set<Map.Entry<String, Object>> set = params.entrySet();
                for (Map.Entry<String, Object> entry : set) {
                    paramsString.append(entry.getKey());
                    paramsString.append("=");
                    try {
                        Object value = entry.getValue();
                        paramsString.append(URLEncoder.encode(value != null ? value.toString() : "", charSet));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    paramsString.append("&");
                }
                // Removes the "&" added after the last pair; the map has at least one entry here,
                // so the builder is never empty.
                paramsString.deleteCharAt(paramsString.length() - 1);

                return paramsString.toString();
            }

            return null;
        }
    }

    public static class ConnectResult {
        private int responseCode;
        private String result;

        public int getResponseCode() {
            return responseCode;
        }

        public String getResult() {
            return result;
        }

        public ConnectResult(int responseCode, String result) {
            this.responseCode = responseCode;
            this.result = result;
        }
    }
}
