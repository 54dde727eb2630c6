/*
 * Sends analytics events to an analytics SDK that is reached only by class and method names
 * through ReflectUtils. When that SDK or one of its methods cannot be found, a call prints a stack
 * trace and sends nothing. The SDK instance is fetched once through its static sharedInstance and
 * cached. Each track method builds a JSONObject of properties and hands it to track(String,
 * JSONObject) on that instance. Static fields carry the last order info, pay type and order result
 * across the payment steps, so the final return-payment event can be sent with null arguments.
 */
package com.misaza.global.analytics;

import android.content.Context;

import com.misaza.global.OrderInfo;
import com.misaza.global.domain.GoodsOrder;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.domain.RoleInfo;
import com.misaza.global.global.Global;
import com.misaza.global.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    /**
     * Cached SDK instance from getDataApi. It stays null, and is looked up again on each call,
     * until the reflective lookup returns a value.
     */
    private static Object dataApi;
    private static final String TAG = "hgsdk." + AnalyticsTracker.class.getSimpleName();

    /**
     * Payment-flow memory shared by all callers. trackClickBuyGoods sets the order info and clears
     * the other two, trackClickPayment sets the pay type, trackOrderChannelOrder sets the order
     * result, and trackReturnPaymentResult reads all three as fallbacks.
     */
    private static OrderInfo lastOrderInfo;
    private static String lastPayType;
    private static OrderResult lastOrderResult;

    /**
     * Builds the order keys shared by the payment events: goods fields come from the order result
     * and cpOrder from the order info. A null argument omits its keys, so passing both as null
     * gives an empty object. A getter returning null also leaves its key out, since putting null
     * into JSONObject removes the mapping.
     */
    private static JSONObject buildOrderJson(OrderResult orderResult, OrderInfo orderInfo) throws JSONException {
        JSONObject orderJson = new JSONObject();
        if (orderResult != null) {
            orderJson.put("goods_id", orderResult.getGoodsId());
            orderJson.put("goods_name", orderResult.getGoodsName());
            orderJson.put("coin_type", orderResult.getCurrency());
            orderJson.put("amount", orderResult.getAmount());
            orderJson.put("goods_info", orderResult.getGoodsDesc());
        }
        if (orderInfo != null) {
            orderJson.put("cpOrder", orderInfo.getCpOrder());
        }
        return orderJson;
    }

    /**
     * Same shape as buildOrderJson but reads a GoodsOrder, which supplies no goods_info key.
     */
    private static JSONObject buildChannelOrderJson(GoodsOrder goodsOrder, OrderInfo orderInfo) throws JSONException {
        JSONObject orderJson = new JSONObject();
        if (goodsOrder != null) {
            orderJson.put("goods_id", goodsOrder.getGoodsId());
            orderJson.put("goods_name", goodsOrder.getGoodsName());
            orderJson.put("coin_type", goodsOrder.getCurrency());
            orderJson.put("amount", goodsOrder.getAmount());
        }
        if (orderInfo != null) {
            orderJson.put("cpOrder", orderInfo.getCpOrder());
        }
        return orderJson;
    }

    /**
     * Starts the SDK's global instance with the token, shared properties, cache size and debug
     * flag. The size and flag are looked up as primitive int and boolean parameters while the
     * arguments are boxed; Method.invoke unboxes them. Any failure is printed and ignored.
     */
    public static void trackGlobalDataApi(Context context, String token, Map<String, String> globalProperties, int dbCacheMaxSize, boolean debug) {
        try {
            String className = "com.misaza.analytics.android.sdk.DataAPI";
            ReflectUtils.invokeStaticMethod(className, "startGlobalDataApi", new Object[]{context, token, globalProperties, dbCacheMaxSize, debug},
                    Context.class, String.class, Map.class, int.class, boolean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册公共属性：用户ID，角色ID，角色名，角色等级，区服信息。
     */
    public static void registerGameProperties(Context context) {
        try {
            // This local is the cached instance. If it is null, the getClass call below throws and
            // the catch skips registration.
            Object dataApi = getDataApi(context);
            final Class<?> interfaceClass = Class.forName("com.misaza.analytics.android.sdk.DataGameProperties");
            ClassLoader classLoader = dataApi.getClass().getClassLoader();
            // The proxy implements the SDK's properties interface by answering every method call
            // with a fresh buildUserJson. User and role values are therefore read from Global each
            // time the SDK asks, not captured at registration.
            Object proxy = Proxy.newProxyInstance(classLoader, new Class[]{interfaceClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    return buildUserJson();
                }
            });
            // invokeMethodWithTypes is needed here because the proxy's runtime class is generated.
            // invokeMethod would look up a parameter of that generated class and never match the
            // declared interface type.
            ReflectUtils.invokeMethodWithTypes(dataApi, "registerGameProperties", new Object[]{proxy}, new Class[]{interfaceClass});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The track method is looked up by the runtime class of eventName, so a null name makes
     * ReflectUtils fail and the event is dropped.
     */
    public static void trackEvent(Context context, String eventName) {
        Logger.d(TAG, "track");
        ReflectUtils.invokeMethod(getDataApi(context), "track", new Object[]{eventName});
    }

    /**
     * Lookup uses the runtime classes String and JSONObject. A null eventName or null properties
     * fails inside ReflectUtils and the event is dropped.
     */
    public static void track(Context context, String eventName, JSONObject properties) {
        Logger.d(TAG, "track");
        ReflectUtils.invokeMethod(getDataApi(context), "track", new Object[]{eventName, properties});
    }

    /**
     * synchronized, so concurrent first calls perform one lookup at a time. The application
     * context, not the caller's context, is given to the SDK.
     */
    private static synchronized Object getDataApi(Context context) {
        if (dataApi == null) {
            dataApi = ReflectUtils.invokeStaticMethod("com.misaza.analytics.android.sdk.DataAPI", "sharedInstance", new Object[]{context.getApplicationContext()}, Context.class);
        }
        return dataApi;
    }

    /**
     * When there is no login or role data, empty strings fill the keys, so every key is present.
     * Any exception gives null instead, and the proxy returns that null unchanged.
     */
    private static JSONObject buildUserJson() {
        try {
            JSONObject userJson = new JSONObject();
            LoginInfo loginResult = Global.getInstance().getLoginResult();
            if (loginResult != null) {
                userJson.put("user_id", loginResult.getSuid());
            } else {
                userJson.put("user_id", "");
            }
            RoleInfo roleInfo = Global.getInstance().getRoleInfoResult();
            if (roleInfo != null) {
                userJson.put("role_id", roleInfo.getRoleId());
                userJson.put("role_name", roleInfo.getRoleName());
                userJson.put("role_level", roleInfo.getRoleLevel());
                userJson.put("server_id", roleInfo.getServerId());
                userJson.put("server_name", roleInfo.getServerName());
            } else {
                userJson.put("role_id", "");
                userJson.put("role_name", "");
                userJson.put("role_level", "");
                userJson.put("server_id", "");
                userJson.put("server_name", "");
            }
            return userJson;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 进入开始悬浮窗成功
     */
    public static void trackEnterWindowSuccess(Context applicationContext) {
        AnalyticsTracker.trackEvent(applicationContext, "enter_window_success");
    }

    /**
     * 用户协议弹窗
     */
    public static void trackPopUserDeal(Context applicationContext) {
        AnalyticsTracker.trackEvent(applicationContext, "pop_user_deal");
    }

    /**
     * //点击登录
     */
    public static void trackLoginClick(Context applicationContext) {
        AnalyticsTracker.trackEvent(applicationContext, "login_click");
    }

    /**
     * //点击切换账号
     */
    public static void trackSwitchAccount(Context applicationContext) {
        AnalyticsTracker.trackEvent(applicationContext, "switch_account");
    }

    /**
     * 点击购买商品
     */
    public static void trackClickBuyGoods(Context applicationContext, OrderResult orderResult, OrderInfo orderInfo) {
        // Starts a new payment flow. The order info is remembered and the previous pay type and
        // order result are cleared, so the return-payment fallback cannot mix values from two
        // purchases.
        try {
            lastOrderInfo = orderInfo;
            lastPayType = null;
            lastOrderResult = null;
            JSONObject orderPayPop = buildOrderJson(orderResult, orderInfo);
            AnalyticsTracker.track(applicationContext, "click_buy_goods", orderPayPop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取pay列表
     */
    public static void trackGainPayList(Context applicationContext, OrderResult orderResult, OrderInfo orderInfo) {
        try {
            JSONObject orderPayPop = buildOrderJson(orderResult, orderInfo);
            AnalyticsTracker.track(applicationContext, "gain_pay_list", orderPayPop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取完pay列表返回的数组
     */
    public static void trackReturnPayList(Context applicationContext, OrderResult orderResult, OrderInfo orderInfo, String payList, String resultStr, String reason) {
        try {
            JSONObject orderPayPop = buildOrderJson(orderResult, orderInfo);
            // pay_list, result and reason are added on top of the order keys; any of them that is
            // null is left out.
            orderPayPop.put("pay_list", payList);
            orderPayPop.put("result", resultStr);
            orderPayPop.put("reason", reason);
            AnalyticsTracker.track(applicationContext, "return_pay_list", orderPayPop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * pop支付窗口
     */
    public static void trackPopPayWindow(Context applicationContext, OrderResult orderResult, OrderInfo orderInfo) {
        try {
            JSONObject orderPayPop = buildOrderJson(orderResult, orderInfo);
            AnalyticsTracker.track(applicationContext, "pop_pay_windwos", orderPayPop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击选择支付方式
     */
    public static void trackClickPaymentMethod(Context applicationContext, OrderResult orderResult, OrderInfo orderInfo, String type) {
        try {
            JSONObject orderPayPop = buildOrderJson(orderResult, orderInfo);
            orderPayPop.put("pay_type", type);
            AnalyticsTracker.track(applicationContext, "click_payment_method", orderPayPop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击立即支付
     */
    public static void trackClickPayment(Context applicationContext, OrderResult orderResult, OrderInfo orderInfo, String type) {
        try {
            // Records the chosen pay type before building the event, as the fallback used by
            // trackReturnPaymentResult.
            lastPayType = type;
            JSONObject orderJson = buildOrderJson(orderResult, orderInfo);
            orderJson.put("pay_type", type);
            AnalyticsTracker.track(applicationContext, "click_payment", orderJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知渠道订单获取
     */
    public static void trackOrderChannelOrder(Context applicationContext, OrderResult orderResult, OrderInfo orderInfo, String type, String resultStr, String reason) {
        try {
            // Records the order result as the fallback used by trackReturnPaymentResult.
            lastOrderResult = orderResult;
            JSONObject orderJson = buildOrderJson(orderResult, orderInfo);
            orderJson.put("pay_type", type);
            orderJson.put("result", resultStr);
            orderJson.put("reason", reason);
            AnalyticsTracker.track(applicationContext, "generate_channel_order", orderJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付结果
     */
    public static void trackPaymentResult(Context applicationContext, OrderResult orderResult, OrderInfo orderInfo, String type, String resultStr, String reason) {
        try {
            JSONObject orderJson = buildOrderJson(orderResult, orderInfo);
            orderJson.put("pay_type", type);
            orderJson.put("result", resultStr);
            orderJson.put("reason", reason);
            AnalyticsTracker.track(applicationContext, "payment_result", orderJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回支付结果，参数为null时沿用最近记录的订单、订单信息和支付方式
     */
    public static void trackReturnPaymentResult(Context applicationContext, OrderResult orderResult, OrderInfo orderInfo, String type, String resultStr, String reason) {
        try {
            // Each argument falls back on its own. Example: after trackClickBuyGoods(r1, infoA),
            // trackClickPayment(r1, infoA, "card") and trackOrderChannelOrder(r2, infoA, ...), a
            // call with all three null sends r2's goods fields, infoA's cpOrder and pay_type
            // "card". Right after trackClickBuyGoods, the pay type and result fallbacks are still
            // null.
            OrderResult result = orderResult == null ? lastOrderResult : orderResult;
            OrderInfo info = orderInfo == null ? lastOrderInfo : orderInfo;
            String payType = type == null ? lastPayType : type;
            JSONObject orderJson = buildOrderJson(result, info);
            orderJson.put("pay_type", payType);
            orderJson.put("result", resultStr);
            orderJson.put("reason", reason);
            AnalyticsTracker.track(applicationContext, "return_payment_result", orderJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 角色创建成功
     */
    public static void trackCreateRole(Context applicationContext, RoleInfo roleInfo) {
        // Role keys are filled with empty strings when roleInfo is null, the same way
        // buildUserJson fills them.
        JSONObject properties = new JSONObject();
        try {
            if (roleInfo != null) {
                properties.put("role_id", roleInfo.getRoleId());
                properties.put("role_name", roleInfo.getRoleName());
                properties.put("role_level", roleInfo.getRoleLevel());
                properties.put("server_id", roleInfo.getServerId());
                properties.put("server_name", roleInfo.getServerName());
            } else {
                properties.put("role_id", "");
                properties.put("role_name", "");
                properties.put("role_level", "");
                properties.put("server_id", "");
                properties.put("server_name", "");
            }
            AnalyticsTracker.track(applicationContext, "create_role_success", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk生成channel订单
     */

    public static void trackGoodsChannelOrder(Context applicationContext, GoodsOrder orderResult, OrderInfo orderInfo, String payType,
                                              String result, String reason) {

        // Sends the same generate_channel_order event name as trackOrderChannelOrder. It does not
        // update lastOrderResult, so it never feeds the return-payment fallback.
        try {
            JSONObject orderPayPop = buildChannelOrderJson(orderResult, orderInfo);
            orderPayPop.put("pay_type", payType);
            orderPayPop.put("result", result);
            orderPayPop.put("reason", reason);
            AnalyticsTracker.track(applicationContext, "generate_channel_order", orderPayPop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户选择登录方式
     */
    public static void trackChoiceLoginType(Context applicationContext, String loginType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("login_type", loginType);
            AnalyticsTracker.track(applicationContext, "choice_login_type", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户登录成功
     */
    public static void trackUserLoginSuccess(Context applicationContext, String loginType, String type, String isSuccess, String reason) {
        try {
            JSONObject properties = new JSONObject();
            // All four values are sent as given strings; a null one is left out of the event.
            properties.put("login_type", loginType);
            properties.put("type", type);
            properties.put("is_success", isSuccess);
            properties.put("reason", reason);
            AnalyticsTracker.track(applicationContext, "user_login_success", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 协议界面选择是否同意
     */
    public static void trackUserDealResult(Context applicationContext, String type) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("type", type);
            AnalyticsTracker.track(applicationContext, "user_deal_result", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号登录
     */
    public static void trackLoginAccount(Context applicationContext, String loginType, String type, String isSuccess, String reason) {
        try {
            // Same keys as trackUserLoginSuccess but under the login_account event name.
            JSONObject properties = new JSONObject();
            properties.put("login_type", loginType);
            properties.put("type", type);
            properties.put("is_success", isSuccess);
            properties.put("reason", reason);
            AnalyticsTracker.track(applicationContext, "login_account", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
