/*
 * Callbacks that end a third-party payment, each naming the channel; success carries the store's
 * PayResult.
 */
package com.misaza.global.third.interfaces;

import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.PayResult;

public interface OnPayListener {
    void onPaySucceed(ThirdChannel channel, PayResult result);

    void onPayFailed(ThirdChannel channel, String error);

    void onPayCancel(ThirdChannel channel);
}
