/*
 * A single shared instance builds a purchase event from the product, price and currency. It logs
 * the event and sends it to AnalyticsTracker through the application context that Global holds.
 */
package com.misaza.global.utils;

import android.content.Context;

import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.global.Global;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports each successful payment as a purchase event.
 */
public class PaymentTracker {
    private static final PaymentTracker INSTANCE = new PaymentTracker();

    public static PaymentTracker getInstance() {
        return INSTANCE;
    }

    public void recordPayment(String productName, double price, String currency) {
        Context context = Global.getInstance().getApplicationContext();
        try {
            JSONObject properties = new JSONObject();
            properties.put("product", productName);
            // The price goes in as a JSON number, unlike the text values FullBuryUtil sends.
            properties.put("price", price);
            properties.put("currency", currency);
            Logger.d("hgsdk", "purchase " + properties);
            // Before Global has an application context, the purchase is only logged.
            if (context != null) {
                AnalyticsTracker.track(context, "purchase", properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
