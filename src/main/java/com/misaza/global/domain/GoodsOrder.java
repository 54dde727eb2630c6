package com.misaza.global.domain;

import org.json.JSONObject;

/**
 * An order paid on a web page (MyCard): the page's url and the pages that end the payment.
 */
public class GoodsOrder extends BaseResponse {
    private String hgOrderNum;
    private String goodsId;
    private String goodsName;
    private double amount;
    private String currency;
    private String url;
    private String urlGuard;
    private String urlFailed;

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlGuard() {
        return urlGuard;
    }

    public String getUrlFailed() {
        return urlFailed;
    }

    @Override
    public void parseJson(JSONObject jObject) {
        super.parseJson(jObject);
        hgOrderNum = jObject.optString("hgOrderNum", "");
        goodsId = jObject.optString("goodsId", "");
        goodsName = jObject.optString("goodsName", "");
        amount = jObject.optDouble("amount", 0);
        currency = jObject.optString("currency", "");
        url = jObject.optString("url", "");
        urlGuard = jObject.optString("urlGuard", "");
        urlFailed = jObject.optString("urlFailed", "");
    }
}
