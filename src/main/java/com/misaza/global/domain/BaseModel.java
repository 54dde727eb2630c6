/*
 * Base for JSON-backed models whose constructors hand a string or JSONObject straight to
 * parseJson, which does nothing unless overridden.
 */
package com.misaza.global.domain;

import com.misaza.global.http.JsonModel;

import org.json.JSONObject;

public abstract class BaseModel extends JsonModel {
    protected BaseModel() {
    }

    protected BaseModel(String json) throws Exception {
        parseJson(json);
    }

    protected BaseModel(JSONObject jObject) {
        parseJson(jObject);
    }

    @Override
    public void parseJson(JSONObject jObject) {
    }
}
