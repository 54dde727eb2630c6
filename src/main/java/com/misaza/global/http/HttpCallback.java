/*
 * HttpManager asks it for an empty model, then reports success or failure.
 */
package com.misaza.global.http;

public interface HttpCallback<T extends JsonModel> {
    T createModel();

    void onSuccess(T model, boolean cached);

    void onFailure(int code, String message);
}
