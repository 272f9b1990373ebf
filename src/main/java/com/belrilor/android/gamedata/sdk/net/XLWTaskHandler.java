/*
 * Sends one POST on a background thread through AsyncTask, then hands the result to a callback on
 * the main thread. doInBackground calls XLWHttpUtils.doPost with the first parameter map and packs
 * its message and body into a map under "msg" and "data". onPostExecute unpacks that map and calls
 * onCallback with data first.
 */
package com.belrilor.android.gamedata.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.belrilor.android.gamedata.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XLWTaskHandler extends AsyncTask<Map<String, String>, Integer, Map<String, String>> {

    /**
     * Three shared executors with one thread, seven fixed threads and an unbounded cached pool.
     * They can be passed to executeOnExecutor.
     */
    public static ExecutorService SINGLE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();
    public static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
    public static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
    private Context context;
    private String url;
    private XLWRequestCallBack callback;

    public XLWTaskHandler(Context context, String url, XLWRequestCallBack callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Map<String, String> doInBackground(Map<String, String>... params) {
        // Only the first map is sent and any extra maps are ignored. Executing with no arguments
        // throws ArrayIndexOutOfBoundsException.
        Map<String, String> param = params[0];
        XLWHttpUtils.ResultObject resultObject = XLWHttpUtils.doPost(context, this.url, param);
        String httpMessge = resultObject.getErrorMsg();
        String data = resultObject.getData();
        // Always returns a map. After an exception, "data" holds null and "msg" holds the
        // exception text.
        Map<String, String> result = new HashMap<>();
        result.put("msg", httpMessge);
        result.put("data", data);
        LogUtils.d("222", "data:" + result.get("data"));
        return result;
    }


    @Override
    protected void onPostExecute(Map<String, String> result) {
        super.onPostExecute(result);
        String data = result.get("data");
        String httpMessge = result.get("msg");
        // With a null callback the result is silently dropped.
        if (callback != null) {
            callback.onCallback(data, httpMessge);
        }

    }


}
