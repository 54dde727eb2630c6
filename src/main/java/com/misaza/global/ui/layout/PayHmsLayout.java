/*
 * Runs a purchase through the HMS store channel and reports how it ends. showAfter shows a
 * spinner, puts the order number into the custom message, and starts the store flow with this
 * layout as the listener. Cancel reports -1 and failure reports -2. On success, the receipt
 * fields, including currency, are posted to the server's HMS notify endpoint. A server code of 0
 * is reported through notifyPaySuccess with amount and currency, except for a tourist's first
 * payment, which is announced through Global.noticePaySuccess instead. The Global result notice
 * and the encrypted order record are written at once, before the server answers.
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
 * 华为HMS支付
 */
public class PayHmsLayout extends BaseLayout implements OnPayListener {
    /**
     * Read from the "result" param in initData; initData must run before showAfter dereferences
     * it.
     */
    private OrderResult orderResult;

    public PayHmsLayout(Activity context) {
        super(context);
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);
        Logger.d("PayHmsLayout...initData");
        orderResult = (OrderResult) getParam("result");
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 in place of a layout resource id; the spinner is the only UI.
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
        Logger.d("PayHmsLayout...showAfter");
        showLoading();
        // The order number is copied into the custom message before the order object goes to the
        // store flow.
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        ThirdController.payThird(context, ThirdChannel.HMS, orderResult, this);
    }

    @Override
    public void onPayCancel(ThirdChannel channel) {
        AnalyticsTracker.trackPaymentResult(context, orderResult, orderInfo, channel.getTag(), "0", "cancel");
        dismissLoading();
        // -1 marks a cancel; failures use -2.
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
        Logger.d("PayHmsLayout...onPaySucceed");
        // Unlike the Bazaar request, currency is sent and orderId is not. The keys must match the
        // HMS notify endpoint.
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", result.getStatus());
        params.put("signature", result.getSignature());
        params.put("data", result.getData());
        params.put("amount", result.getAmount());
        params.put("currency", result.getCurrency());
        params.put("hgOrderNum", result.getHgOrderNum());

        String path = ApiPath.ApiAction.NOTIFY_HMS_ORDER.getPath();
        // The request is asynchronous. The Global notice and saveOrderRecord below run before
        // either callback.
        RequestUtil.request(context, path, params, new DomainCallback<BaseResponse>() {
            @Override
            public BaseResponse createModel() {
                return new BaseResponse();
            }

            @Override
            public void onFailure(int code, String error) {
                Logger.d("", "NotifyOrder onFailure code=" + code + ", err=" + error);
                dismissLoading();
                // A transport or request failure is reported as -2 with the error text.
                notifyResult(-2, error);
            }

            @Override
            public void onSuccess(BaseResponse response, boolean cached) {
                Logger.d("", "NotifyOrder onSuccess code=" + response.getCode() + ", msg=" + response.getMsg());
                dismissLoading();
                // Only code 0 is treated as confirmed. Other codes report -2 with the server
                // message.
                if (0 == response.getCode()) {
                    // Clears the preference stored under the bare order number.
                    ConfigUtil.removeConfigFromSharedPreferences(context, result.getHgOrderNum());
                    // The first confirmed payment of a tourist account goes only to
                    // Global.noticePaySuccess and sets isPoint and ispay to 1; this layout's
                    // notifyPaySuccess is not called on that path. Example: a tourist with isPoint
                    // 0 takes this branch. Paying again, that tourist reads 1 and takes the else
                    // branch, as every non-tourist does.
                    if (Global.getInstance().getLoginResult().getUserType() == ThirdChannel.TOURIST.getValueInt()
                            && ConfigUtil.readConfigFromSharedPreferences(context, "isPoint", 0) == 0) {
                        Global.getInstance().noticePaySuccess(result.getHgOrderNum(), result.getAmount(), result.getCurrency());
                        ConfigUtil.writeConfig2SharedPreferences(context, "isPoint", 1);
                        ConfigUtil.writeConfig2SharedPreferences(context, "ispay", 1);
                    } else {
                        notifyPaySuccess(result.getHgOrderNum(), result.getAmount(), result.getCurrency());
                    }
                } else {
                    notifyResult(-2, response.getMsg());
                }
            }
        });

        // Fires as soon as the notify request is queued, not after server confirmation.
        Global.getInstance().noticePayResult(1, result.getHgOrderNum());
        saveOrderRecord(orderInfo, result);
    }

    /**
     * Encrypts the order and payment record and stores it under a key derived from the order
     * number. A repeat for the same order replaces the earlier value.
     */
    private void saveOrderRecord(OrderInfo orderInfo, PayResult payResult) {
        String value = AnalyticsHelper.buildRecord(orderInfo, payResult);
        String encryptedOrder = CipherUtil.encrypt(value, "YOUR_RECORD_KEY");
        String key = AnalyticsHelper.buildRecordKey(payResult.getHgOrderNum());
        ConfigUtil.writeConfig2SharedPreferences(context, key, encryptedOrder);
    }

}
