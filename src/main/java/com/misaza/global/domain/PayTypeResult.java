/*
 * Turns the server's payItems JSON array into PayItem objects, one for each element.
 */
package com.misaza.global.domain;

import com.misaza.global.third.pay.PayItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pay options the server offers for a goods id.
 */
public class PayTypeResult extends BaseResponse {
    public PayItem[] payItems;

    @Override
    public void parseJson(JSONObject jObject) {
        super.parseJson(jObject);
        JSONArray list = jObject.optJSONArray("payItems");
        // Without the array, payItems stays null rather than empty, so readers must check for
        // null, as toString does.
        if (list == null) {
            return;
        }
        payItems = new PayItem[list.length()];
        for (int i = 0; i < list.length(); i++) {
            payItems[i] = new PayItem();
            // optJSONObject returns null for an element that isn't an object, and that null is
            // passed on to fromJson.
            payItems[i].fromJson(list.optJSONObject(i));
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (payItems != null) {
            for (PayItem item : payItems) {
                sb.append(item).append('\n');
            }
        }
        return sb.toString();
    }
}
