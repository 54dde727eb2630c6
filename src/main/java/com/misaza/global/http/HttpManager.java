/*
 * Runs HTTP requests off the calling thread and reports back through an HttpCallback. request
 * queues a RequestTask on the shared executor. The task builds a POST to url?params, merges the
 * default headers into the static headers map and executes the request on the static client. It
 * then hands one of the nested runnables to CommonUtils.runOnMainThread with the request's context
 * to deliver the outcome. init must run before any request because it creates the client; a task
 * that runs without one fails inside the call and is reported as code -1006.
 */
package com.misaza.global.http;

import android.content.Context;
import android.text.TextUtils;

import com.misaza.global.R;
import com.misaza.global.api.ApiPath;
import com.misaza.global.http.result.HttpResult;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ExecutorHolder;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.NetworkUtils;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.utils.SessionTracker;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public final class HttpManager {
    private static volatile HttpManager instance;
    /**
     * Shared by every RequestTask; created by init and null until then.
     */
    protected static HttpClient client;
    private static HashMap<String, String> defaultHeaders;
    private HttpConfig config;

    /**
     * Maps each key to a list of values; built lazily by addHeader and set to null whenever adding
     * fails.
     */
    static HashMap<String, List<String>> headers;

    private HttpManager() {
    }

    /**
     * Appends value to the list under key, creating the map and list as needed, so
     * addHeader("a","1") then addHeader("a","2") gives {a=[1, 2]}. Any exception sets the whole
     * map to null.
     */
    public static void addHeader(String key, String value) {
        try {
            if (headers == null) {
                headers = new HashMap<>();
            }
            List<String> values = headers.containsKey(key)
                    ? headers.get(key)
                    : null;
            if (values == null) {
                values = new ArrayList<>();
            }

            values.add(value);
            headers.put(key, values);
        } catch (Exception e) {
            headers = null;
        }

    }

    public static HttpManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (HttpManager.class) {
                instance = new HttpManager();
                return instance;
            }
        }
    }

    /**
     * Returns at once with null; the outcome arrives only through callback, after the task runs on
     * ExecutorHolder's executor.
     */
    public <T extends JsonModel> HttpResult request(Context context, String url, String params, HttpCallback<T> callback) {
        ExecutorHolder.getInstance().execute(new RequestTask(this, url, params, context, callback));
        return null;
    }

    /**
     * Copies each default pair whose key and value are both non-empty into headers through
     * addHeader; with no default map it does nothing, and an exception sets headers to null.
     */
    static void mergeHeaders() {
        try {
            if (defaultHeaders == null) {
                return;
            }

            Iterator<Map.Entry<String, String>> it = defaultHeaders.entrySet().iterator();
            if (it == null) {
                return;
            }

            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    addHeader(key, value);
                }
            }
        } catch (Exception e) {
            headers = null;
        }

    }

    public void setDebugMode(Context context, boolean isDebug) {
    }

    /**
     * Replaces any earlier config and client; both the connect and read timeouts are set to 12000.
     */
    public synchronized void init(HttpConfig config) {
        config.context.getApplicationContext();
        this.config = config;
        client = new HttpClient.Builder()
                .connectTimeout(12000)
                .readTimeout(12000)
                .build();
    }

    /**
     * True once init has stored a config; init is the only place config is set.
     */
    public boolean isInitialized() {
        return this.config != null;
    }

    static class RequestTask implements Runnable {
        final Context context;
        final String url;
        final String params;
        final HttpCallback callback;

        RequestTask(HttpManager manager, String url, String params, Context context, HttpCallback callback) {
            this.url = url;
            this.params = params;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Set only in the catch blocks, so the finally block ends the session only when
            // execution threw.
            boolean isError = false;

            try {
                // params is appended after '?' as a query string, so url "/a" with params "x=1"
                // becomes "/a?x=1".
                String requestUrl = this.url + "?" + this.params;
                // The timestamp is used only in the log line and makes repeated requests to the
                // same URL distinguishable.
                String requestKey = requestUrl + " [key:" + System.currentTimeMillis() + "]";
                Logger.d("hgsdk.HttpUtils", "doRequest[" + requestKey + "]");
                Headers headers = new Headers.Builder().build();
                HttpRequest request = new HttpRequest.Builder().setUrl(requestUrl).setHeaders(headers).post().build();
                // Must come before the check below, since it may create or fill the static headers
                // map.
                mergeHeaders();
                if (HttpManager.headers != null && !HttpManager.headers.isEmpty()) {
                    request.setBody(new RequestBody.Builder().setParams(HttpManager.headers).build());
                }

                HttpResponse response = null;

                try {
                    // FileNotFoundException and TimeoutException are caught before the general
                    // handler, so they map to -1004 and -1005; every other exception, including a
                    // missing client, maps to -1006.
                    response = HttpManager.client.newCall(request).execute();
                    Logger.d("hgsdk.HttpUtils", "doRequest response:" + response.getBody());
                    // An unsuccessful HTTP status also arrives here; ResponseRunnable tells
                    // success from failure.
                    CommonUtils.runOnMainThread(this.context, new ResponseRunnable(response));
                } catch (FileNotFoundException ex) {
                    isError = true;
                    Logger.e("hgsdk.HttpUtils", "doRequest fileNotFoundException");
                    CommonUtils.runOnMainThread(this.context, new NotFoundRunnable());
                    ex.printStackTrace();
                } catch (TimeoutException ex) {
                    isError = true;
                    Logger.e("hgsdk.HttpUtils", "doRequest timeoutException");
                    CommonUtils.runOnMainThread(this.context, new TimeoutRunnable());
                    ex.printStackTrace();
                } catch (Exception ex) {
                    isError = true;
                    Logger.e("hgsdk.HttpUtils", "doRequest execute Exception:" + ex.getMessage());
                    CommonUtils.runOnMainThread(this.context, new ConnectionClosedRunnable());
                    ex.printStackTrace();
                }
            } finally {
                // a failed request ends the session unless the flag keeps it alive
                if (isError && !ApiPath.sessionActive) {
                    SessionTracker.getInstance().endSession();
                }

            }

        }

        /**
         * Failure runnables; each reports a fixed code and message to the callback.
         */
        class ConnectionClosedRunnable implements Runnable {
            @Override
            public void run() {
                callback.onFailure(-1006, "ConnectionClosed");
            }
        }

        class TimeoutRunnable implements Runnable {
            @Override
            public void run() {
                callback.onFailure(-1005, "timeoutException");
            }
        }

        class NotFoundRunnable implements Runnable {
            @Override
            public void run() {
                callback.onFailure(-1004, "FileNotFoundException");
            }
        }

        class ResponseRunnable implements Runnable {
            final HttpResponse response;

            ResponseRunnable(HttpResponse response) {
                this.response = response;
            }

            @Override
            public void run() {
                try {
                    if (this.response != null) {
                        // A successful response is parsed into a fresh model from createModel and
                        // delivered with cached set to false; if createModel returns null or
                        // parsing throws, the outer catch only logs and the callback receives
                        // nothing.
                        if (this.response.isSuccessful()) {
                            Logger.d("hgsdk.HttpUtils", "doRequest success");
                            JsonModel model = callback.createModel();
                            model.parseJson(this.response.getBody());
                            callback.onSuccess(model, false);
                        } else {
                            Logger.d("hgsdk.HttpUtils", "doRequest failed");
                            // Both the network check and the message lookup need context, so
                            // without it the failure is only logged and onFailure is not called.
                            if (context != null) {
                                boolean connected = NetworkUtils.isNetworkConnected(context);
                                String message = null;

                                // If the string lookup throws, message stays null and is passed to
                                // onFailure as null.
                                try {
                                    message = context.getString(ResUtils.id(context, R.string.network_connection_fails));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                // A disconnected device reports -1002 instead of the HTTP status;
                                // otherwise the server's code, such as 500, is passed through.
                                if (!connected) {
                                    Logger.d("hgsdk.HttpUtils", "doRequest failed...network not connected");
                                    callback.onFailure(-1002, message);
                                } else {
                                    Logger.d("hgsdk.HttpUtils", "doRequest failed code:" + this.response.getCode());
                                    callback.onFailure(this.response.getCode(), message);
                                }
                            } else {
                                Logger.e("hgsdk.HttpUtils", "doRequest failed...context is null error");
                            }
                        }
                    } else {
                        // A null response is reported as -1003 with an empty message.
                        Logger.d("hgsdk.HttpUtils", "doRequest failed...response is null error");
                        callback.onFailure(-1003, "");
                    }
                } catch (Exception e) {
                    Logger.e("hgsdk.HttpUtils", "doRequest Exception:" + e.getMessage());
                    e.printStackTrace();
                }

            }
        }
    }
}
