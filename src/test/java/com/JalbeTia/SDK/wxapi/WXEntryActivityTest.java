/*
 * Checks that WXEntryActivity passes its start intent and each new intent to BlocWXEntryActivity's
 * handler, records itself as current while alive, and clears that on destroy.
 */
package com.JalbeTia.SDK.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.jar.bloc.third.wxapi.BlocWXEntryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest
{
    @Test
    public void forwardsCreateNewIntentAndDestroyToTheHooks()
    {
        BlocWXEntryActivity.handledIntents.clear();
        Intent first = new Intent("wx.first");
        // create() alone is enough for the first intent to be handled and for current to be set.
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, first).create();
        assertSame(controller.get(), BlocWXEntryActivity.current);
        Intent second = new Intent("wx.second");
        controller.newIntent(second);
        assertEquals("wx.first", BlocWXEntryActivity.handledIntents.get(0).getAction());
        assertEquals("wx.second", BlocWXEntryActivity.handledIntents.get(1).getAction());
        controller.destroy();
        // After destroy, current is null again.
        assertNull(BlocWXEntryActivity.current);
    }
}
