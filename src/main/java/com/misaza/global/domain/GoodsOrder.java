package com.misaza.global.domain;

import org.json.JSONObject;

/**
 * An order paid on a web page (MyCard): the order, the page's url and the pages that end the
 * payment.
 */
public class GoodsOrder extends OrderResult {
    private String url;
    private String urlGuard;
    private String urlFailed;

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
        url = jObject.optString("url", "");
        urlGuard = jObject.optString("urlGuard", "");
        urlFailed = jObject.optString("urlFailed", "");
    }
}
