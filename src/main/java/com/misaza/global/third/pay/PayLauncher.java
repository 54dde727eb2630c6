/*
 * Places an order with the server for a chosen payment item and, once the order is created, opens
 * the channel-specific payment screen. pay gathers the action, response class and parameters from
 * PayHelper, logs the click and then sends the request. The request callbacks report the outcome
 * to analytics before handing off to notifyFailure or notifySuccess. Every failure reaches the
 * caller's PayCallback with code -2, and success is reported with code 0 after the layout is
 * shown.
 */
package com.misaza.global.third.pay;

import android.app.Activity;

import com.misaza.global.OrderInfo;
import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.api.ApiPath.ApiAction;
import com.misaza.global.domain.BaseResponse;
import com.misaza.global.domain.GoodsOrder;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.http.DomainCallback;
import com.misaza.global.ui.layout.PayBazaarLayout;
import com.misaza.global.ui.layout.PayGoogleLayout;
import com.misaza.global.ui.layout.PayHmsLayout;
import com.misaza.global.ui.layout.PayOneStoreLayout;
import com.misaza.global.ui.layout.PayOppoLayout;
import com.misaza.global.ui.layout.PayVivoLayout;
import com.misaza.global.ui.layout.PayWebLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;
import com.misaza.global.utils.FullBuryUtil;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.RequestUtil;

import java.util.HashMap;

public class PayLauncher {
    /**
     * The caller's callback is invoked from the request callbacks, or directly with -2 if the
     * response class cannot be instantiated by reflection.
     */
    public static void pay(final Activity activity, final PayItem item,
            final OrderInfo info, final PayCallback callback) {
        // action and clazz both come from item.getPayType(), so the request path and the response
        // model stay paired for one channel.
        ApiAction action = PayHelper.toOrderType(item.getPayType());
        Class<? extends BaseResponse> clazz = PayHelper
                .getResultClass(item.getPayType());
        HashMap<String, Object> params = PayHelper.buildParams(item, info);
        try {
            // The click is tracked before the request is sent, so it is recorded even when
            // ordering later fails.
            AnalyticsTracker.trackClickPayment(activity, null,
                    info, item.getPayType().getName());

            // Logs the call with the pay type, game order, goods and user id before any network
            // activity.
            FullBuryUtil.buryApi(activity, "hg_inner_pay_call",
                    "pay_type", item.getPayType().getName(),
                    "cpOrder", info.getCpOrder(),
                    "goodsId", info.getGoodsId(),
                    "userId", info.getGameUserId());

            // The response is created up front and handed over through createModel. The request
            // fills this same instance, and onFailure also reads it for reporting.
            final BaseResponse response = clazz.newInstance();
            // 发出下单请求
            RequestUtil.request(activity, action.getPath(), params,
                    new DomainCallback<BaseResponse>() {

                @Override
                public void onFailure(int statusCode, String err) {
                    // Branches on the selected item's own type. The MyCard family is read as
                    // GoodsOrder and every other type as OrderResult, and the casts assume the
                    // response was created as the class getResultClass picks for that family.
                    switch (item.getSelf().getPayType()) {
                    case MY_CARD:
                    case MYCARDBILLING_ZH839:
                    case MYCARDBILLING_SNDH:
                    case MYCARDBILLING_TGD:
                    case MYCARDBILLING_YT:
                    case MYCARDBILLING_WB:
                    case MYCARDBILLING_YC:
                    case MYCARDPOINT:
                    case MYCARDINGAME:
                        // "0" marks a failed order in analytics, with the error text as the
                        // message. The order fields come from whatever the shared response holds
                        // at this point.
                        AnalyticsTracker.trackGoodsChannelOrder(
                                activity, (GoodsOrder) response, info,
                                item.getPayType().getName(), "0", err);
                        FullBuryUtil.buryCallback(activity, "hg_inner_pay_callback",
                                "pay_type", item.getPayType().getName(),
                                "status", "fail",
                                "msg", err,
                                "cpOrder", info.getCpOrder(),
                                "hgOrder", ((GoodsOrder) response).getHgOrderNum(),
                                "price", String.valueOf(((GoodsOrder) response).getAmount()),
                                "goodsId", ((GoodsOrder) response).getGoodsId(),
                                "goodsName", ((GoodsOrder) response).getGoodsName());
                        break;
                    default:
                        AnalyticsTracker.trackOrderChannelOrder(
                                activity, (OrderResult) response, info,
                                item.getPayType().getName(), "0", err);
                        FullBuryUtil.buryCallback(activity, "hg_inner_pay_callback",
                                "pay_type", item.getPayType().getName(),
                                "status", "fail",
                                "msg", err,
                                "cpOrder", info.getCpOrder(),
                                "hgOrder", ((OrderResult) response).getHgOrderNum(),
                                "price", String.valueOf(((OrderResult) response).getAmount()),
                                "goodsId", ((OrderResult) response).getGoodsId(),
                                "goodsName", ((OrderResult) response).getGoodsName());
                        break;
                    }
                    
                    Logger.d("tryOrder onFailure statusCode=" + statusCode
                            + ", err=" + err);
                    // Code -2 is the only failure code this class sends.
                    notifyFailure(-2, err, callback);
                }

                @Override
                public BaseResponse createModel() {
                    return response;
                }

                @Override
                public void onSuccess(BaseResponse response, boolean cached) {
                    // Same split as onFailure, but with status "1" and a fixed "success" message.
                    // The response read here is the parameter, not the outer instance.
                    switch (item.getSelf().getPayType()) {
                    case MY_CARD:
                    case MYCARDBILLING_ZH839:
                    case MYCARDBILLING_SNDH:
                    case MYCARDBILLING_TGD:
                    case MYCARDBILLING_YT:
                    case MYCARDBILLING_WB:
                    case MYCARDBILLING_YC:
                    case MYCARDPOINT:
                    case MYCARDINGAME:
                        AnalyticsTracker.trackGoodsChannelOrder(
                                activity, (GoodsOrder) response, info,
                                item.getPayType().getName(), "1", "success");
                        FullBuryUtil.buryCallback(activity, "hg_inner_pay_callback",
                                "pay_type", item.getPayType().getName(),
                                "status", "success",
                                "cpOrder", info.getCpOrder(),
                                "hgOrder", ((GoodsOrder) response).getHgOrderNum(),
                                "price", String.valueOf(((GoodsOrder) response).getAmount()),
                                "goodsId", ((GoodsOrder) response).getGoodsId(),
                                "goodsName", ((GoodsOrder) response).getGoodsName());
                        break;
                    default:
                        AnalyticsTracker.trackOrderChannelOrder(
                                activity, (OrderResult) response, info,
                                item.getPayType().getName(), "1", "success");
                        FullBuryUtil.buryCallback(activity, "hg_inner_pay_callback",
                                "pay_type", item.getPayType().getName(),
                                "status", "success",
                                "cpOrder", info.getCpOrder(),
                                "hgOrder", ((OrderResult) response).getHgOrderNum(),
                                "price", String.valueOf(((OrderResult) response).getAmount()),
                                "goodsId", ((OrderResult) response).getGoodsId(),
                                "goodsName", ((OrderResult) response).getGoodsName());
                        break;
                    }

                    // A successful HTTP call is not yet a successful order, because notifySuccess
                    // still checks the server code and may report failure.
                    notifySuccess(activity, item, info,
                            callback, response);
                }
            });
        } catch (InstantiationException e) {
            e.printStackTrace();
            notifyFailure(-2, e.getMessage(), callback);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            notifyFailure(-2, e.getMessage(), callback);
        }
    }

    /**
     * A null callback is allowed, in which case the result is only logged.
     */
    private static void notifyFailure(int code, String msg, PayCallback callback) {
        Logger.d("notifyOrderFail");
        if(callback != null) {
            callback.onResult(code, msg);
        }
    }

    /**
     * Validates the server response, then maps the item's type to a layout class and the extras
     * that layout reads, and shows it.
     */
    private static void notifySuccess(final Activity activity, final PayItem item,
            final OrderInfo info, PayCallback callback, final BaseResponse result) {
        Logger.d("notifyOrderSuccess");
        LayoutManager.Extras<String, Object> extras;
        Class<?> targetClazz;
        // For example, a response with code 1 and message "m" results in onResult(-2, "m"), and a
        // null response gives onResult(-2, null).
        if (result == null || result.getCode() != 0) {
            Logger.d("notifyOrderSuccess result == null || result.getCode() != 0");
            String msg = null;
            if(result != null) {
                msg = result.getMsg();
            }
            notifyFailure(-2, msg, callback);
            return;
        }
        PayType type = item.getPayType();
        // Store channels get the order info and the typed OrderResult under "data" and "result".
        // The MyCard family instead opens a web layout fed with the payment URLs, order number,
        // amount and currency from the GoodsOrder.
        switch (type) {
        case GOOGLE_PLAY:
            Logger.d("notifyOrderSuccess...GOOGLE_PLAY");
            extras = LayoutManager.newExtras().put("data", info)
                    .put("result", (OrderResult) result);
            targetClazz = PayGoogleLayout.class;
            break;
        case HMS:
            Logger.d("notifyOrderSuccess...HMS");
            extras = LayoutManager.newExtras().put("data", info)
                    .put("result", (OrderResult) result);
            targetClazz = PayHmsLayout.class;
            break;
        case VIVO:
            Logger.d("notifyOrderSuccess...VIVO");
            extras = LayoutManager.newExtras().put("data", info)
                    .put("result", (OrderResult) result);
            targetClazz = PayVivoLayout.class;
            break;
        case OPPO:
            Logger.d("notifyOrderSuccess...OPPO");
            extras = LayoutManager.newExtras().put("data", info)
                    .put("result", (OrderResult) result);
            targetClazz = PayOppoLayout.class;
            break;
        case MY_CARD:
        case MYCARDBILLING_ZH839:
        case MYCARDBILLING_SNDH:
        case MYCARDBILLING_TGD:
        case MYCARDBILLING_YT:
        case MYCARDBILLING_WB:
        case MYCARDBILLING_YC:
        case MYCARDPOINT:
        case MYCARDINGAME:
            GoodsOrder goodsOrder = (GoodsOrder) result;
            extras = LayoutManager.newExtras().put("data", info)
                    .put("url", goodsOrder.getUrl())
                    .put("url_guard", goodsOrder.getUrlGuard())
                    .put("url_failed", goodsOrder.getUrlFailed())
                    .put("hgOrderNum", goodsOrder.getHgOrderNum())
                    .put("amount", goodsOrder.getAmount())
                    .put("currency", goodsOrder.getCurrency());
            targetClazz = PayWebLayout.class;
            break;
        case ONE_STORE:
            Logger.d("notifyOrderSuccess...ONE_STORE");
            extras = LayoutManager.newExtras().put("data", info)
                    .put("result", (OrderResult) result);
            targetClazz = PayOneStoreLayout.class;
            break;
        case BAZAAR:
            extras = LayoutManager.newExtras().put("data", info)
                    .put("result", (OrderResult) result);
            targetClazz = PayBazaarLayout.class;
            break;
        // A type with no layout here fails even though the server accepted the order.
        default:
            notifyFailure(-2, "Unsupport pay channel!", callback);
            return;
        }
        LayoutManager.show(activity, targetClazz, extras, true);
        // Code 0 is sent right after the payment screen is shown, so it means the order was
        // created and the screen opened, not that payment finished.
        if(callback != null) {
            callback.onResult(0, null);
        }
    }

    /**
     * Receives 0 with a null message on success, or -2 on failure with a message that may be null.
     */
    public interface PayCallback {
        public void onResult(int code, String msg);
    }
}
