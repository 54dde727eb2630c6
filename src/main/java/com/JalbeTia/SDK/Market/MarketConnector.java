/*
 * Bridges a game's marketing and analytics calls to MarketSDK and AppsFlyer. When the observed
 * lifecycle owner is created, it builds an MkConfig with third-party keys and initializes
 * MarketSDK with an Application found by reflection. It then reports instance creation to Unity
 * and looks up a static user-id getter on another connector class. Event methods turn a JSON
 * string of parameters into a Bundle of strings before forwarding, and the AppsFlyer and unified
 * paths first push the customer user id through that reflected getter.
 */
package com.JalbeTia.SDK.Market;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.Common.GamePointSDKType;
import com.Common.ManagerType;
import com.Common.SDKDataReturnType;
import com.Common.SendMessageToUnity;
import com.appsflyer.AppsFlyerLib;
import com.misaza.market.MarketSDK;
import com.misaza.market.MkConfig;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketConnector implements DefaultLifecycleObserver{
    
    /**
     * Set by the constructor, so it refers to the most recently built connector and stays null
     * until one is constructed.
     */
    public static MarketConnector Instance;

    /**
     * Reflected static GetCustomUserId of the other connector; stays null when the class or method
     * cannot be found, which makes SetCustomerUserId skip the AppsFlyer call entirely.
     */
    private Method getCustomUserIdMethod;

    @Override
    public void onCreate(LifecycleOwner owner) {
        MkConfig config = new MkConfig();
        config.setLog(true);//Whether to open for log
        config.setDebug(false);//Whether to open to debug
        config.putThirdExtra("af_dev_key", "AF_DEV_KEY");
        config.putThirdExtra("fb_app_id", "FB_APP_ID");
        config.putThirdExtra("adjust_app_token", "ADJ_APP_TOKEN");
        config.putThirdExtra("adjust_charge_event_token", "ADJUST_CHARGE_EVENT_TOKEN");
        config.putThirdExtra("is_auto_track_purchase_event", false);
        config.putThirdExtra("is_fb_track_purchase_event", false);
        // Initialization comes before the Unity notification, so Unity hears of the instance only
        // after MarketSDK has its config.
        MarketSDK.init(getCurApplication(), config);
        // The three routing values are enum ordinals sent as strings, so reordering any of those
        // enums changes what Unity receives.
        SendMessageToUnity.PutDataContent(String.valueOf(ManagerType.Data.ordinal()),String.valueOf(GamePointSDKType.Market.ordinal()), String.valueOf(SDKDataReturnType.CreateInstance.ordinal()), null);
        // The lookup happens only here, so events sent before onCreate runs go out without setting
        // a customer user id.
        ReflexBDCSetCustomerUserIdMethod();
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }

    public MarketConnector(){
        Instance = this;
    }

    private void ReflexBDCSetCustomerUserIdMethod() {
        try {
            Class<?> BDCSDKClass = Class.forName("com.JalbeTia.SDK.BDCSDKConnector");
            getCustomUserIdMethod = BDCSDKClass.getMethod("GetCustomUserId");
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(MarketConnector.class.getSimpleName(), "从BDC实例获取CustomerUserId失败");
        }
    }

    public void sendAppsflyerEvent(String event, String para){
        SetCustomerUserId();
        MarketSDK.sendAppsflyerEvent(event, JsonToBundle(para));
    }
    private void SetCustomerUserId(){
        String CustomerUserId = null;
        if (getCustomUserIdMethod != null) {
            try {
                // Invoked with a null receiver, so GetCustomUserId must be static; if the call
                // fails, CustomerUserId stays null and null is still passed on.
                CustomerUserId = (String)getCustomUserIdMethod.invoke(null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            // Runs before every AppsFlyer and unified event, so a changed id reaches AppsFlyer on
            // the next such event.
            AppsFlyerLib.getInstance().setCustomerUserId(CustomerUserId);
        }
    }
    public String GetAppsFlyerID()
    {
        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(UnityPlayer.currentActivity);
        // Unity always receives a string, empty when AppsFlyer has no id yet.
        if (appsFlyerId == null)
            appsFlyerId ="";
        return appsFlyerId;
    }
    public void sendFirebaseEvent(String event, String para){
        MarketSDK.sendFirebaseEvent(event, JsonToBundle(para));
    }
    public void sendFacebookEvent(String event, String para){
        MarketSDK.sendFacebookEvent(event, JsonToBundle(para));
    }
    public void sendAdjustEvent(String event, String para){
        MarketSDK.sendAdjustEvent(event, JsonToBundle(para));
    }
    public void sendUnifiedEvent(String event, String para){
        SetCustomerUserId();
        MarketSDK.sendUnifiedEvent(event, JsonToBundle(para));
    }
    public static void trackRevenue(String productSku, double pricePayed, String currencyCode) {
        MarketSDK.trackRevenue(productSku, pricePayed, currencyCode);
    }
    /**
     * Every value is stored as a string via getString, e.g. {"level":3} becomes key "level" with
     * value "3". The bundle is created before parsing, so invalid JSON yields the keys added
     * before the failure, or an empty bundle, rather than null.
     */
    private Bundle JsonToBundle(String json){
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            JSONObject datas = new JSONObject(json);
            Iterator<String> iterator = datas.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                bundle.putString(key, datas.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Tries two hidden framework entry points by reflection, ActivityThread.currentApplication and
     * then AppGlobals.getInitialApplication; returns null if both fail.
     */
    public Application getCurApplication() {
        Application application = null;
        try {
            Class<?> activityThreadClass= Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentApplication");
            method.setAccessible(true);
            application = (Application) method.invoke(null);
            Log.d("fw_create", "curApp class1:" + application);
        } catch (Exception e) {
            Log.d("fw_create", "e:" + e.toString());
        }
        // The second lookup runs only when the first threw or returned null.
        if (application != null) {
            return application;
        }
        try {
            Class<?> appGlobalsClass= Class.forName("android.app.AppGlobals");
            Method method = appGlobalsClass.getDeclaredMethod("getInitialApplication");
            method.setAccessible(true);
            application = (Application) method.invoke(null);
            Log.d("fw_create", "curApp class2:" + application);
        } catch (Exception e) {
            Log.d("fw_create", "e:" + e.toString());
        }
        return application;
    }
}
