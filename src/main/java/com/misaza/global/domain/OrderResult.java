/*
 * Reads an order's number, goods, amount and currency from the server's JSON, in addition to the
 * base code and msg.
 */
package com.misaza.global.domain;

import org.json.JSONObject;

/**
 * An order the server created for a store channel.
 */
public class OrderResult extends BaseResponse {
    private String hgOrderNum;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private double amount;
    private String currency;
    /**
     * parseJson doesn't read this field; it stays null until setCustomMsg fills it.
     */
    private String customMsg;

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
    }

    @Override
    public void parseJson(JSONObject jObject) {
        super.parseJson(jObject);
        // After parseJson, an absent key gives "" from the string getters rather than null, and a
        // missing amount reads as 0.
        hgOrderNum = jObject.optString("hgOrderNum", "");
        goodsId = jObject.optString("goodsId", "");
        goodsName = jObject.optString("goodsName", "");
        goodsDesc = jObject.optString("goodsDesc", "");
        amount = jObject.optDouble("amount", 0);
        currency = jObject.optString("currency", "");
    }
}
