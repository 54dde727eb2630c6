/*
 * Root of the JSON models: subclasses implement parsing from a JSONObject, and the string overload
 * parses text first.
 */
package com.misaza.global.http;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class JsonModel implements Serializable, Cloneable {
    public abstract void parseJson(JSONObject jObject);

    public void parseJson(String json) throws Exception {
        JSONObject jObject = new JSONObject(json);
        this.parseJson(jObject);
    }
}
