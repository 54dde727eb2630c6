package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.third.ThirdChannel;

/**
 * OPPO payment: paid through the store as Google Play is, reported at once.
 */
public class PayOppoLayout extends PayGoogleLayout {
    public PayOppoLayout(Activity context) {
        super(context);
    }

    @Override
    protected ThirdChannel channel() {
        return ThirdChannel.OPPO;
    }
}
