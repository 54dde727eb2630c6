/*
 * Sends login events through AnalyticsTracker using one lazily created instance. Its static
 * helpers build the JSON text of a paid order's record and the key it is stored under.
 */
package com.misaza.global.record;

import android.content.Context;

import com.misaza.global.OrderInfo;
import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.third.domain.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login events and the records kept of paid orders.
 */
public class AnalyticsHelper {
    private static AnalyticsHelper instance;
    private final Context context;

    private AnalyticsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads can't both create an instance; any context passed after the
     * first call is ignored.
     */
    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }

    public void onLoginSuccess() {
        AnalyticsTracker.trackEvent(context, "login_success");
    }

    /** The record of a paid order: the game's order and what the store paid. */
    public static String buildRecord(OrderInfo orderInfo, PayResult payResult) {
        JSONObject record = new JSONObject();
        try {
            // A null orderInfo gives an empty cpOrder and goodsId, but payResult must not be null.
            record.put("cpOrder", orderInfo == null ? "" : orderInfo.getCpOrder());
            record.put("goodsId", orderInfo == null ? "" : orderInfo.getGoodsId());
            record.put("hgOrderNum", payResult.getHgOrderNum());
            record.put("amount", payResult.getAmount());
            record.put("currency", payResult.getCurrency());
            record.put("orderId", payResult.getOrderId());
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record.toString();
    }

    public static String buildRecordKey(String hgOrderNum) {
        // For example, order "A1" gives the key "hg.order.record.A1".
        return "hg.order.record." + hgOrderNum;
    }
}
