/*
 * Holds one purchasable payment option as parsed from server JSON, together with its resolved
 * PayType, and reports through PayHelper.isPayable whether it may be offered on a given network.
 */
package com.misaza.global.third.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayItem {
    /**
     * Protected so PayGroup can set a parent type directly; fromJson derives it from payId.
     */
    protected PayType payType;

    public int payId;

    public int propId;

    public String propName;

    public String goodsId;

    public Double price;

    public String currency;

    public boolean showOnWifi;

    public String payTypeName;

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("payId", payId);
        jo.put("propId", propId);
        jo.put("propName", propName);
        jo.put("goodsId", goodsId);
        jo.put("price", price);
        jo.put("currency", currency);
        jo.put("showOnWifi", showOnWifi);
        return jo;
    }

    /**
     * A missing payId becomes -1 and is still passed to PayType.fromPayId. Double.MIN_VALUE marks
     * an absent price, so a missing price ends up null, and showOnWifi is true only for the
     * integer 1. payTypeName is filled from the type only if nothing set it before.
     */
    public void fromJson(JSONObject jo) {
        if(jo == null) {
            return;
        }
        payId = jo.optInt("payId", -1);
        payType = PayType.fromPayId(payId);
        propId = jo.optInt("propId", 0);
        propName = jo.optString("propName", "");
        goodsId = jo.optString("goodsId", "");
        price = jo.optDouble("price", Double.MIN_VALUE);
        if(Double.MIN_VALUE == price) {
            price = null;
        }
        currency = jo.optString("currency", "");
        showOnWifi = jo.optInt("showOnWifi", 0) == 1;
        if(null == payTypeName && payType.isValid()) {
            payTypeName = payType.getName();
        }
    }

    public boolean isAvailable(int networkType) {
        return PayHelper.isPayable(networkType, this);
    }

    public PayItem getSelf() {
        return this;
    }

    public String getTypeName() {
        return "paylist";
    }

    public PayType getPayType() {
        return payType;
    }

    /**
     * Falls back to the bare type name if building the JSON fails.
     */
    @Override
    public String toString() {
        try {
            return getTypeName() + ":\n" + toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return getTypeName();
    }
}
