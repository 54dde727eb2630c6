/*
 * Entry point of the payment center. It fetches the payment types for the order's goods id and
 * then either pays at once or opens PayListLayout. showAfter shows a spinner and posts
 * PAY_TYPE_LIST. The reply's type names are sent to an analytics event as a comma-joined list, and
 * the items are grouped with PayGroup.group. A single plain channel, or a single group holding
 * exactly one channel, is paid directly through PayLauncher. A single group with several channels,
 * or several top-level entries, opens PayListLayout with the grouped list. An empty reply, an
 * empty grouping, an empty group, a non-zero code or a request failure reports -2.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;

import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.api.ApiPath;
import com.misaza.global.domain.PayTypeResult;
import com.misaza.global.http.ClassCallback;
import com.misaza.global.third.pay.PayGroup;
import com.misaza.global.third.pay.PayItem;
import com.misaza.global.third.pay.PayLauncher;
import com.misaza.global.ui.layout.manager.BaseLayout;
import com.misaza.global.utils.FullBuryUtil;
import com.misaza.global.utils.RequestUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 渠道中心（支付中心）入口
 */
public class PayIndexLayout extends BaseLayout {

    public PayIndexLayout(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 in place of a layout resource id; no screen of its own is shown here.
        return 0;
    }

    @Override
    protected void initView() {
        // Records that the pay window popped, before any payment types are requested.
        AnalyticsTracker.trackPopPayWindow(context, null, orderInfo);
    }

    @Override
    protected void releaseResources() {
        // Nothing for now
    }

    @Override
    protected int getThemeId() {
        return 0;
    }

    @Override
    public void showAfter() {
        // The spinner stays up until the reply arrives or a payment path takes over.
        showLoading();
        requestPayTypes();
    }

    private void requestPayTypes() {
        AnalyticsTracker.trackGainPayList(context, null, orderInfo);
        HashMap<String, Object> params = new HashMap<>();
        // The type list is requested by goods id alone.
        params.put("propId", orderInfo.getGoodsId());

        RequestUtil.request(context, ApiPath.ApiAction.PAY_TYPE_LIST.getPath(), params, new ClassCallback<PayTypeResult>(PayTypeResult.class) {
            @Override
            public void onFailure(int code, String msg) {
                // A request failure is tracked with status "0" and reported to the caller as -2.
                AnalyticsTracker.trackReturnPayList(context, null, orderInfo, "", "0", msg);
                notifyResult(-2, msg);
            }

            @Override
            public void onSuccess(PayTypeResult result, boolean isCache) {
                // Status "1" is tracked whenever a reply arrives, before its code is checked. A
                // null result is logged as an empty string.
                AnalyticsTracker.trackReturnPayList(context, null, orderInfo, null == result ? "" : result.toString(), "1", "success");
                dismissLoading();
                if (null != result && 0 == result.getCode()) {
                    PayItem[] payTypes = result.payItems;

                    // Example: names A and B build "A,B,", and the substring drops the last comma
                    // to give "A,B". No items give "".
                    StringBuilder buttons = new StringBuilder();
                    if (null != payTypes) {
                        for (PayItem type : payTypes) {
                            buttons.append(type.payTypeName);
                            buttons.append(",");
                        }
                    }
                    FullBuryUtil.buryCallback(context, "hg_get_pay_type", "pay_types",
                            buttons.length() > 0 ? buttons.substring(0, buttons.toString().length() - 1) : "");
                    if (null == payTypes || payTypes.length == 0) {
                        notifyResult(-2, "No payment channel");
                        return;
                    }
                    // Grouping takes the context as well as the items. A null or empty grouped
                    // list counts as no valid channel.
                    List<PayItem> channels = PayGroup.group(payTypes, context);
                    if (null == channels || channels.size() == 0) {
                        notifyResult(-2, "No valid payment channel");
                        return;
                    }

                    // One entry: pay directly unless it is a group with several channels. More
                    // than one entry: let the user choose in PayListLayout.
                    if (channels.size() == 1) {
                        PayItem payItem = channels.get(0);
                        if (payItem instanceof PayGroup) {
                            PayGroup groupedChannel = (PayGroup) payItem;
                            if (null != groupedChannel.getItems() && !groupedChannel.getItems().isEmpty()) {
                                if (groupedChannel.getItems().size() == 1) {
                                    // Only 1 channel in group
                                    showLoading();
                                    // Pays the group's only channel. Only result -2 is passed to
                                    // the caller; any other code just hides the spinner.
                                    PayLauncher.pay(context, groupedChannel.getItems().get(0), orderInfo, new PayLauncher.PayCallback() {
                                        @Override
                                        public void onResult(int resultCode, String msg) {
                                            dismissLoading();
                                            if (resultCode == -2) { // Failure
                                                notifyResult(resultCode, msg);
                                            }
                                        }
                                    });
                                } else {
                                    // More than one channel in group
                                    startLayout(PayListLayout.class, newParams().put("channels", channels), true);
                                }
                            } else {
                                // Group with no channels
                                notifyResult(-2, "No valid payment channel");
                            }
                        } else {
                            // Single channel
                            showLoading();
                            // Pays the lone plain channel. As above, only -2 is reported onward.
                            PayLauncher.pay(context, payItem, orderInfo, new PayLauncher.PayCallback() {
                                @Override
                                public void onResult(int resultCode, String msg) {
                                    dismissLoading();
                                    if (resultCode == -2) { // Failure
                                        notifyResult(resultCode, msg);
                                    }
                                }
                            });
                        }
                    } else {
                        // More than 1 channel
                        startLayout(PayListLayout.class, newParams().put("channels", channels), true);
                    }
                } else {
                    // A null result reports an empty message; a non-zero code reports the server's
                    // message.
                    notifyResult(-2, null == result ? "" : result.getMsg());
                }
            }
        });
    }
}
