package com.misaza.global.api;

/**
 * The SDK server's address and the path of each action.
 */
public class ApiPath {
    private static String baseUrl;
    /** False when no server address is configured. */
    public static boolean serverReady = false;
    /** True keeps the session alive when a request fails. */
    public static boolean sessionActive = false;

    public static void setBaseUrl(String url) {
        baseUrl = url == null ? null : (url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
        serverReady = baseUrl != null;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public enum ApiAction {
        INIT("/sdk/init"),
        TOURIST_LOGIN("/user/tourist"),
        UN_NAME_LOGIN("/user/suid/login"),
        ACCOUNT_PSD_LOGIN("/user/account/login"),
        SET_PWD("/user/password"),
        QUERY_BIND("/user/bind/query"),
        CHECK_REG("/user/third/check"),
        THIRD_LOGIN("/user/third/login"),
        THIRD_BIND("/user/third/bind"),
        UPDATE_AGREEMENT("/sdk/agreement"),
        PAY_TYPE_LIST("/pay/types"),
        PAY_ORDER("/pay/order/google"),
        PAY_ORDER_HMS("/pay/order/hms"),
        PAY_ORDER_VIVO("/pay/order/vivo"),
        PAY_ORDER_OPPO("/pay/order/oppo"),
        PAY_ORDER_ONE_STORE("/pay/order/onestore"),
        PAY_ORDER_BAZAAR("/pay/order/bazaar"),
        PAY_ORDER_MYCARD("/pay/order/mycard"),
        NOTIFY_HMS_ORDER("/pay/notify/hms"),
        NOTIFY_BAZAAR_ORDER("/pay/notify/bazaar");

        private final String path;

        ApiAction(String path) {
            this.path = path;
        }

        /** The action's full url on the configured server. */
        public String getPath() {
            return baseUrl + path;
        }
    }
}
