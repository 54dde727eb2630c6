/*
 * Passes Twitter setup, shares and activity results to the vendor SDK by method name. init logs
 * the vendor's answer, and only the listener form of share reports anything back.
 */
package com.misaza.global.reflect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.misaza.global.listener.IPermissionsPromptListener;
import com.misaza.global.third.ThirdController;
import com.misaza.global.utils.Logger;

/**
 * Twitter's login keys and shares through the vendor SDK.
 */
public class TwitterHelper {
    public static void init(Activity activity, String key, String secret) {
        Logger.d("hgsdk", "Twitter init: " + ThirdController.callVendor(activity, "twitter.init", key, secret));
    }

    /** Shares the picture; a listener hears 1 when it was shared. */
    public static void share(Activity activity, Bitmap bitmap, IPermissionsPromptListener listener) {
        // Shares with empty text. Any non-null answer counts as shared, while null leaves the
        // listener uncalled, so the listener hears only 1 and is never told of a failure.
        Object shared = ThirdController.callVendor(activity, "twitter.share", "", bitmap);
        if (shared != null && listener != null) {
            listener.onResult(1);
        }
    }

    /**
     * Same vendor method, but with the caller's text; the answer is discarded.
     */
    public static void share(Activity activity, String text, Bitmap bitmap) {
        ThirdController.callVendor(activity, "twitter.share", text, bitmap);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ThirdController.callVendor(activity, "twitter.onActivityResult", requestCode, resultCode, data);
    }
}
