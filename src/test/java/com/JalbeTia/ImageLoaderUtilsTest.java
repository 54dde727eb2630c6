/*
 * Checks ImageLoaderUtils.assertValidRequest, which treats a request as valid unless its context
 * is, or directly wraps, an activity that is finishing or destroyed.
 */
package com.JalbeTia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderUtilsTest
{
    @Test
    public void onlyAFinishingOrDestroyedActivityIsInvalid()
    {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertTrue(ImageLoaderUtils.assertValidRequest(activity));
        assertTrue(ImageLoaderUtils.assertValidRequest(new ContextWrapper(activity)));
        assertTrue(ImageLoaderUtils.assertValidRequest(RuntimeEnvironment.getApplication()));
        // A null context counts as valid, as do the application and a live activity.
        assertTrue(ImageLoaderUtils.assertValidRequest(null));
        activity.finish();
        assertFalse(ImageLoaderUtils.assertValidRequest(activity));
        // A ContextWrapper one level deep is looked through to the finishing activity it holds.
        assertFalse(ImageLoaderUtils.assertValidRequest(new ContextWrapper(activity)));
        Activity destroyed = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        assertFalse(ImageLoaderUtils.assertValidRequest(destroyed));
        // Wrapped twice, the destroyed activity is not seen, and the request still counts as
        // valid.
        assertTrue(ImageLoaderUtils.assertValidRequest(new ContextWrapper(new ContextWrapper(destroyed))));
    }
}
