/*
 * Runs a purchase through the store that channel() returns, GOOGLE here, and reports how it ends.
 * Success is reported straight from the store callback through notifyPaySuccess with the order
 * number, amount and currency. No server notify request is made, unlike the Bazaar and HMS flows.
 * Cancel reports -1 and failure reports -2, each after analytics tracking and hiding the spinner.
 * A successful payment also stores an encrypted order record keyed by its order number.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.OrderInfo;
import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.record.AnalyticsHelper;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.ui.layout.manager.BaseLayout;
import com.misaza.global.utils.CipherUtil;
import com.misaza.global.utils.ConfigUtil;

import java.util.Map;

/**
 * 谷歌支付
 */
public class PayGoogleLayout extends BaseLayout implements OnPayListener {
    /**
     * Taken from the "result" param in initData; showAfter and the callbacks need it set first.
     */
    private OrderResult orderResult;

    public PayGoogleLayout(Activity context) {
        super(context);
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);
        orderResult = (OrderResult) getParam("result");
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 in place of a layout resource id; only the spinner is shown.
        return 0;
    }

    @Override
    protected int getThemeId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void showAfter() {
        super.showAfter();
        showLoading();
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        // channel() is protected, so a subclass can override it to pay through another store while
        // keeping these callbacks.
        ThirdController.payThird(context, channel(), orderResult, this);
    }

    /** The store this layout pays through. */
    protected ThirdChannel channel() {
        return ThirdChannel.GOOGLE;
    }

    @Override
    public void onPayCancel(ThirdChannel channel) {
        AnalyticsTracker.trackPaymentResult(context, orderResult, orderInfo, channel.getTag(), "0", "cancel");
        dismissLoading();
        // -1 marks a cancel, separate from the -2 used for failures.
        notifyResult(-1, null);
    }

    @Override
    public void onPayFailed(ThirdChannel channel, String error) {
        AnalyticsTracker.trackPaymentResult(context, orderResult, orderInfo, channel.getTag(), "0", error);
        dismissLoading();
        notifyResult(-2, error);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult result) {
        AnalyticsTracker.trackPaymentResult(context, orderResult, orderInfo, channel.getTag(), "1", "success");
        // The spinner is hidden before the success is passed on, because no server round trip
        // follows.
        dismissLoading();
        notifyPaySuccess(result.getHgOrderNum(), result.getAmount(), result.getCurrency());
        saveOrderRecord(orderInfo, result);
    }

    /**
     * Builds the order and payment record, encrypts it, and writes it under a key from
     * buildRecordKey. Paying the same order number again overwrites the entry.
     */
    private void saveOrderRecord(OrderInfo orderInfo, PayResult payResult) {
        String value = AnalyticsHelper.buildRecord(orderInfo, payResult);
        String encryptedOrder = CipherUtil.encrypt(value, "YOUR_RECORD_KEY");
        String key = AnalyticsHelper.buildRecordKey(payResult.getHgOrderNum());
        ConfigUtil.writeConfig2SharedPreferences(context, key, encryptedOrder);
    }

}
