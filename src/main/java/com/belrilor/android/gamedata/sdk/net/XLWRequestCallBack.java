/*
 * Receives a request's response body first and its status message second.
 */
package com.belrilor.android.gamedata.sdk.net;

public interface XLWRequestCallBack {
    /**
     * @param result 返回结果
     */
    void onCallback(String result, String msg);

}
