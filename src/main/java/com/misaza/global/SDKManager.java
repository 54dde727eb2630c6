/*
 * Static entry point that a host game calls for setup, login, account switching, binding, payment,
 * sharing and agreement or version lookups. Most public methods check the activity for null, then
 * run their work inside a try block whose exception handler does nothing, so a failing step simply
 * ends the call without reporting an error. State is shared through the Global singleton, static
 * fields on ConstantUtils and CommonUtils, the static config copy, and two static fields that
 * carry the share-permission flow between calls. init should run first because it fills the shared
 * config and gives Global its context; switchAccount(Activity) reuses the listener stored by the
 * two-argument startLogin. The share methods need the host activity to forward its permission
 * callback to onRequestPermissionsResult.
 */
package com.misaza.global;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.bean.ShareInfo2;
import com.misaza.global.api.ApiPath;
import com.misaza.global.constant.ConfigKeys;
import com.misaza.global.domain.RoleInfo;
import com.misaza.global.global.Global;
import com.misaza.global.listener.IPermissionsPromptListener;
import com.misaza.global.listener.IResultListener;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.listener.IStatusListener;
import com.misaza.global.listener.LoginDlgShowListener;
import com.misaza.global.login.ThirdLoginHelper;
import com.misaza.global.reflect.AGConnectInitializer;
import com.misaza.global.reflect.FacebookHelper;
import com.misaza.global.reflect.GoogleUtil;
import com.misaza.global.reflect.OppoSdkInitializer;
import com.misaza.global.reflect.TwitterHelper;
import com.misaza.global.reflect.VivoSdkInitializer;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.utils.AssertUtil;
import com.misaza.global.utils.CipherUtil;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.ConstantUtils;
import com.misaza.global.utils.FullBuryUtil;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.PreferenceHelper;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.utils.SessionTracker;
import com.misaza.global.utils.StringUtils;
import com.misaza.global.widget.fancybuttons.DeviceInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK对外接口
 */
@SuppressWarnings({"deprecation", "unused"})
public final class SDKManager {
    // Request code for the LINE share permission request; onRequestPermissionsResult compares
    // against it to resume that share, so it must differ from request codes the host activity uses
    // for its own permission requests.
    public final static int LINE_REQUEST_CODE = 887569;
    // Request code for the Twitter share permission request, matched in onRequestPermissionsResult
    // the same way as LINE_REQUEST_CODE; the two values must stay different so each result resumes
    // the right share.
    public final static int TWITTER_REQUEST_CODE = 889143;
    // The single Config instance for the process. init copies the caller's values into it instead
    // of replacing it, so a reference returned earlier by getConfig reflects later init calls, and
    // the other entry points validate this instance.
    private static final Config config = new Config();
    // True once the user has confirmed the second permission prompt in retryRequestPermission; a
    // further denial then goes straight to the settings prompt. Cleared when a new request starts,
    // when the settings prompt shows, or when the retry step throws.
    private static boolean retryRequested = false;
    // Listener from the latest requestSharePermission call, kept statically so the settings prompt
    // can report to it after the dialog closes; a newer share request overwrites it.
    private static IPermissionsPromptListener permissionListener = null;

    //Ignore login clicks repeated within 3.5s
    private static boolean isLoginTooFrequent(long timeStamp) {
        // Example: with the stored timestamp at 10000 ms, a click at 12000 gives 2000 < 3500 and
        // is rejected without updating the stamp, so repeated rejected clicks do not extend the
        // window; a click at 13600 gives 3600, is accepted and becomes the new stamp.
        if (timeStamp - CommonUtils.sLastClickLoginTimeStamp < 3500L) {
            return true;
        }

        // The stamp is written only on acceptance, and the field is shared static state on
        // CommonUtils, so every login entry point that calls this check shares one throttle
        // window.
        CommonUtils.sLastClickLoginTimeStamp = timeStamp;
        return false;
    }

    // Same 3500 ms throttle as the login check, but it keeps its own timestamp on CommonUtils, so
    // a login click does not block a payment click and the reverse.
    private static boolean isPayTooFrequent(long timeStamp) {
        if (timeStamp - CommonUtils.sLastClickPayTimeStamp < 3500L) {
            return true;
        }
        CommonUtils.sLastClickPayTimeStamp = timeStamp;
        return false;
    }

    // Returns false for a null config or when gameId, productCode or productKey is empty, checked
    // in that order so only the first missing field is logged; true only when all three are
    // present.
    private static boolean isConfigValid(Config config) {
        if (null == config) {
            return false;
        }

        // Only one message is built: the first empty field stops the chain, so a config missing
        // both gameId and productKey logs only the gameId message.
        String message;
        if (StringUtils.isEmpty(config.getGameId())) {
            message = "not config [gameId] param";
        } else if (StringUtils.isEmpty(config.getProductCode())) {
            message = "not config [productCode] param";
        } else if (StringUtils.isEmpty(config.getProductKey())) {
            message = "not config [productKey] param";
        } else {
            return true;
        }

        Logger.e("mConfig", message);
        return false;
    }

    // Only the first entry of the server array becomes the base URL. A null or empty array clears
    // the base URL and returns false, which later makes init mark the server as not ready.
    private static boolean applyUrlServers(String[] urlServers) {
        if (null != urlServers && urlServers.length > 0) {
            ApiPath.setBaseUrl(urlServers[0]);
            return true;
        }
        ApiPath.setBaseUrl(null);
        return false;
    }

    /**
     * 初始化
     *
     * @param activity context，global的getinstant内会使用
     */
    public static void init(Activity activity, Config config) {
        // Fails before the try block, so a null activity surfaces to the caller, unlike errors in
        // the steps below, which are swallowed.
        AssertUtil.checkNotNull(activity, "activity");

        try {
            isConfigValid(config);

            // Copies into the static instance rather than storing the caller's object, so later
            // changes the caller makes to its own Config do not reach the SDK until init is called
            // again.
            Config mConfig = SDKManager.config;
            mConfig.copyFrom(config);

            String[] urlServers = mConfig.getUrlServer();
            // The length check means an absent or empty server list leaves whatever base URL
            // ApiPath already holds instead of clearing it.
            if (null != urlServers && urlServers.length > 0) {
                applyUrlServers(urlServers);
            }

            Context applicationContext = activity.getApplicationContext();
            // Global receives the application context, not the activity, so the stored reference
            // outlives the activity passed in.
            Global global = Global.getInstance();
            global.setApplicationContext(applicationContext);
            global.setConfig(mConfig);

            // Logger is initialised only after Global has its context and config.
            Logger.init(applicationContext);
            Logger.d(config.toString());

            // With no base URL in effect, the server is flagged not ready and the session tracker
            // is reset, so no previous session state is carried into a run without a server.
            if (TextUtils.isEmpty(ApiPath.getBaseUrl())) {
                ApiPath.serverReady = false;

                SessionTracker.getInstance().reset();
            }

            //配置第三方接入参数
            ThirdLoginHelper.initSdk(activity);

            // Twitter is initialised only when both TWITTER_KEY and TWITTER_SECRET are present in
            // the third-party map; each value is turned into a string with toString, so a present
            // key with a null value throws and skips the remaining init steps.
            Map<String, Object> thirdConfigMap = mConfig.getThirdConfig();
            if (thirdConfigMap.containsKey("TWITTER_KEY")
                    && thirdConfigMap.containsKey("TWITTER_SECRET")) {
                TwitterHelper.init(activity,
                        mConfig.getThirdConfig().get("TWITTER_KEY").toString(),
                        mConfig.getThirdConfig().get("TWITTER_SECRET").toString());
            }

            FullBuryUtil.buryApi(activity, "hg_outer_init_call");

            // Last step of init; an exception in any earlier step jumps to the empty handler and
            // this timer is not started.
            GoogleUtil.startQueryTimer(activity);
        } catch (Exception ignored) {
        }
    }

    // Sends the SDK type and version name as dynamic identifiers to the analytics endpoint and
    // then registers game properties; it does not depend on init having run.
    public static void startAnalyze(Context context) {
        Map<String, String> dynId = new HashMap<>();
        dynId.put("sdk_type", "hg_sdk");
        dynId.put("sdk_version", getVersionName());
        String sdkAnalyze = "https://data-track-global.example/v2/md/android/data";
        AnalyticsTracker.trackGlobalDataApi(context, sdkAnalyze, dynId, 15, true);
        AnalyticsTracker.registerGameProperties(context);
    }

    /**
     * 弹出登陆界面
     *
     * @param sLoginContext
     */
    public static void startLogin(Activity sLoginContext, OnResultListener sOnLoginListener) {
        AssertUtil.checkNotNull(sLoginContext, "activity");
        try {
            // A second call within the throttle window returns before any tracking, so the bury
            // event and login-click tracking below are recorded only for accepted clicks.
            if (isLoginTooFrequent(System.currentTimeMillis())) {
                return;
            }

            FullBuryUtil.buryApi(sLoginContext, "hg_outer_login_call");
            AnalyticsTracker.trackLoginClick(sLoginContext);
            isConfigValid(config);

            Global global = Global.getInstance();
            // Clears any earlier login result so that the result reported to the new listener
            // comes from this attempt.
            global.setLoginResult(null);
            global.setApplicationContext(sLoginContext.getApplicationContext());
            global.setOnLoginListener(sOnLoginListener);

            // Only this overload stores the listener on ConstantUtils.sOnLoginListener;
            // switchAccount(Activity) reads it later and does nothing while it is still null.
            ConstantUtils.sLoginContext = sLoginContext;
            ConstantUtils.sOnLoginListener = sOnLoginListener;
            HgActivity.launch(sLoginContext, 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取gadId
     */
    public static void getGAID(Context context, IResultListener listener) {
        CommonUtils.getGAID(context, listener);
    }

    /**
     * 弹出第三方登陆界面
     *
     * @param sLoginContext
     */
    public static void startLogin(Activity sLoginContext, int loginType, OnResultListener sOnLoginListener) {
        // Third-party login variant: the login type chooses the channel, and HgActivity is
        // launched with it alongside the fixed value 3.
        AssertUtil.checkNotNull(sLoginContext, "activity");
        try {
            if (isLoginTooFrequent(System.currentTimeMillis())) {
                return;
            }

            isConfigValid(config);

            Global global = Global.getInstance();
            // Unlike the two-argument overload, this also clears the unregistered login result, so
            // neither result from a previous attempt is reported to the new listener.
            global.setLoginResult(null);
            global.setUnRegLoginResult(null);
            global.setApplicationContext(sLoginContext.getApplicationContext());
            global.setOnLoginListener(sOnLoginListener);

            // Stores the context but not the listener on ConstantUtils, so switchAccount(Activity)
            // cannot pick up a listener set only through this overload.
            ConstantUtils.sLoginContext = sLoginContext;

            AnalyticsTracker.trackLoginClick(sLoginContext);

            HgActivity.launchWithThird(sLoginContext, 3, loginType);
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断上次登陆方式，直接完成登陆
     *
     * @param sLoginContext
     */
    public static void quickLogin(Activity sLoginContext, OnResultListener sOnLoginListener) {
        Log.d("hgsdk", "quickLogin");
        AssertUtil.checkNotNull(sLoginContext, "activity");

        try {
            isConfigValid(config);

            ConstantUtils.sLoginContext = sLoginContext;
            // Replays the stored login type; on a fresh install nothing is stored and the default
            // makes it a tourist login. Each branch delegates to a method that applies its own
            // throttle, so this method has no throttle of its own.
            int lgk = ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.LOGIN_TYPE, ThirdChannel.TOURIST.getValueInt());
            Log.d("hgsdk", "quickLogin...lgk:" + lgk);
            if (lgk == ThirdChannel.TOURIST.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if tourist");
                startLogin(sLoginContext, ThirdChannel.TOURIST.getValueInt(), sOnLoginListener);
            } else if (lgk == 6) {
                Log.d("hgsdk", "quickLogin...if suid");
                startLoginWithSuid(sLoginContext,
                        ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.SUID),
                        CipherUtil.decryptWithKeystore(ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.SUID_PASSWORD)),
                        sOnLoginListener);
            } else if (lgk == 9) {
                Log.d("hgsdk", "startTouristLogin...if account");
                startLoginWithAccount(sLoginContext,
                        ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.ACCOUNT),
                        CipherUtil.decryptWithKeystore(ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.PASSWORD)),
                        sOnLoginListener);
            } else if (lgk == ThirdChannel.GOOGLE.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if google");
                startLogin(sLoginContext, ThirdChannel.GOOGLE.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.FB.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if fb");
                startLogin(sLoginContext, ThirdChannel.FB.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.TWITTER.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if twitter");
                startLogin(sLoginContext, ThirdChannel.TWITTER.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.LINE.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if line");
                startLogin(sLoginContext, ThirdChannel.LINE.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.HMS_LOGIN.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if hms_login");
                startLogin(sLoginContext, ThirdChannel.HMS_LOGIN.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.OPPO_LOGIN.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if oppo_login");
                startLogin(sLoginContext, ThirdChannel.OPPO_LOGIN.getValueInt(), sOnLoginListener);
            } else {
                // Any other stored value is only logged: no login runs and the listener is never
                // called.
                Log.d("hgsdk", "quickLogin...else");
            }

            // Recorded after the branch runs, whether or not a login was started, unless an
            // exception was thrown first.
            FullBuryUtil.buryApi(sLoginContext, "hg_outer_quick_login_call");
        } catch (Exception ignored) {
        }
    }

    /**
     * 以account和password[前端输入]，直接完成登陆
     *
     * @param sLoginContext
     * @param account
     * @param password
     * @param sOnLoginListener
     */
    public static void startLoginWithAccount(Activity sLoginContext,
                                             String account,
                                             String password,
                                             OnResultListener sOnLoginListener) {
        Logger.d("hgsdk", "startLoginWithAccount");
        AssertUtil.checkNotNull(sLoginContext, "activity");

        try {
            // The throttle runs before the input checks, so a click with an empty field still uses
            // up the 3.5 s window and a corrected retry right after it is dropped.
            if (isLoginTooFrequent(System.currentTimeMillis())) {
                Logger.d("hgsdk", "startLoginWithAccount...return 1");
                return;
            }

            // Empty input is reported to the user by toast only; the listener receives nothing in
            // this case.
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(sLoginContext,
                        sLoginContext.getString(ResUtils.id(sLoginContext, R.string.hg_str_input_account_hint)),
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(password)) {
                Toast.makeText(sLoginContext,
                        sLoginContext.getString(ResUtils.id(sLoginContext, R.string.hg_str_input_password_hint)),
                        Toast.LENGTH_LONG).show();
                return;
            }

            isConfigValid(config);

            ConstantUtils.sLoginContext = sLoginContext;

            // The login request itself is handed to ThirdLoginHelper with the caller's listener;
            // the login click is tracked only after that call returns without throwing.
            ThirdLoginHelper.loginWithAccount(sLoginContext, account, password, sOnLoginListener);

            AnalyticsTracker.trackLoginClick(sLoginContext);
        } catch (Exception ignored) {
        }
    }

    /**
     * 以suid和suid password[前端输入]，直接完成登陆
     *
     * @param sLoginContext
     * @param suid
     * @param suidPassword
     * @param sOnLoginListener
     */
    public static void startLoginWithSuid(Activity sLoginContext,
                                          String suid,
                                          String suidPassword,
                                          OnResultListener sOnLoginListener) {
        AssertUtil.checkNotNull(sLoginContext, "activity");

        try {
            // Shares the login throttle with the other login entry points, so calling this right
            // after startLogin is ignored.
            if (isLoginTooFrequent(System.currentTimeMillis())) {
                return;
            }

            if (TextUtils.isEmpty(suid)) {
                Toast.makeText(sLoginContext,
                        sLoginContext.getString(ResUtils.id(sLoginContext, R.string.hg_str_suid_login_id_hint)),
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(suidPassword)) {
                Toast.makeText(sLoginContext,
                        sLoginContext.getString(ResUtils.id(sLoginContext, R.string.hg_str_suid_login_psd_hint)),
                        Toast.LENGTH_LONG).show();
                return;
            }

            isConfigValid(config);

            ConstantUtils.sLoginContext = sLoginContext;

            // Passes the suid as the user name; the listener goes straight to ThirdLoginHelper
            // instead of being stored on Global.
            ThirdLoginHelper.loginWithUsername(sLoginContext, suid, suidPassword, sOnLoginListener);

            AnalyticsTracker.trackLoginClick(sLoginContext);
        } catch (Exception ignored) {
        }
    }

    /**
     * facebook回传，请在activity的onActivityResult中调用
     *
     * @param activity
     * @param data
     */
    public static void onFBActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        // Forwards the activity result to the Facebook helper; the context argument is not used.
        try {
            FacebookHelper.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
    }

    /**
     * 执行支付动作
     *
     * @param orderInfo -order订单需求数据
     */
    public static void startPay(Activity activity, OrderInfo orderInfo, OnResultListener paylistener) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            // Payment throttle: a second tap within 3500 ms returns with no tracking and no
            // callback.
            if (isPayTooFrequent(System.currentTimeMillis())) {
                return;
            }

            // The click and bury events are recorded before the login check, so purchases that are
            // refused for lack of login still appear in both.
            AnalyticsTracker.trackClickBuyGoods(activity, null, orderInfo);

            FullBuryUtil.buryApi(activity,
                    "hg_outer_pay_call",
                    "cpOrder",
                    orderInfo.getCpOrder(),
                    "userId",
                    orderInfo.getGameUserId());

            isConfigValid(config);

            Global global = Global.getInstance();

            // When the user is not logged in, the listener gets an Intent with state -2 and msg
            // "need login", and the failed result is tracked; with a null listener the call
            // returns silently.
            if (!global.isLogin()) {
                if (null != paylistener) {
                    Intent intent = new Intent();
                    intent.putExtra("state", -2);
                    intent.putExtra("msg", "need login");

                    paylistener.onResult(intent);

                    AnalyticsTracker.trackReturnPaymentResult(activity, null, orderInfo,
                            null, "0", "need login");
                }
                return;
            }

            //set global listener of sdkapi for pay
            global.setOnPayListener(paylistener);
            // The pay listener is stored on Global before the payment screen starts, so that
            // screen can report its result through it.
            global.setApplicationContext(activity.getApplicationContext());

            // Launching HgActivity with the value 2 and the order is the only step that starts the
            // payment itself; everything before it is validation and tracking.
            HgActivity.launchWithData(activity, 2, orderInfo);
        } catch (Exception ignored) {
        }
    }

    /**
     * 弹出注册界面
     *
     * @param activity
     */
    public static void registerAccount(Activity activity, OnResultListener onResultListener) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            isConfigValid(config);

            // Resets the login result and installs the caller's listener before completing the
            // unregistered login, so the listener receives the result of this registration.
            Global global = Global.getInstance();
            global.setLoginResult(null);
            global.setOnLoginListener(onResultListener);
            ThirdLoginHelper.completeUnRegLogin(activity);
        } catch (Exception ignored) {
        }
    }

    /**
     * 弹出suid设置密码界面
     *
     * @param activity
     */
    @Deprecated
    public static void setPasswordWithUI(Activity activity) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            // Without a stored login result, only a toast is shown and the screen is not opened.
            if (null == Global.getInstance().getLoginResult()) {
                Toast.makeText(activity,
                        activity.getString(ResUtils.id(activity, R.string.hg_str_login_before)),
                        Toast.LENGTH_LONG).show();
                return;
            }

            HgActivity.launch(activity, 8);
        } catch (Exception ignored) {
        }
    }

    /**
     * 弹出suid登陆界面
     *
     * @param activity
     */
    public static void suidLogin(Activity activity, OnResultListener onResultListener) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            isConfigValid(config);

            Global global = Global.getInstance();
            global.setApplicationContext(activity.getApplicationContext());
            // Stores the listener as the suid-password listener instead of the login listener, so
            // a result from this screen goes to the caller and not to a listener left over from
            // startLogin.
            global.setSuidPasswordListener(onResultListener);
            HgActivity.launch(activity, 7);
            AnalyticsTracker.trackLoginClick(activity);
        } catch (Exception ignored) {
        }
    }

    /**
     * 弹出account密码登陆界面
     *
     * @param activity
     */
    public static void accountPasswordLogin(Activity activity, OnResultListener onResultListener) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            isConfigValid(config);

            Global global = Global.getInstance();
            global.setApplicationContext(activity.getApplicationContext());
            global.setAccountPasswordListener(onResultListener);
            HgActivity.launch(activity, 9);
        } catch (Exception ignored) {
        }
    }

    /**
     * 弹出suid设置密码界面
     *
     * @param activity
     */
    public static void setSuidPassword(Activity activity, IStatusListener suidPasswordListener) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            if (null == Global.getInstance().getLoginResult()) {
                Toast.makeText(activity,
                        activity.getString(ResUtils.id(activity, R.string.hg_str_login_before)),
                        Toast.LENGTH_LONG).show();
                return;
            }


            // Installs the caller's status listener only after the login check, so a rejected call
            // leaves any earlier listener in place.
            Global.getInstance().setStatusListener(suidPasswordListener);

            HgActivity.launch(activity, 8);
        } catch (Exception ignored) {
        }
    }

    /**
     * account设置密码
     *
     * @param activity
     * @param password
     */
    public static void setAccountPassword(Activity activity, String password, OnResultListener onResultListener) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            isConfigValid(config);

            ThirdLoginHelper.setPassword(activity, password, onResultListener);
        } catch (Exception ignored) {
        }
    }

    /**
     * 弹出suid登陆界面
     *
     * @param activity
     */
    @SuppressWarnings({"unused"})
    @Deprecated
    public static void switchAccountWithUI(Activity activity, OnResultListener listener) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            isConfigValid(config);

            Global global = Global.getInstance();
            global.setApplicationContext(activity.getApplicationContext());
            global.setSuidPasswordListener(listener);
            HgActivity.launch(activity, 7);
        } catch (Exception ignored) {
        }
    }

    /**
     * 弹出switchAccount界面
     *
     * @param activity
     */
    public static void switchAccount(Activity activity) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            // Depends on the listener saved by the two-argument startLogin; without it the method
            // logs an error and opens nothing.
            if (null == ConstantUtils.sOnLoginListener) {
                Logger.e("LoginListener is null, return");
                return;
            }

            isConfigValid(config);

            Global global = Global.getInstance();
            // Clears the login result and puts the saved listener back on Global before launching,
            // so the switched-in account is reported to the same listener that received the first
            // login.
            global.setLoginResult(null);
            global.setApplicationContext(activity.getApplicationContext());
            global.setOnLoginListener(ConstantUtils.sOnLoginListener);

            HgActivity.launch(activity, 6);

            //track
            AnalyticsTracker.trackSwitchAccount(activity);
        } catch (Exception ignored) {
        }
    }

    /**
     * switch account with third list
     *
     * @param activity
     * @param loginType
     * @param sOnLoginListener
     */
    public static void switchAccount(Activity activity, int loginType, OnResultListener sOnLoginListener) {
        AssertUtil.checkNotNull(activity, "activity");


        try {
            isConfigValid(config);

            Global global = Global.getInstance();
            global.setLoginResult(null);
            global.setUnRegLoginResult(null);
            global.setApplicationContext(activity.getApplicationContext());
            global.setOnLoginListener(sOnLoginListener);

            // Unlike switchAccount(Activity), this overload takes the listener directly and does
            // not need an earlier startLogin call.
            HgActivity.launchWithThird(activity, 5, loginType);
        } catch (Exception ignored) {
        }
    }

    //touristlogin-suid password-suidloginwihaccount[get lgk]
    @SuppressWarnings({"unused", "ConstantConditions"})
    @Deprecated
    public static void startJpVLogin(Activity sLoginContext, OnResultListener sOnLoginListener) {
        Log.d("hgsdk", "startJpVLogin");
        AssertUtil.checkNotNull(sLoginContext, "activity");

        try {
            isConfigValid(config);

            ConstantUtils.sLoginContext = sLoginContext;
            // Same replay as quickLogin, except that stored Google and Facebook login types fall
            // through to the else branch, where nothing happens, and no bury event is recorded
            // afterwards.
            int lgk = ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.LOGIN_TYPE, ThirdChannel.TOURIST.getValueInt());
            Log.d("hgsdk", "startJpVLogin...lgk:" + lgk);
            if (lgk == ThirdChannel.TOURIST.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if tourist");
                startLogin(sLoginContext, ThirdChannel.TOURIST.getValueInt(), sOnLoginListener);
            } else if (lgk == 6) {
                Log.d("hgsdk", "startJpVLogin...if suid");
                startLoginWithSuid(sLoginContext,
                        ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.SUID),
                        CipherUtil.decryptWithKeystore(ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.SUID_PASSWORD)),
                        sOnLoginListener);
            } else if (lgk == 9) {
                Log.d("hgsdk", "startTouristLogin...if account");
                startLoginWithAccount(sLoginContext,
                        ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.ACCOUNT),
                        CipherUtil.decryptWithKeystore(ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.PASSWORD)),
                        sOnLoginListener);
            } else if (lgk == ThirdChannel.TWITTER.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if twitter");
                startLogin(sLoginContext, ThirdChannel.TWITTER.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.LINE.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if line");
                startLogin(sLoginContext, ThirdChannel.LINE.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.HMS_LOGIN.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if hms_login");
                startLogin(sLoginContext, ThirdChannel.HMS_LOGIN.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.OPPO_LOGIN.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if oppo_login");
                startLogin(sLoginContext, ThirdChannel.OPPO_LOGIN.getValueInt(), sOnLoginListener);
            } else {
                Log.d("hgsdk", "startJpVLogin...else");
            }
        } catch (Exception ignored) {
        }
    }

    //touristlogin-suid password-suidloginwihaccount[get lgk]
    @SuppressWarnings({"unused", "ConstantConditions"})
    @Deprecated
    public static void startTouristLogin(Activity sLoginContext, OnResultListener sOnLoginListener) {
        Log.d("hgsdk", "startTouristLogin");
        AssertUtil.checkNotNull(sLoginContext, "activity");

        try {
            isConfigValid(config);

            ConstantUtils.sLoginContext = sLoginContext;
            // Identical in behaviour to startJpVLogin: tourist, suid, account, Twitter, LINE, HMS
            // and OPPO types are replayed, and any other stored value is only logged.
            int lgk = ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.LOGIN_TYPE, ThirdChannel.TOURIST.getValueInt());
            Log.d("hgsdk", "startTouristLogin...lgk:" + lgk);
            if (lgk == ThirdChannel.TOURIST.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if tourist");
                startLogin(sLoginContext, ThirdChannel.TOURIST.getValueInt(), sOnLoginListener);
            } else if (lgk == 6) {
                Log.d("hgsdk", "startTouristLogin...if suid");
                startLoginWithSuid(sLoginContext,
                        ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.SUID),
                        CipherUtil.decryptWithKeystore(ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.SUID_PASSWORD)),
                        sOnLoginListener);
            } else if (lgk == 9) {
                Log.d("hgsdk", "startTouristLogin...if account");
                startLoginWithAccount(sLoginContext,
                        ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.ACCOUNT),
                        CipherUtil.decryptWithKeystore(ConfigUtil.readConfigFromSharedPreferences(sLoginContext, ConfigKeys.PASSWORD)),
                        sOnLoginListener);
            } else if (lgk == ThirdChannel.TWITTER.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if twitter");
                startLogin(sLoginContext, ThirdChannel.TWITTER.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.LINE.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if line");
                startLogin(sLoginContext, ThirdChannel.LINE.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.HMS_LOGIN.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if hms_login");
                startLogin(sLoginContext, ThirdChannel.HMS_LOGIN.getValueInt(), sOnLoginListener);
            } else if (lgk == ThirdChannel.OPPO_LOGIN.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if oppo_login");
                startLogin(sLoginContext, ThirdChannel.OPPO_LOGIN.getValueInt(), sOnLoginListener);
            } else {
                Log.d("hgsdk", "startTouristLogin...else");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取绑定信息
     *
     * @param activity
     * @param sOnLoginListener
     */
    public static void getBindState(Activity activity, OnResultListener sOnLoginListener) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            isConfigValid(config);

            // Hands the query to ThirdLoginHelper; the bind state arrives through the listener,
            // not as a return value.
            ThirdLoginHelper.queryBindState(activity, sOnLoginListener);
        } catch (Exception ignored) {
        }
    }

    /**
     * 进入绑定卡片界面
     *
     * @param activity
     */
    public static void startBind(Activity activity) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            HgActivity.launch(activity, 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * 直接绑定第三方账号
     *
     * @param activity
     */
    public static void startBind(Activity activity, int loginType, OnResultListener sOnLoginListener) {
        AssertUtil.checkNotNull(activity, "activity");

        try {
            // Stores the listener as the bind listener rather than the login listener, so binding
            // does not replace the callback of an active login flow.
            Global.getInstance().setOnBindListener(sOnLoginListener);
            HgActivity.launchWithThird(activity, 4, loginType);
        } catch (Exception ignored) {
        }
    }

    /**
     * fb绑定账号
     *
     * @param activity
     * @param sOnLoginListener
     */
    public static void bindFacebook(Activity activity, OnResultListener sOnLoginListener) {
        // bindFacebook, bindGoogle, bindTwitter and bindLine differ only in the channel value
        // passed to startBind.
        startBind(activity, ThirdChannel.FB.getValueInt(), sOnLoginListener);
    }

    /**
     * google绑定账号
     *
     * @param activity
     * @param sOnLoginListener
     */
    public static void bindGoogle(Activity activity, OnResultListener sOnLoginListener) {
        startBind(activity, ThirdChannel.GOOGLE.getValueInt(), sOnLoginListener);
    }

    /**
     * twitter绑定账号
     *
     * @param activity
     * @param sOnLoginListener
     */
    public static void bindTwitter(Activity activity, OnResultListener sOnLoginListener) {
        startBind(activity, ThirdChannel.TWITTER.getValueInt(), sOnLoginListener);
    }

    /**
     * line绑定账号
     *
     * @param activity
     */
    public static void bindLine(Activity activity, OnResultListener sOnLoginListener) {
        startBind(activity, ThirdChannel.LINE.getValueInt(), sOnLoginListener);
    }

    /**
     * 广发角色卡片信息
     *
     * @param activity
     * @param roleInfo
     */
    public static void setRoleInfo(Activity activity, RoleInfo roleInfo) {
        // Stores the role on Global before tracking, so later SDK calls can read the latest role;
        // each call replaces the previously stored role.
        Global.getInstance().setRoleInfoResult(roleInfo);
        //track
        AnalyticsTracker.trackCreateRole(activity, roleInfo);
        FullBuryUtil.buryApi(activity, "hg_outer_set_role_info");
    }

    /**
     * 获取当前配置
     */
    public static Config getConfig() {
        // Returns the shared static instance itself, so changes made by the caller reach the SDK
        // directly without another init call.
        return config;
    }

    /**
     * 获取sdk的版本日期
     */
    public static String getVersionDate() {
        return "20211208_1346";
    }

    /**
     * 获取sdk的版本名称
     */
    public static String getVersionName() {
        return "4.3.4";
    }

    /**
     * 获取sdk的版本号
     */
    public static int getVersionCode() {
        return 434;
    }

    /**
     * 获取sdk的版本描述
     */
    public static String getVersionDesc() {
        return "v4.3.4-20211208_1346";
    }

    /**
     * 初始化oppo
     *
     * @param context
     */
    public static void initOppoSdk(Context context, String oppoSecret) {
        // An empty secret is only logged and OppoSdkInitializer is not called; initVivoSdk follows
        // the same rule for its id.
        Logger.d("hgsdk", "initOppoSdk");
        if (TextUtils.isEmpty(oppoSecret)) {
            Logger.d("hgsdk", "oppo app secret is empty");
            return;
        }

        OppoSdkInitializer.init(context, oppoSecret);
    }

    public static void setLogoWithName(String name) {
        CommonUtils.setLogoWithName(name);
    }

    //初始化vivo
    public static void initVivoSdk(Context context, String vivoId) {
        Logger.d("hgsdk", "initVivoSdk");
        if (TextUtils.isEmpty(vivoId)) {
            Logger.d("hgsdk", "vivo app id is empty");
            return;
        }

        VivoSdkInitializer.init(context, vivoId);
    }

    public static void setShowTouristButton(boolean showTourist) {
        Global.getInstance().setShowTouristButton(showTourist);
    }


    public static void setLoginDlgShowListener(LoginDlgShowListener listener) {
        Global.getInstance().setLoginDlgShowListener(listener);
    }

    /**
     * 分享line
     *
     * @param activity Activity
     * @param bitmap Bitmap
     * @param listener IPermissionsPromptListener
     */
    public static void lineShare(Activity activity, Bitmap bitmap, IPermissionsPromptListener listener){
        // A null activity is caught here and only logged, so lineShare returns quietly instead of
        // throwing like most entry points.
        try {
            AssertUtil.checkNotNull(activity, "activity");
        } catch (Exception e) {
            Log.d("sdk", "lineShare exception:" + e.getMessage());

            return;
        }

        try {
            // The permission prompt runs only when a listener is given. onRequestPermissionsResult
            // calls back with a null listener after the permission is granted, which skips this
            // branch and proceeds straight to sharing.
            if( (!DeviceInfoUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (null != listener)) {
                requestSharePermission(activity, bitmap, LINE_REQUEST_CODE, listener);

                return;
            }

            Log.d("hgsdk", "lineShare");
            isConfigValid(config);

            // If the LINE package is absent, a toast is shown and nothing is shared.
            boolean installedLine = CommonUtils.isContainPkgName(activity, "jp.naver.line.android");
            if (!installedLine) {
                int loginToastReourceId = ResUtils.id(activity, R.string.hg_str_share_not_install_line_prompt);
                CommonUtils.showToast(activity, activity.getString(loginToastReourceId), Toast.LENGTH_LONG);
            } else {
                ComponentName comp = null;
                boolean containHostName = false;
                try {
                    // Reads the installed LINE version to choose the share target activity.
                    PackageInfo info = activity.getPackageManager().getPackageInfo("jp.naver.line.android", 0);
                    if (null != info) {
                        String version = info.versionName;
                        String[] versionParts = version.split("\\.");
                        // Example: versionName "7.19.1" splits into "7", which is below 8 and
                        // selects SelectChatActivity; "10.2.0" gives 10 and selects the launch
                        // activity. A non-numeric first part makes parseInt throw, and the outer
                        // handler abandons the share.
                        if (versionParts.length > 0) {
                            int majorVersion = Integer.parseInt(versionParts[0]);
                            containHostName = majorVersion < 8;
                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // A missing package record falls back to the newer target activity.
                    containHostName = false;

                }

                if (containHostName) {
                    comp = new ComponentName("jp.naver.line.android",
                            "jp.naver.line.android.activity.selectchat.SelectChatActivity");
                } else {
                    comp = new ComponentName("jp.naver.line.android",
                            "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");

                // The bitmap is written to the shared image store with the current time in
                // milliseconds as its title, and the returned path string is parsed into the
                // stream Uri; this write is why the storage permission is requested first.
                String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, Long.toString(System.currentTimeMillis()), "description");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                // NEW_TASK lets the share screen start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setComponent(comp);
                // Starts the activity only if the explicit component resolves; otherwise the share
                // is silently skipped instead of failing to start an unknown activity.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    Log.d("hgsdk", "lineShare startActivity");
                    activity.startActivity(intent);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * line登录
     *
     * @param activity
     * @param sOnLoginListener
     */
    public static void lineLogin(Activity activity, OnResultListener sOnLoginListener) {
        startLogin(activity, ThirdChannel.LINE.getValueInt(), sOnLoginListener);
    }

    /**
     * 分享twiiter
     *
     * @param activity Activity
     * @param bitmap Bitmap
     * @param listener IPermissionsPromptListener
     */
    public static void twitterShare(Activity activity, Bitmap bitmap, IPermissionsPromptListener listener){
        try {
            Log.d("hgsdk", "twitterShare");
            // Unlike lineShare, a null activity here falls into the shared empty handler with the
            // rest of the body.
            AssertUtil.checkNotNull(activity, "activity");

            // Same rule as lineShare: with a null listener the permission check is skipped, which
            // is how the resumed share after a grant avoids prompting again.
            if ((!DeviceInfoUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) && (null != listener)){
                requestSharePermission(activity, bitmap, TWITTER_REQUEST_CODE, listener);

                return;
            }

            Log.d("hgsdk", "twitterShare...do share");
            TwitterHelper.share(activity, bitmap, listener);
        } catch (Exception ignored) {
        }
    }

    public static void requestSharePermission(Activity activity, Bitmap bitmap, final int requestCode, IPermissionsPromptListener listener){
        Log.d("hgsdk", "requestSharePermission");

        // Kept statically so showSettingPrompt, which runs later from another callback, can still
        // report to this listener.
        SDKManager.permissionListener = listener;

        // Once the user has denied with no further rationale, retryRequestPermission stores this
        // flag; afterwards no system request is made: the listener gets 0 and a toast points to
        // settings.
        boolean notConfirmForever = PreferenceHelper.getBoolean(activity,"notConfirmForever", false);
        if (notConfirmForever){
            if(null != SDKManager.permissionListener){
                SDKManager.permissionListener.onResult(0);
            }

            int tipsId = ResUtils.id(activity,R.string.hg_str_share_permission_prompt);
            CommonUtils.showToast(activity, activity.getString(tipsId), Toast.LENGTH_LONG);

            return;
        }

        String permissionMsg = activity.getString(ResUtils.id(activity,R.string.hg_str_request_prompt));

        // A non-cancelable explanation dialog comes first; only its confirm button issues the
        // system permission request.
        new AlertDialog.Builder(activity)
                .setMessage(permissionMsg)
                .setCancelable(false)
                .setPositiveButton(activity.getString(ResUtils.id(activity,R.string.hg_str_request_confirm)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The bitmap is parked on Global so onRequestPermissionsResult can
                                // pick it up and resume the share after the system dialog returns.
                                final ShareInfo2 shareInfo = new ShareInfo2();
                                shareInfo.setBitmap(bitmap);
                                Global.getInstance().setShareInfo(shareInfo);
                                // Reset so a denial of this fresh request is treated as the first
                                // one and gets the retry dialog.
                                retryRequested = false;
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        requestCode);
                            }
                        }
                ).show();
    }

    /**
     * 扩展 系统回传
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        try {
            Log.d("hgsdk", "onActivityResult");

            // Only the Twitter helper receives these results.
            TwitterHelper.handleActivityResult(activity, requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
    }


    /**
     * line
     * 请在activity的 OnRequestPermissionsResult上添加调用
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        try {
            Log.d("hgsdk", "onRequestPermissionsResult");

            // The request code picks which share to resume; codes that match neither constant are
            // ignored.
            if (requestCode == LINE_REQUEST_CODE) {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and goes to the retry path.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("hgsdk", "onRequestPermissionsResult...line share grant");

                    Bitmap bitmap = Global.getInstance().getShareInfo().getBitmap();
                    if (null != bitmap) {
                        // Resumes the share with a null listener so lineShare skips its permission
                        // branch and does not prompt again.
                        lineShare(activity, bitmap, null);
                    }
                } else {
                    Log.d("hgsdk", "onRequestPermissionsResult...line share deny");
                    retryRequestPermission(activity, requestCode);
                }
            } else if (requestCode == TWITTER_REQUEST_CODE) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("hgsdk", "onRequestPermissionsResult...twitter share grant");

                    Bitmap bitmap = Global.getInstance().getShareInfo().getBitmap();
                    if (null != bitmap) {
                        // Resumes the Twitter share the same way, with a null listener.
                        twitterShare(activity, bitmap, null);
                    }
                } else {
                    Log.d("hgsdk", "onRequestPermissionsResult...twitter share deny");
                    retryRequestPermission(activity, requestCode);
                }
            }
        } catch (Exception e) {
            Log.d("hgsdk", "onRequestPermissionsResult e:" + e.getMessage());
        }
    }

    public static void retryRequestPermission(Activity activity, final int requestCode){
        try{
            Log.d("hgsdk", "retryRequestPermission");
            // True when the user has denied but a rationale may still be shown: the first such
            // denial gets one retry dialog, and a second denial after that retry goes to the
            // settings prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Log.d("hgsdk", "retryRequestPermission...if");

                // retryRequested is set only when the user confirms the retry dialog, so this
                // branch is taken only on a denial that follows a retry.
                if(retryRequested){
                    showSettingPrompt(activity);
                } else {
                    String permissionMsg = activity.getString(ResUtils.id(activity,R.string.hg_str_retry_request_prompt));
                    new AlertDialog.Builder(activity)
                                .setMessage(permissionMsg)
                                .setCancelable(false)
                                .setPositiveButton(activity.getString(ResUtils.id(activity,R.string.hg_str_retry_request_confirm)),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                retryRequested = true;
                                                ActivityCompat.requestPermissions(activity,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        requestCode);
                                            }
                                        }
                                ).show();
                }
            }
            else{
                Log.d("hgsdk", "retryRequestPermission...else");
                // A denial with no rationale allowed is stored permanently, so later
                // requestSharePermission calls skip the dialogs and go straight to the settings
                // toast.
                PreferenceHelper.putBoolean(activity,"notConfirmForever", true);

                showSettingPrompt(activity);
            }
        } catch (Exception ignored){
            // Any exception in the retry logic clears the retry flag so the next attempt starts
            // from the first-denial path.
            retryRequested = false;
        }
    }

    public static void showSettingPrompt(Activity activity){
        // Cleared first so that a later share request begins with the normal dialog sequence.
        retryRequested = false;

        String permissionMsg = activity.getString(ResUtils.id(activity,R.string.hg_str_share_permission_prompt));
        new AlertDialog.Builder(activity)
                .setMessage(permissionMsg)
                .setCancelable(false)
                .setPositiveButton(activity.getString(ResUtils.id(activity,R.string.hg_str_confirm)),null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The listener hears 0 only when the dialog is dismissed, which is also
                        // when the confirm button, whose click handler is null, closes it.
                        if(null != permissionListener) {
                            permissionListener.onResult(0);
                        }
                    }
                })
                .show();
    }

    /**
     * facebook分享text link
     *
     * @param activity
     * @param title
     * @param description
     * @param imageUrl
     */
    public static void openFBShareLink(Activity activity,
                                       String contentUrl,
                                       String title,
                                       String description,
                                       String imageUrl,
                                       FBShareListener shareDialogListener) {
        try {
            FacebookHelper.openShareLink(activity, contentUrl, title, description, imageUrl, shareDialogListener);
        } catch (Exception ignored) {
        }
    }

    /**
     * facebook分享 bitmap photo
     *
     * @param activity
     * @param bitmap
     */
    public static void openFBSharePhoto(Activity activity, Bitmap bitmap, FBShareListener shareDialogListener) {
        try {
            FacebookHelper.openSharePhoto(activity, bitmap, shareDialogListener);
        } catch (Exception ignored) {
        }
    }

    /**
     * facebook分享 video
     *
     * @param activity
     * @param videoUri
     * @param shareDialogListener
     */
    public static void openFBShareVideo(Activity activity, Uri videoUri, FBShareListener shareDialogListener) {
        // Unlike the other Facebook share methods, this one has no exception handler, so errors
        // from the helper reach the caller.
        FacebookHelper.openShareVideo(activity, videoUri, shareDialogListener);
    }

    public static String getPrivacyAgreement() {
        return Global.getInstance().getPrivacyAgrUrl();
    }

    public static String getUserAgreement() {
        return Global.getInstance().getUserAgrUrl();
    }

    public static String getGameManagementAgreement() {
        return Global.getInstance().getRuleAgrUrl();
    }

    public static String getDeviceID(Activity activity) {
        return DeviceInfoUtil.getDeviceId(activity);
    }

    public static String getProjectId(){
        Logger.d("hgsdk", "...getProjectId");
        return Global.getInstance().getProjectId();
    }

    public static void getSkuDetailsList(Activity context, List<String> skulist,
                                         final ISkuDetailsListener listener){
        // A null listener can receive no result, so it is only logged and the lookup is not
        // started.
        if(null == listener){
            Logger.e("hgsdk", "getSkuDetailsList listener is null error");

            return;
        }

        // A null or empty list is reported through the listener's onFailed and GoogleUtil is never
        // called.
        if (null == skulist || skulist.size() <= 0){
            listener.onFailed("Please input goods list params");

            return;
        }

        GoogleUtil.getSkuDetailsList(context, skulist,listener);
    }

    public static void initAGConnect(Context context){
        AGConnectInitializer.init(context);
    }

    public static void queryTicket(Activity context) {
        GoogleUtil.queryTicket(context);
    }

    public static void twitterLogin(Activity activity, OnResultListener sOnLoginListener) {
        startLogin(activity, ThirdChannel.TWITTER.getValueInt(), sOnLoginListener);
    }

    public static void logout(Activity act) {
        Global.getInstance().logout(act);
    }

    @Deprecated
    public static void loginOut(Activity act) {
        Global.getInstance().loginOut(act);
    }

    public static void clearData(Activity act) {
        // Both stores are cleared for the game id currently held by Global, so data saved under
        // another game id is left in place.
        ConfigUtil.clear(act, Global.getInstance().getGameId());
        ConfigUtil.clearLoginSuid(act, Global.getInstance().getGameId());
    }

    public static void openTWShare(Activity activity, String text, Bitmap bitmap) {
        TwitterHelper.share(activity, text, bitmap);
    }
}
