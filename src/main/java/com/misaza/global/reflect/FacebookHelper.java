/*
 * Sends link, photo and video shares through one vendor call, "facebook.share", whose first
 * argument names the kind and whose other arguments carry the content. The vendor's answer goes to
 * the listener. The activity of the latest share is kept so later activity results can be
 * forwarded through it; onActivityResult does nothing until some share has run.
 */
package com.misaza.global.reflect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.misaza.global.FBShareListener;
import com.misaza.global.third.ThirdController;

/**
 * Facebook's share dialogs through the vendor SDK; the listener gets what was shared.
 */
public class FacebookHelper {
    /**
     * Set by every share and never cleared, so results go through the activity of the most recent
     * share.
     */
    private static Activity lastActivity;

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (lastActivity != null) {
            ThirdController.callVendor(lastActivity, "facebook.onActivityResult", requestCode, resultCode, data);
        }
    }

    public static void openShareLink(Activity activity, String contentUrl, String title, String description,
                                     String imageUrl, FBShareListener listener) {
        share(activity, listener, "link", contentUrl, title, description, imageUrl);
    }

    public static void openSharePhoto(Activity activity, Bitmap bitmap, FBShareListener listener) {
        share(activity, listener, "photo", bitmap);
    }

    public static void openShareVideo(Activity activity, Uri videoUri, FBShareListener listener) {
        share(activity, listener, "video", videoUri);
    }

    private static void share(Activity activity, FBShareListener listener, Object... content) {
        lastActivity = activity;
        Object shared = ThirdController.callVendor(activity, "facebook.share", content);
        // With no listener the share still runs; only its result is dropped.
        if (listener == null) {
            return;
        }
        // A null answer covers both a missing vendor SDK and a vendor with no answer; any other
        // answer is handed on through its toString, whatever its type.
        if (shared == null) {
            listener.onError("Facebook share is not available");
        } else {
            listener.onSuccess(shared.toString());
        }
    }
}
