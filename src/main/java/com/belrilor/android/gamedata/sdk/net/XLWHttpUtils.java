/*
 * Runs blocking HTTP POST and GET requests and wraps each outcome in a ResultObject that holds
 * status, message and body. Both methods first ask NetworkStatusHandler whether a network is
 * available and return an error result without connecting if not. The request parameters come from
 * ParamsBuilder, and a 200 response body is read through StreamParser. The connection is always
 * disconnected in finally. These calls block, so they belong on a background thread, as
 * XLWTaskHandler does.
 */
package com.belrilor.android.gamedata.sdk.net;

import android.content.Context;

import com.belrilor.android.gamedata.sdk.utils.LogUtils;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class XLWHttpUtils {

    /**
     * Limits only the connect phase, in milliseconds. No read timeout is set.
     */
    private final static int CONNECT_TIME_OUT = 5000;

    public enum ResultCode {
        /**
         * 服务器返回数据
         */
        HTTP_OK,
        /**
         * 服务器请求失败
         */
        HTTP_ERROR
    }

    /**
     * One field carries the message for both success and failure, so getErrorMsg and getHttpMessge
     * return the same value. data is "" for a non-200 response or for no network, and null after
     * an exception.
     */
    public static class ResultObject {

        private ResultCode status;

        private String data;

        private String httpMessge;

        public ResultObject(ResultCode status, String httpMessge, String data) {
            this.status = status;
            this.data = data;
            this.httpMessge = httpMessge;
        }

        /**
         * 网络请求异常信息
         */
        public String getErrorMsg() {
            return httpMessge;
        }

        public void setErrorMsg(String errorMsg) {
            this.httpMessge = errorMsg;
        }

        public ResultCode getStatus() {
            return status;
        }

        public void setStatus(ResultCode status) {
            this.status = status;
        }


        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getHttpMessge() {
            return httpMessge;
        }

        public void setHttpMessge(String httpMessge) {
            this.httpMessge = httpMessge;
        }
    }


    private static final String DEFAULT_CHAR_SET = "UTF-8";

    private static final int HTTP_200 = 200;

    private static final String TAG = "XLWHttpUtils";

    /**
     * Description:Method Post http/https请求
     *
     * @param context 上下文环境
     * @param urlStr  请求的URL地址
     * @param params  请求的参数
     * @return 返回http请求后响应的字符串内容.
     */
    public static ResultObject doPost(Context context, String urlStr, Map<String, String> params) {
        // Builds a GET-style URL only so it can be logged in decoded form. The POST itself is sent
        // to urlStr, with the parameters in the body.
        String getUrl = urlStr + ParamsBuilder.buildGetRequestParams(params);
        try {
            LogUtils.v("url", URLDecoder.decode(getUrl, DEFAULT_CHAR_SET));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ResultCode status = ResultCode.HTTP_ERROR;
        String httpMessge;
        HttpURLConnection urlConn = null;
        ResultObject result = null;
        // Checked before any connection is opened, so an offline device never hits the network.
        if (!NetworkStatusHandler.isNetWorkAvaliable(context)) {
            status = ResultCode.HTTP_ERROR;
            httpMessge = "没有可用网络连接";
            result = new ResultObject(status, httpMessge, "");
            LogUtils.v(TAG, httpMessge);
            return result;
        }

        try {
            // Content-Length and the body both come from param.getBytes() with the default
            // charset, so the header matches the bytes actually written.
            String param = ParamsBuilder.buildPostRequestParams(params);
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(CONNECT_TIME_OUT);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod("POST");
            urlConn.setInstanceFollowRedirects(true);
            urlConn.setRequestProperty("Connection", "keep-alive");
            urlConn.setRequestProperty("Content-Length", String.valueOf(param.getBytes().length));
            urlConn.connect();
            DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
            dos.write(param.getBytes());
            LogUtils.d(TAG, "params:" + param);
            dos.flush();
            dos.close();
            LogUtils.v(TAG, "respinseCode:" + urlConn.getResponseCode());
            // getResponseCode is called more than once. HttpURLConnection caches the code after
            // the first read, so repeat calls do not resend the request.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                status = ResultCode.HTTP_OK;

                httpMessge = "请求成功";

                // Only a 200 response is read. Any other code, such as 201, counts as HTTP_ERROR
                // with an empty body.
                result = new ResultObject(status, httpMessge, StreamParser.parseStream(urlConn.getInputStream()));
            } else {
                status = ResultCode.HTTP_ERROR;
                httpMessge = "请求失败,http返回码:" + urlConn.getResponseCode();

                result = new ResultObject(status, httpMessge, "");
                LogUtils.v(TAG, "Post方式请求失败,response返回码：" + urlConn.getResponseCode());
            }


        } catch (Exception e) {
            e.printStackTrace();
            // The exception text becomes the message, which can itself be null, and data stays
            // null. Callers must therefore handle null as well as an empty string.
            result = new ResultObject(ResultCode.HTTP_ERROR, e.getMessage(), null);
        } finally {
            LogUtils.v(TAG, "关闭所有的连接");
            // urlConn is still null if URL creation or openConnection failed, so this guard avoids
            // calling disconnect on nothing.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        return result;
    }

    /**
     * Unlike doPost, the network check runs before the URL is built. No request method is set, so
     * HttpURLConnection sends a GET.
     */
    public static ResultObject doGet(Context context, String urlStr, Map<String, String> params) {
        ResultCode status = ResultCode.HTTP_ERROR;
        String httpMessge;
        ResultObject result = null;
        HttpURLConnection urlConn = null;
        if (!NetworkStatusHandler.isNetWorkAvaliable(context)) {
            status = ResultCode.HTTP_ERROR;
            httpMessge = "没有可用网络连接";
            result = new ResultObject(status, httpMessge, "");
            LogUtils.v(TAG, httpMessge);
            return result;
        }
        // The parameters travel only in the query string. Nothing is written to a request body.
        String getUrl = urlStr + ParamsBuilder.buildGetRequestParams(params);
        try {
            URL url = new URL(getUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(CONNECT_TIME_OUT);
            // The response code is read straight after connecting, and that read waits for the
            // server to answer.
            urlConn.connect();

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                status = ResultCode.HTTP_OK;
                httpMessge = "请求成功";
                result = new ResultObject(status, httpMessge, StreamParser.parseStream(urlConn.getInputStream()));
            } else {
                LogUtils.v(TAG, "Get方式请求失败");
                status = ResultCode.HTTP_ERROR;
                httpMessge = "请求失败,http返回码:" + urlConn.getResponseCode();
                result = new ResultObject(status, httpMessge, "");
                LogUtils.v(TAG, "Post方式请求失败,response返回码：" + urlConn.getResponseCode());
            }


        } catch (Exception e) {
            e.printStackTrace();
            result = new ResultObject(ResultCode.HTTP_ERROR, e.getMessage(), null);
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        return result;
    }

}
