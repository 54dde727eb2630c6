/*
 * Static helpers that turn a PayType into what the order flow needs: the server action, the
 * response class to parse into, the request parameters, an icon, and a display form of a currency.
 * Sub-types are resolved through getParent, so a child of MY_CARD is treated as MY_CARD when
 * choosing the action and the result class.
 */
package com.misaza.global.third.pay;

import android.util.Log;

import com.misaza.global.OrderInfo;
import com.misaza.global.R;
import com.misaza.global.api.ApiPath.ApiAction;
import com.misaza.global.domain.BaseResponse;
import com.misaza.global.domain.GoodsOrder;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.global.Global;
import com.misaza.global.utils.NetworkUtils;

import java.util.HashMap;

public class PayHelper {
    /**
     * Store channels map directly. Anything else is looked up by its parent, or by itself when it
     * has none, and only the MY_CARD family yields an action; any other type returns null.
     */
    public static ApiAction toOrderType(PayType payType) {
        switch (payType) {
        case GOOGLE_PLAY:
            return ApiAction.PAY_ORDER;
        case HMS:
            return ApiAction.PAY_ORDER_HMS;
        case VIVO:
            return ApiAction.PAY_ORDER_VIVO;
        case OPPO:
            return ApiAction.PAY_ORDER_OPPO;
        case ONE_STORE:
            return ApiAction.PAY_ORDER_ONE_STORE;
        case BAZAAR:
            return ApiAction.PAY_ORDER_BAZAAR;
        default:
            PayType type = payType.getParent() == null ? payType : payType.getParent();
            switch (type) {
            case MY_CARD:
                return ApiAction.PAY_ORDER_MYCARD;
            default:
                return null;
            }
        }
    }

    /**
     * Only five codes are mapped: "KRW" becomes "원" and "USD" becomes "$", for example. Any other
     * code, such as "EUR", is returned unchanged, and a null argument throws NullPointerException
     * at the first equals call.
     */
    public static String localizeCurrency(String currency) {
        if(currency.equals("KRW")) {
            currency = "원";
        } else if (currency.equals("TWD")) {
            currency = "臺幣";
        } else if (currency.equals("THB")) {
            currency = "บาท";
        } else if (currency.equals("HKD")) {
            currency = "港幣";
        } else if (currency.equals("USD")) {
            currency = "$";
        }
        return currency;
    }

    public static HashMap<String, Object> buildParams(PayItem item, OrderInfo info) {
        PayType payType = item.getPayType();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Read from the global login state at call time, so a completed login is expected before
        // building parameters.
        params.put("accessToken",
                Global.getInstance().getLoginResult()
                        .getAccessToken());
        params.put("customMsg", info.getCustomMsg());
        params.put("cpOrder", info.getCpOrder());
        params.put("roleId", info.getRoleId());
        params.put("serverId", info.getServerId());
        params.put("roleName", info.getRoleName());
        params.put("serverName", info.getServerName());
        params.put("goodsId", info.getGoodsId());
        params.put("callbackUrl", info.getCallbackUrl());

        // Only types whose parent is MY_CARD send a type code. MY_CARD itself, when it has no
        // parent, and every other channel send no "type" entry.
        PayType type = payType.getParent();
        if (type != null) {
            switch (type) {
            case MY_CARD:
                params.put("type",
                        payType.getTypeCode());
                break;
            default:
                break;
            }
        }
        return params;
    }

    /**
     * A missing or invalid type is rejected and logged under the "hgsdk" tag before the network
     * check is reached.
     */
    public static boolean isPayable(int networkType, PayItem item) {
        PayType payType = item.getPayType();
        if(null == payType || !payType.isValid()) {
            Log.i("hgsdk", (null == payType) ? "payType==null" : "payType.isValid()==false");
            return false;
        }
        // on Wi-Fi only items flagged showOnWifi are offered
        if(networkType == NetworkUtils.TYPE_WIFI) {
            return item.showOnWifi;
        }
        return true;
    }

    /**
     * Parallels toOrderType: store channels parse into OrderResult and the MY_CARD family into
     * GoodsOrder. Everything else falls back to BaseResponse rather than null.
     */
    @SuppressWarnings("incomplete-switch")
    public static Class<? extends BaseResponse> getResultClass(PayType payType) {
        switch (payType) {
        case GOOGLE_PLAY:
        case HMS:
        case VIVO:
        case OPPO:
        case ONE_STORE:
        case BAZAAR:
            return OrderResult.class;
        default:
            PayType type = payType.getParent() == null ? payType : payType.getParent();
            switch (type) {
            case MY_CARD:
                return GoodsOrder.class;
            default:
                return BaseResponse.class;
            }
        }
    }

    /**
     * Returns 0, meaning no drawable, for null, invalid or unlisted types. The switch does not
     * consult getParent, so only MY_CARD itself, not its sub-types, gets the MyCard icon.
     */
    public static int getIconRes(PayType type) {
        if(null != type && type.isValid()) {
            switch (type) {
            case GOOGLE_PLAY:
                return R.drawable.hg_sdk_icon_pay_google;
            case HMS:
                return R.drawable.hg_sdk_icon_pay_hms;
            case VIVO:
                return R.drawable.hg_sdk_icon_pay_vivo;
            case OPPO:
                return R.drawable.hg_sdk_icon_pay_oppo;
            case MY_CARD:
                return R.drawable.hg_sdk_icon_pay_mycard;
            case ONE_STORE:
                return R.drawable.hg_sdk_icon_pay_onestore;
            case BAZAAR:
                return R.drawable.hg_sdk_icon_pay_bazaar;
            default:
                break;
            }
        }
        return 0;
    }
}
