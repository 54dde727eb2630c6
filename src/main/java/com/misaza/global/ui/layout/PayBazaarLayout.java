/*
 * Runs a purchase through the Bazaar store channel and reports how it ends. showAfter shows a
 * spinner, copies the order number into the order's custom message, and hands the order to
 * ThirdController with this layout as the listener. Cancel reports -1 and failure reports -2; each
 * first logs analytics and hides the spinner. On success, the store receipt fields go to the
 * server's Bazaar notify endpoint. A server code of 0 reports 0 with the order number.
 * Global.noticePayResult(1, ...) and an encrypted order record in shared preferences happen at
 * once, without waiting for the server.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.OrderInfo;
import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.api.ApiPath;
import com.misaza.global.domain.BaseResponse;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.record.AnalyticsHelper;
import com.misaza.global.global.Global;
import com.misaza.global.http.DomainCallback;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.ui.layout.manager.BaseLayout;
import com.misaza.global.utils.CipherUtil;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Bazaar支付
 */
public class PayBazaarLayout extends BaseLayout implements OnPayListener {
    /**
     * The order is read from the "result" param in initData. showAfter and every callback
     * dereference it, so initData must run before show.
     */
    private OrderResult orderResult;

    public PayBazaarLayout(Activity context) {
        super(context);
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);
        // The cast throws ClassCastException if the "result" param holds some other type.
        orderResult = (OrderResult) getParam("result");
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 in place of a layout resource id; the spinner is the only UI this class
        // drives.
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void showAfter() {
        super.showAfter();
        showLoading();
        // The order number goes into the custom message before the same orderResult object is
        // passed to the store flow.
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        ThirdController.payThird(context, ThirdChannel.BAZAAR, orderResult, this);
    }

    @Override
    public void onPayCancel(ThirdChannel channel) {
        // Status "0" with reason "cancel" is logged. Result -1 separates a user cancel from a
        // failure, which is -2.
        AnalyticsTracker.trackPaymentResult(context, orderResult, orderInfo, channel.getTag(), "0", "cancel");
        dismissLoading();
        notifyResult(-1, null);
    }

    @Override
    public void onPayFailed(ThirdChannel channel, String error) {
        AnalyticsTracker.trackPaymentResult(context, orderResult, orderInfo, channel.getTag(), "0", error);
        dismissLoading();
        notifyResult(-2, error);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, final PayResult result) {
        AnalyticsTracker.trackPaymentResult(context, orderResult, orderInfo, channel.getTag(), "1", "success");
        // These receipt fields are forwarded as request params, so the keys must match what the
        // Bazaar notify endpoint reads.
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", result.getStatus());
        params.put("signature", result.getSignature());
        params.put("data", result.getData());
        params.put("amount", result.getAmount());
        params.put("hgOrderNum", result.getHgOrderNum());
        params.put("orderId", result.getOrderId());

        String path = ApiPath.ApiAction.NOTIFY_BAZAAR_ORDER.getPath();
        // The request is asynchronous. The Global notice and saveOrderRecord after this call run
        // before either onFailure or onSuccess.
        RequestUtil.request(context, path, params, new DomainCallback<BaseResponse>() {
            @Override
            public BaseResponse createModel() {
                return new BaseResponse();
            }

            @Override
            public void onFailure(int code, String error) {
                Logger.d("", "NotifyOrder onFailure code=" + code + ", err=" + error);
                dismissLoading();
                notifyResult(-2, error);
            }

            @Override
            public void onSuccess(BaseResponse response, boolean cached) {
                Logger.d("", "NotifyOrder onSuccess code=" + response.getCode() + ", msg=" + response.getMsg());
                dismissLoading();
                // Only server code 0 counts as confirmed. Any other code reports -2 with the
                // server's message.
                if (0 == response.getCode()) {
                    // Removes the preference stored under the bare order number.
                    ConfigUtil.removeConfigFromSharedPreferences(context, result.getHgOrderNum());
                    // Only a tourist account's first confirmed payment calls noticePayResult(0,
                    // ...). Example: isPoint reads its default 0, so the block runs and writes
                    // isPoint=1 and ispay=1. The next tourist payment reads 1 and skips the block.
                    if (Global.getInstance().getLoginResult().getUserType() == ThirdChannel.TOURIST.getValueInt()) {
                        int ispoint = ConfigUtil.readConfigFromSharedPreferences(context, "isPoint", 0);
                        if (ispoint == 0) {
                            Global.getInstance().noticePayResult(0, result.getHgOrderNum());
                            ConfigUtil.writeConfig2SharedPreferences(context, "isPoint", 1);
                            ConfigUtil.writeConfig2SharedPreferences(context, "ispay", 1);
                        }
                    }
                    // Reached for every code-0 reply, tourist or not.
                    notifyResult(0, result.getHgOrderNum());

                } else {
                    notifyResult(-2, response.getMsg());
                }
            }
        });

        // Runs as soon as the notify request is queued, before the server has answered.
        Global.getInstance().noticePayResult(1, result.getHgOrderNum());
        saveOrderRecord(orderInfo, result);
    }

    /**
     * Serialises the order and payment into a record string, encrypts it with CipherUtil, and
     * stores it under a key built from the order number. A second record for the same order number
     * overwrites the first.
     */
    private void saveOrderRecord(OrderInfo orderInfo, PayResult payResult) {
        Logger.d("record orderNum:" + payResult.getHgOrderNum());
        String value = AnalyticsHelper.buildRecord(orderInfo, payResult);
        Logger.d("record json:" + value);
        String encryptedOrder = CipherUtil.encrypt(value, "YOUR_RECORD_KEY");
        String key = AnalyticsHelper.buildRecordKey(payResult.getHgOrderNum());
        ConfigUtil.writeConfig2SharedPreferences(context, key, encryptedOrder);
    }

}
