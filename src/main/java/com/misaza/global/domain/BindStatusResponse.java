package com.misaza.global.domain;

import org.json.JSONObject;

/**
 * The login types bound to the current account, as a JSON array text such as "[1,5]".
 */
public class BindStatusResponse extends BaseResponse {
    private String bindState;

    public String getBindState() {
        return bindState;
    }

    @Override
    public void parseJson(JSONObject jObject) {
        super.parseJson(jObject);
        bindState = jObject.optString("bindState", "[]");
    }
}
