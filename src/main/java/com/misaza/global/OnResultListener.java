package com.misaza.global;

import android.content.Intent;

/**
 * A result for the game: "state" (0 success, -1 cancel, -2 failure) and the values of the call.
 */
public interface OnResultListener {
    void onResult(Intent data);
}
