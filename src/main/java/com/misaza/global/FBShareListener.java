package com.misaza.global;

/**
 * The end of a Facebook share: success with what was shared, or the error.
 */
public interface FBShareListener {
    void onSuccess(String shared);

    void onError(String msg);
}
