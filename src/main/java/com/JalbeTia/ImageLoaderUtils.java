/*
 * Decides whether an image load tied to a context may go ahead. It returns false only when the
 * context is an activity, or directly wraps one, that is finishing or destroyed; every other
 * context returns true.
 */
package com.JalbeTia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {

        if (context instanceof Activity) {

            return !isDestroy((Activity) context);

        } else if (context instanceof ContextWrapper) {

            // Only one level of wrapping is unwrapped; a deeper chain falls through to true.
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {

                Activity activity = (Activity) ((ContextWrapper) context).getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity activity) {

        return activity == null ? true : (activity.isFinishing() || activity.isDestroyed());
    }
}
