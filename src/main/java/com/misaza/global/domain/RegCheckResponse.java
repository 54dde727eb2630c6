package com.misaza.global.domain;

import org.json.JSONObject;

/**
 * regStatus 1: the third-party account is registered; 0: it is not.
 */
public class RegCheckResponse extends BaseResponse {
    private int regStatus;

    public int getRegStatus() {
        return regStatus;
    }

    @Override
    public void parseJson(JSONObject jObject) {
        super.parseJson(jObject);
        regStatus = jObject.optInt("regStatus", 0);
    }
}
