package com.misaza.global.third.vendor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.misaza.global.domain.OrderResult;
import com.misaza.global.standin.SdkServer;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the vendors' SDKs (Google, Facebook, Twitter, LINE, HMS, OPPO, vivo, AGConnect,
 * Google Play, ONE store, Bazaar), which are not part of this project. Sign-in answers with the
 * account named by the system property vendor.account (cancel when it is unset), its ids computed
 * from the channel and that name. Billing answers unpaid (cancel) unless paid is set; a Google Play
 * purchase stays pending until its success has been handed to the SDK. Shares answer
 * with what they were given, inits and store queries from their input. Sign-in and billing answer
 * on the main thread, as the SDKs do.
 */
public class VendorSdks implements ThirdController.Vendor
{
    /** Billing answers paid when true; only a test sets it. */
    public static volatile boolean paid;
    /**
     * Google Play purchases that were paid and whose success never reached the SDK, by order number;
     * a test may add one.
     */
    public static final List<String> unacknowledged = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void login(Activity activity, ThirdChannel channel, OnLoginListener listener)
    {
        String name = System.getProperty("vendor.account");
        main.post(() -> {
            if (name == null || name.isEmpty()) {
                listener.onLoginCancel(channel);
                return;
            }
            String openId = channel.getTag() + "_" + UUID.nameUUIDFromBytes((channel.getTag() + ":" + name)
                    .getBytes(StandardCharsets.UTF_8)).toString().substring(0, 12);
            listener.onLoginSucceed(channel, new LoginResult(channel)
                    .setAccessToken(UUID.randomUUID().toString())
                    .setOpenId(openId)
                    .setUid(openId)
                    .setUsername(name)
                    .putExtra("channel", channel.getTag()));
        });
    }

    @Override
    public void pay(Activity activity, ThirdChannel channel, OrderResult order, OnPayListener listener)
    {
        main.post(() -> {
            if (!paid) {
                listener.onPayCancel(channel);
                return;
            }
            String orderId = channel.getTag() + "." + UUID.randomUUID();
            String data;
            try {
                data = new JSONObject().put("orderId", orderId).put("productId", order.getGoodsId())
                        .put("developerPayload", order.getCustomMsg()).put("purchaseTime", System.currentTimeMillis())
                        .toString();
            } catch (Exception e) {
                listener.onPayFailed(channel, e.getMessage());
                return;
            }
            if (channel == ThirdChannel.GOOGLE) {
                unacknowledged.add(order.getCustomMsg());
            }
            listener.onPaySucceed(channel, new PayResult(order.getCustomMsg(), order.getAmount(), order.getCurrency(),
                    0, data, SdkServer.sign(data), orderId));
            unacknowledged.remove(order.getCustomMsg());
        });
    }

    @Override
    public Object call(Context context, String method, Object... args)
    {
        switch (method) {
            case "advertisingId":
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
            case "agconnect.init":
                return "agconnect:" + context.getPackageName();
            case "oppo.init":
            case "vivo.init":
            case "twitter.init":
                return method.substring(0, method.indexOf('.')) + ":" + args[0];
            case "facebook.share":
            case "twitter.share":
                StringBuilder shared = new StringBuilder(method.substring(0, method.indexOf('.')));
                for (Object arg : args) {
                    shared.append(':').append(arg instanceof Bitmap
                            ? ((Bitmap) arg).getWidth() + "x" + ((Bitmap) arg).getHeight() : arg);
                }
                return shared.toString();
            case "google.skuDetails":
                List<String> details = new ArrayList<>();
                for (Object sku : (List<?>) args[0]) {
                    details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\"}");
                }
                return details;
            case "google.queryPurchases":
                return new ArrayList<>(unacknowledged);
            default:
                return null;
        }
    }
}
