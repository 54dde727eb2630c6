package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.third.ThirdChannel;

/**
 * vivo payment: paid through the store as Google Play is, reported at once.
 */
public class PayVivoLayout extends PayGoogleLayout {
    public PayVivoLayout(Activity context) {
        super(context);
    }

    @Override
    protected ThirdChannel channel() {
        return ThirdChannel.VIVO;
    }
}
