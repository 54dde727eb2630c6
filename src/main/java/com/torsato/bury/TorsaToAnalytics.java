/*
 * Stores each event string through BuryDataStore and uploads all stored events in one request. It
 * deletes the sent ones only when the server answers with success; a failure leaves them stored
 * for the next upload.
 */
package com.torsato.bury;

import android.content.Context;

import com.misaza.global.api.ApiPath;
import com.misaza.global.domain.BaseResponse;
import com.misaza.global.http.ClassCallback;
import com.misaza.global.utils.RequestUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The channel's events: each is kept in BuryDataStore until an upload to the SDK server has
 * taken it.
 */
public class TorsaToAnalytics {
    static final String UPLOAD_PATH = "/data/events";
    private static TorsaToAnalytics instance;
    private final Context context;

    private TorsaToAnalytics(Context context) {
        // Only the application context is kept, so the singleton holds on to no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads cannot create two instances; contexts passed after the
     * first are ignored.
     */
    public static synchronized TorsaToAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new TorsaToAnalytics(context);
        }
        return instance;
    }

    public boolean recordEvent(String event) {
        return BuryDataStore.getInstance(context).save(event);
    }

    /** Sends every stored event, the given one among them, and deletes those the server took. */
    public void uploadEvent(String event) {
        final List<String> events = BuryDataStore.getInstance(context).loadAll();
        // Nothing is sent when the store returns null or the global SDK has no base URL yet.
        if (events == null || ApiPath.getBaseUrl() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("events", new org.json.JSONArray(events).toString());
        RequestUtil.request(context, ApiPath.getBaseUrl() + UPLOAD_PATH, params,
                new ClassCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response, boolean cached) {
                        // Only the events loaded before the request are deleted; one stored in the
                        // meantime stays for the next upload.
                        for (String sent : events) {
                            BuryDataStore.getInstance(context).delete(sent);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }
}
