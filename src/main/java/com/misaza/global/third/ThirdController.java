package com.misaza.global.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misaza.global.api.ApiPath;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.http.ClassCallback;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.RequestUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Logs in and pays through the third parties. Tourist login is the SDK server's own; every other
 * channel goes to the vendors' SDKs, which the app adds as one class implementing Vendor under
 * VENDOR_CLASS, found by name like the analytics library.
 */
public class ThirdController {
    public static final String VENDOR_CLASS = "com.misaza.global.third.vendor.VendorSdks";

    /** The vendors' sign-in, billing, share, init and store-query SDKs. */
    public interface Vendor {
        void login(Activity activity, ThirdChannel channel, OnLoginListener listener);

        void pay(Activity activity, ThirdChannel channel, OrderResult order, OnPayListener listener);

        /** Any other vendor call, by name; null when the vendor has no answer. */
        Object call(Context context, String method, Object... args);
    }

    private static Vendor vendor;

    static synchronized Vendor vendor() {
        if (vendor == null) {
            try {
                vendor = (Vendor) Class.forName(VENDOR_CLASS).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Logger.e("hgsdk", "no vendor SDKs: " + e);
            }
        }
        return vendor;
    }

    /** The vendor's answer, or null when there is no vendor SDK. */
    public static Object callVendor(Context context, String method, Object... args) {
        Vendor v = vendor();
        return v == null ? null : v.call(context, method, args);
    }

    public static void loginThird(Activity activity, ThirdChannel channel, OnLoginListener listener) {
        if (channel == ThirdChannel.TOURIST) {
            touristLogin(activity, listener);
            return;
        }
        Vendor v = vendor();
        if (v == null) {
            listener.onLoginFailed(channel, "unsupported channel: " + channel.getTag());
            return;
        }
        v.login(activity, channel, listener);
    }

    public static void payThird(Activity activity, ThirdChannel channel, OrderResult order, OnPayListener listener) {
        Vendor v = vendor();
        if (v == null) {
            listener.onPayFailed(channel, "unsupported channel: " + channel.getTag());
            return;
        }
        v.pay(activity, channel, order, listener);
    }

    /**
     * The server logs the device's tourist account in. Its LoginInfo is the result's
     * "login_result"; a refusal with code 1 comes the same way, carrying the code and message.
     */
    private static void touristLogin(Activity activity, final OnLoginListener listener) {
        final ThirdChannel channel = ThirdChannel.TOURIST;
        RequestUtil.request(activity, ApiPath.ApiAction.TOURIST_LOGIN.getPath(), new HashMap<>(),
                new ClassCallback<LoginInfo>(LoginInfo.class) {
                    @Override
                    public void onSuccess(LoginInfo info, boolean cached) {
                        listener.onLoginSucceed(channel, new LoginResult(channel)
                                .setAccessToken(info.getAccessToken())
                                .setOpenId(info.getSuid())
                                .setUid(info.getUid())
                                .setUsername(info.getUsername())
                                .putExtra("login_result", info));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (code != 1) {
                            listener.onLoginFailed(channel, msg);
                            return;
                        }
                        LoginInfo refused = new LoginInfo();
                        try {
                            refused.parseJson(new JSONObject().put("code", code).put("msg", msg));
                        } catch (Exception ignored) {
                        }
                        listener.onLoginSucceed(channel, new LoginResult(channel).putExtra("login_result", refused));
                    }
                });
    }

    public static void onResume(Activity activity) {
        callVendor(activity, "onResume");
    }

    public static void onPause(Activity activity) {
        callVendor(activity, "onPause");
    }

    public static void onDestroy(Activity activity) {
        callVendor(activity, "onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        callVendor(activity, "onNewIntent", intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        callVendor(activity, "onActivityResult", requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        callVendor(activity, "onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
