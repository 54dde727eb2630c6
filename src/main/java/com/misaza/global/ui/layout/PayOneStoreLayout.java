package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.third.ThirdChannel;

/**
 * ONE store payment: paid through the store as Google Play is, reported at once.
 */
public class PayOneStoreLayout extends PayGoogleLayout {
    public PayOneStoreLayout(Activity context) {
        super(context);
    }

    @Override
    protected ThirdChannel channel() {
        return ThirdChannel.ONE_STORE;
    }
}
