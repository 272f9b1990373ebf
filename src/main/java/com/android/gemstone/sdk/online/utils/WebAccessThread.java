/*
 * Runs one HttpConnectionHelper GET or POST as an AsyncTask and hands the ConnectResult to a
 * callback on the main thread. Headers and listeners are read during execution, so they must be
 * set before the task starts. executeSafe runs tasks on a shared fixed pool sized to the CPU
 * count, capped at 20, so several requests can proceed at once. Like any AsyncTask, an instance
 * can be executed only once.
 */
package com.android.gemstone.sdk.online.utils;

import android.os.AsyncTask;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebAccessThread extends AsyncTask<Map<String, Object>, Integer, HttpConnectionHelper.ConnectResult> {

    /**
     * With 8 cores the pool has 8 threads, and with 32 it has 20. The pool is static and shared by
     * every task in the process.
     */
    private static int POOL  = Runtime.getRuntime().availableProcessors();
    private static final ExecutorService THREAD_POOL;

    static {
        if (POOL >= 20){
            POOL = 20;
        }
        THREAD_POOL = Executors.newFixedThreadPool(POOL);
    }

    public interface WebAccessResponse {
        public void onResponse(HttpConnectionHelper.ConnectResult result);
    }

    public interface TaskPreExecute {
        public void onTaskPreExecute();
    }

    public interface TaskCancel {
        public void onTaskCancel();
    }

    public interface TaskDoInBackground {
        public void onTaskDoInBackground();
    }

    private final boolean isByPost;
    private final String requestUrl;
    private final WebAccessResponse responseCallback;
    private Map<String, String> headers;
    private TaskPreExecute preExecuteListener;
    private TaskCancel taskCancelListener;
    private TaskDoInBackground doInBackgroundListener;

    public WebAccessThread(String url, boolean isByPost, WebAccessResponse responseCallback) {
        this.requestUrl = url;
        this.isByPost = isByPost;
        this.responseCallback = responseCallback;
    }

    public void setCustomerHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setPreExecuteListener(TaskPreExecute preExecuteListener) {
        this.preExecuteListener = preExecuteListener;
    }

    public void setTaskCancelListener(TaskCancel taskCancelListener) {
        this.taskCancelListener = taskCancelListener;
    }

    public void setDoInBackgroundListener(TaskDoInBackground doInBackgroundListener) {
        this.doInBackgroundListener = doInBackgroundListener;
    }

    /**
     * Runs on the main thread before the background work starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(preExecuteListener != null){
            preExecuteListener.onTaskPreExecute();
        }
    }

    /**
     * Only the first params map is used; with none, the request carries no parameters. The
     * listener here runs on the worker thread, not the UI thread.
     */
    @Override
    protected HttpConnectionHelper.ConnectResult doInBackground(Map<String, Object>... params) {
        if(doInBackgroundListener != null){
            doInBackgroundListener.onTaskDoInBackground();
        }
        Map<String, Object> par = null;
        if(params != null && params.length > 0){
            par = params[0];
        }
        return isByPost ? HttpConnectionHelper.post(requestUrl, par, headers) : HttpConnectionHelper.get(requestUrl, par, headers);
    }

    /**
     * Runs on the main thread, and the result is never null because HttpConnectionHelper returns
     * -1 on failure.
     */
    @Override
    protected void onPostExecute(HttpConnectionHelper.ConnectResult result) {
        super.onPostExecute(result);
        if(responseCallback != null){
            responseCallback.onResponse(result);
        }
    }

    /**
     * After cancel(), AsyncTask calls this instead of onPostExecute, so the response callback is
     * not invoked.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(taskCancelListener != null){
            taskCancelListener.onTaskCancel();
        }
    }

    public AsyncTask<Map<String, Object>, Integer, HttpConnectionHelper.ConnectResult> executeSafe(Map<String, Object>... params){
        // From HONEYCOMB on, tasks go to the shared pool; below that, plain execute is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? executeOnExecutor(THREAD_POOL, params) : execute(params);
    }
}
