/*
 * Callback for BaseResponse models: creates the empty model, then receives success or failure.
 */
package com.misaza.global.http;

import com.misaza.global.domain.BaseResponse;

public interface DomainCallback<T extends BaseResponse> {
    T createModel();

    void onSuccess(T model, boolean cached);

    void onFailure(int code, String message);
}
