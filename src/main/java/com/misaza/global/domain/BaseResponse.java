/*
 * Reads the code and msg shared by every server answer; subclasses call super.parseJson first and
 * then read their own fields.
 */
package com.misaza.global.domain;

import org.json.JSONObject;

/**
 * Every server answer: code 0 is success, any other code comes with msg.
 */
public class BaseResponse extends BaseModel {
    protected int code;
    protected String msg;

    public BaseResponse() {
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void parseJson(JSONObject jObject) {
        // A missing code reads as -1, so an answer without a code never passes as success (0).
        this.code = jObject.optInt("code", -1);
        this.msg = jObject.optString("msg", "");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", msg=" + msg + "}";
    }
}
