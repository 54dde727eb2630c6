/*
 * Each request is wrapped in a Call that stays in the shared calls list until it finishes or its
 * context is cancelled. The list has its own lock because requests, callbacks and cancels can come
 * from different threads. HttpManager is set up on first use with the caller's context. Cancelling
 * only marks calls, so HttpManager still completes them and Call drops the result.
 */
package com.misaza.global.utils;

import android.content.Context;

import com.misaza.global.domain.BaseResponse;
import com.misaza.global.global.Global;
import com.misaza.global.http.DomainCallback;
import com.misaza.global.http.HttpCallback;
import com.misaza.global.http.HttpConfig;
import com.misaza.global.http.HttpManager;
import com.misaza.global.widget.fancybuttons.DeviceInfoUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one action to the SDK server through HttpManager. The parameters, with the game's ids
 * and the device id, go in the query string. The callback runs on the main thread: onSuccess for
 * server code 0, onFailure with the server's code and message for any other, and HttpManager's
 * codes when the request fails.
 */
public class RequestUtil {
    /**
     * Calls still waiting for a result; each leaves the list on finish or on cancel.
     */
    private static final List<Call<?>> calls = new ArrayList<>();

    public static <T extends BaseResponse> void request(Context context, String url, Map<String, Object> params,
                                                        DomainCallback<T> callback) {
        HttpManager manager = HttpManager.getInstance();
        // Lazy setup: the first request's context builds the HttpConfig, and later requests reuse
        // it.
        if (!manager.isInitialized()) {
            manager.init(new HttpConfig(context));
        }
        Call<T> call = new Call<>(context, callback);
        synchronized (calls) {
            // Added before the request starts, so a cancel issued right after still finds it.
            calls.add(call);
        }
        manager.request(context, url, buildQuery(context, params), call);
    }

    /** The requests of the context deliver nothing more. */
    public static void cancelRequest(Context context, boolean mayInterrupt) {
        synchronized (calls) {
            // Iterates over a copy so calls can be removed during the loop; matching is by
            // identity, so only calls made with this exact context are hit.
            for (Call<?> call : new ArrayList<>(calls)) {
                if (call.context == context) {
                    call.cancelled = true;
                    calls.remove(call);
                }
            }
        }
    }

    static String buildQuery(Context context, Map<String, Object> params) {
        Map<String, Object> all = new LinkedHashMap<>();
        // The game's ids and device id go first. A caller's parameter with the same key replaces
        // the value but keeps the earlier place, because a LinkedHashMap keeps the first insertion
        // order.
        all.put("gameId", Global.getInstance().getGameId());
        all.put("productCode", Global.getInstance().getProductCode());
        all.put("projectId", Global.getInstance().getProjectId());
        all.put("deviceId", DeviceInfoUtil.getDeviceId(context));
        if (params != null) {
            all.putAll(params);
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            // Null values are left out entirely rather than sent as "null": {userType=4,
            // cToken=null} adds only "userType=4".
            if (e.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            // Keys and values are form-encoded as UTF-8, so a space becomes + and & becomes %26.
            query.append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
        }
        return query.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Sits between HttpManager and the caller's DomainCallback; it removes itself from calls and
     * checks the cancel flag before passing anything on.
     */
    private static class Call<T extends BaseResponse> implements HttpCallback<T> {
        final Context context;
        final DomainCallback<T> callback;
        /**
         * Volatile because cancelRequest sets it on one thread and the callback reads it on
         * another.
         */
        volatile boolean cancelled;

        Call(Context context, DomainCallback<T> callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Removes the call whether or not it was cancelled, and returns true only when the result
         * should be delivered.
         */
        private boolean finish() {
            synchronized (calls) {
                calls.remove(this);
            }
            return !cancelled;
        }

        @Override
        public T createModel() {
            return callback.createModel();
        }

        @Override
        public void onSuccess(T model, boolean cached) {
            if (!finish()) {
                return;
            }
            // A parsed response can still be a server error: code 1003 reaches the caller as
            // onFailure(1003, msg), never onSuccess.
            if (model.getCode() != 0) {
                callback.onFailure(model.getCode(), model.getMsg());
            } else {
                callback.onSuccess(model, cached);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (finish()) {
                callback.onFailure(code, message);
            }
        }
    }
}
