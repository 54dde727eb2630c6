/*
 * Wraps TorsaTo for Unity. onCreate installs every TorsaTo listener and then calls
 * TorsaTo.onCreate. When the user agrees to the protocol, the listener reports SDKAgreeFinished
 * and calls Init, which starts TorsaTo, fetches the OAID for BDCSDKConnector and reports
 * CreateInstance. Login and switch-account successes cache the token and user id that the getters
 * later return. Each outcome is sent as an enum ordinal string, so reordering SDKReturnType,
 * SDKDataReturnType or ManagerType changes what Unity decodes. Calls that touch SDK UI are posted
 * to the UI thread, while the getters and Logout run on the caller's thread.
 */
package com.JalbeTia.SDK;

import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.Common.GamePointSDKType;
import com.Common.GameSDKType;
import com.Common.ManagerType;
import com.Common.SDKDataReturnType;
import com.Common.SDKReturnType;
import com.Common.SendMessageToUnity;
import com.google.gson.Gson;
import com.torsato.TorsaTo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.ShareInfo;
import com.torsato.bean.UserInfo;
import com.torsato.listener.ICommonListener;
import com.torsato.listener.IEventListener;
import com.torsato.listener.IExitListener;
import com.torsato.listener.IGameVoiceListener;
import com.torsato.listener.IInitListener;
import com.torsato.listener.IKickListener;
import com.torsato.listener.ILoginListener;
import com.torsato.listener.ILogoutListener;
import com.torsato.listener.IPayListener;
import com.torsato.listener.IProtocolListener;
import com.torsato.listener.IResultListener;
import com.torsato.listener.IShareListener;
import com.torsato.listener.ISwitchAccountListener;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects TorsaTo to Unity. It forwards activity lifecycle calls and posts SDK calls to the UI
 * thread of UnityPlayer.currentActivity. Results reach Unity through SendCallbackMessage (SDK
 * manager) and PutDataContent (Data manager).
 */
public class USDKConnector implements DefaultLifecycleObserver
{
    /**
     * Assigned by the constructor, so it points at the last connector created and stays null until
     * then.
     */
    public static USDKConnector Instance;

    private static final String TAG = USDKConnector.class.getSimpleName();

    /**
     * Selects the SDK manager on the Unity side; SendCallbackMessage uses it for login, exit, kick
     * and similar callbacks.
     */
    private final String BelongGameManagerType = String.valueOf(ManagerType.SDK.ordinal());

    /**
     * Selects the Data manager; only init-related events use it, and they are tagged with
     * GamePointSDKType.Hero rather than SDKType.
     */
    private final String BelongDataManagerType = String.valueOf(ManagerType.Data.ordinal());

    private final String SDKType = String.valueOf(GameSDKType.UHero.ordinal());

    public USDKConnector() {
        Instance = this;
    }

    @Override
    public void onCreate(LifecycleOwner owner)
    {
        // All listeners are registered before TorsaTo.onCreate, in the same UI-thread task, so SDK
        // callbacks already have receivers.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitListener();
                // 必须在Application的onCreate和Activity的onCreate中调用
                TorsaTo.getInstance().onCreate(UnityPlayer.currentActivity);
            }
        });

    }

    @Override
    public void onStart(LifecycleOwner owner)
    {
        // 请在Activity的onStart函数中调用
        TorsaTo.getInstance().onStart(UnityPlayer.currentActivity);
    }

    @Override
    public void onPause(LifecycleOwner owner)
    {
        // 请在Activity的onPause函数中调用
        TorsaTo.getInstance().onPause(UnityPlayer.currentActivity);
    }

    @Override
    public void onResume(LifecycleOwner owner)
    {
        // 请在Activity的onResume函数中调用
        TorsaTo.getInstance().onResume(UnityPlayer.currentActivity);
    }

    @Override
    public void onStop(LifecycleOwner owner)
    {
        // 请在Activity的onStop函数中调用
        TorsaTo.getInstance().onStop(UnityPlayer.currentActivity);
    }

    @Override
    public void onDestroy(LifecycleOwner owner)
    {
        // 请在Activity的onDestroy函数中调用
        TorsaTo.getInstance().onDestroy(UnityPlayer.currentActivity);
    }

    /**
     * 请在Activity的onRestart函数中调用
     */
    public void onRestart() {
        TorsaTo.getInstance().onRestart(UnityPlayer.currentActivity);
    }

    /**
     * 请在Activity的onNewIntent函数中调用
     */
    public void onNewIntent(Intent intent)
    {
            TorsaTo.getInstance().onNewIntent(UnityPlayer.currentActivity,intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 请在Activity的onActivityResult函数中调用
        TorsaTo.getInstance().onActivityResult(UnityPlayer.currentActivity,requestCode, resultCode, data);
    }

    /**
     * 请在UnityActivity的onRequestPermissionsResult函数中调用
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        TorsaTo.getInstance().onRequestPermissionsResult(UnityPlayer.currentActivity,requestCode, permissions, grantResults);
    }

    //region Init

    private String productId = "YOUR_PRODUCT_ID";
    /**
     * Both values are passed unchanged to TorsaTo.init.
     */
    private String productKey = "YOUR_PRODUCT_KEY";

    /**
     * Within this class Init is called only by the protocol listener, so SDK initialisation waits
     * for the user's agreement. Because the TorsaTo calls are posted to the UI thread, a call from
     * another thread can deliver both CreateInstance reports to Unity before init has actually
     * started.
     */
    public void Init()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {

                // The agreement is set before init within the same UI-thread task, so init always
                // runs after it.
                TorsaTo.getInstance().setAgreeProtocol(UnityPlayer.currentActivity);
                TorsaTo.getInstance().init(UnityPlayer.currentActivity,productId,productKey);
            }
        });

        // Starts the asynchronous OAID request right after posting init; the result is delivered
        // later through IResultListener.
        getOAID();

        SendCallbackMessage (String.valueOf(SDKReturnType.CreateInstance.ordinal()), null);
        SendMessageToUnity.PutDataContent(BelongDataManagerType, String.valueOf(GamePointSDKType.Hero.ordinal()),
                String.valueOf(SDKDataReturnType.CreateInstance.ordinal()), null);
    }

    //endregion

    /// <summary>
    /// 设置初始化回调
    /// </summary>
    private void SetInitListener()
    {
        // Success is reported to both the SDK and the Data manager, while a failure reaches only
        // the SDK manager, carrying the SDK message.
        TorsaTo.getInstance().setInitListener(new IInitListener() {
            @Override
            public void onSuccess() {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKInitSuccess.ordinal()), null);
                SendMessageToUnity.PutDataContent(BelongDataManagerType, String.valueOf(GamePointSDKType.Hero.ordinal()),
                        String.valueOf(SDKDataReturnType.SDKInitSuccess.ordinal()), null);
            }

            @Override
            public void onFailed(String msg) {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKInitError.ordinal()), msg);
            }

        });

    }

    /**
     * Packs the credentials into one JSON string. For example, token "t1" and user "42" give
     * {"Token":"t1","UserId":"42"}, sent under the given return type. Login success and
     * switch-account success share this format.
     */
    private void SendLoginMessage(String commonType, String token, String userId)
    {
        try
        {
            JSONObject jsonObject = new JSONObject ();
            jsonObject.put("Token", token);
            jsonObject.put("UserId", userId);
            SendCallbackMessage(commonType, jsonObject.toString());
        }
        catch (JSONException e)
        {
            // If building the JSON fails, only the stack trace is printed and Unity receives no
            // callback for this event.
            e.printStackTrace ();
        }
    }

    /// <summary>
    /// 设置登录回调
    /// </summary>
    private void SetLoginListener()
    {
        TorsaTo.getInstance().setLoginListener(new ILoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Cached for GetTokenID and GetChannelUserId; a later switch-account success
                // overwrites both values.
                uToken = userInfo.getToken();
                uId = userInfo.getUid();
                SendLoginMessage(String.valueOf(SDKReturnType.SDKLoginSuccess.ordinal()), uToken, uId);

            }

            @Override
            public void onFailed(String msg) {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKLoginError.ordinal()), msg);
            }

            @Override
            public void onCancel() {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKLoginCancel.ordinal()), null);
            }
        });
    }

    /// <summary>
    /// 初次设置监听器
    /// </summary>
    private void InitListener()
    {
        // Each setter after setSwitchAccountListener is chained on the returned object, so all of
        // these listeners are installed in one pass before TorsaTo.onCreate.
        SetInitListener ();
        SetLoginListener ();

        TorsaTo.getInstance().setSwitchAccountListener(new ISwitchAccountListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                uToken = userInfo.getToken();
                uId = userInfo.getUid();
                SendLoginMessage ( String.valueOf(SDKReturnType.SDKSwitchAccountSuccess.ordinal()), uToken, uId);
            }

            @Override
            public void onFailed(String msg) {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKSwitchAccountError.ordinal()), msg);
            }

            @Override
            public void onCancel() {
                // Cancel sends an empty string, while login cancel sends null, so the Unity side
                // sees different payloads for the two cancels.
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKSwitchAccountCancel.ordinal()), "");
            }

        }).setLogoutListener(new ILogoutListener() {
            @Override
            public void onSuccess() {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKLogoutSuccess.ordinal()), "");
            }

            @Override
            public void onFailed(String msg) {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKLogoutError.ordinal()), msg);
            }
        }).setPayListener(new IPayListener() {
            @Override
            public void onSuccess(String cpOrderId, String orderId, String extraParam) {

            }

            @Override
            public void onCancel(String cpOrderId) {
            }

            @Override
            public void onFailed(String cpOrderId, String msg) {
            }
        }).setExitListener(new IExitListener() {
            @Override
            public void onSuccess() {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKExitSuccess.ordinal()), null);
            }

            @Override
            public void onFailed(String msg) {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKExitError.ordinal()), msg);
            }
        }).setKickListener(new IKickListener() {
            @Override
            public void onKick(int reason, String msg) {
                // Reason 0 is reported as SDKKickSuccess; every other reason becomes SDKKickError,
                // with the SDK message passed through.
                if (reason == 0) {
                    SendCallbackMessage(String.valueOf(SDKReturnType.SDKKickSuccess.ordinal()), msg);
                } else {
                    SendCallbackMessage(String.valueOf(SDKReturnType.SDKKickError.ordinal()), msg);
                }
            }
        }).setProtocolListener(new IProtocolListener() {
            @Override
            public void onAgree() {
                // Unity learns that the agreement finished before Init posts the actual SDK
                // initialisation.
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKAgreeFinished.ordinal()), null);

                Init();
            }
        }).setGameVoiceListener(new IGameVoiceListener() {
            @Override
            public void closeVoice(boolean close) {
                if(close)
                    SendCallbackMessage(String.valueOf(SDKReturnType.SDKGameVoiceClose.ordinal()), null);
                else
                    SendCallbackMessage(String.valueOf(SDKReturnType.SDKGameVoiceOpen.ordinal()), null);
            }
        });

        TorsaTo.getInstance().setEventListener(new IEventListener() {
            @Override
            public void onEntranceChange() {
                // Queries the visibility of three fixed entrance keys; the results are not
                // forwarded to Unity.
                TorsaTo.getInstance().isShowEntrance(UnityPlayer.currentActivity,"tactic");
                TorsaTo.getInstance().isShowEntrance(UnityPlayer.currentActivity,"spread");
                TorsaTo.getInstance().isShowEntrance(UnityPlayer.currentActivity,"activity");
            }

            @Override
            public void onReceiveMessage(String event) {
                // Only these three exact event names trigger a red-dot check under the same name;
                // any other event is ignored.
                if(event.equals("gonglvspot")){
                    TorsaTo.getInstance().isShowRedPot(UnityPlayer.currentActivity,"gonglvspot");
                }
                if(event.equals("pot")){
                    TorsaTo.getInstance().isShowRedPot(UnityPlayer.currentActivity,"pot");
                }
                if(event.equals("activitypot")){
                    TorsaTo.getInstance().isShowRedPot(UnityPlayer.currentActivity,"activitypot");
                }

            }
        });

        TorsaTo.getInstance().setCommonListener(new ICommonListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // The int code is dropped, and only the message reaches Unity, under the
                // identity-verification success or error type.
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKIdentityVerificationSuccess.ordinal()), msg);

            }
            @Override
            public void onFailed(int code, String msg) {
                SendCallbackMessage(String.valueOf(SDKReturnType.SDKIdentityVerificationError.ordinal()), msg);
            }


        });

    }

    //region
    public void Login()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 登录
                TorsaTo.getInstance().login(UnityPlayer.currentActivity);
            }
        });

        // StartSDKLogin is sent as soon as the login call is posted; the real result arrives later
        // through the login listener.
        SendCallbackMessage (String.valueOf(SDKReturnType.StartSDKLogin.ordinal()), null);
    }

    public void launchBarcodeScanner(String extraParams)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TorsaTo.getInstance().launchBarcodeScanner(UnityPlayer.currentActivity,extraParams);
            }
        });
    }

    public void Quit(boolean checkQuit)
    {
        // The SDK exit flow runs when the caller asks for it or the channel has its own exit
        // dialog, and its result arrives through the exit listener. Otherwise SDKExitSuccess is
        // sent to Unity at once without calling the SDK.
        if(checkQuit || TorsaTo.getInstance().isChannelHasExitDialog())
        {
            TorsaTo.getInstance().exit(UnityPlayer.currentActivity);
        }
        else{
            SendCallbackMessage (String.valueOf(SDKReturnType.SDKExitSuccess.ordinal()), null);
        }
    }

    public void Logout()
    {
        // Unlike Login, this runs on the calling thread; the result comes back through the logout
        // listener.
        TorsaTo.getInstance().logout(UnityPlayer.currentActivity);
    }

    public void Share(String title,String text,String oneShot,String toUrl,boolean hasUI)
    {
        ShareInfo info = new ShareInfo();
        info.setTitle(title);
        info.setText(text);
        info.setUrl(toUrl);
        // The oneShot argument is used as the image path of the share.
        info.setImagePath(oneShot);
        // The share listener callbacks are empty, so share results are not reported to Unity.
        TorsaTo.getInstance().share(UnityPlayer.currentActivity, info, hasUI,0,new IShareListener() {
            @Override
            public void onShareSucceed(int shareType) { // 分享成功
            }
            @Override
            public void onShareFailed(int shareType, String msg) { // 分享失败
            }
            @Override
            public void onShareCancel(int shareType) { // 分享取消
            }
        });
    }

    public void EnterGame(final String jsonData)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Parsing happens inside the posted task. Invalid JSON yields null and the SDK
                // call is skipped, with no message sent to Unity.
                RoleInfo roleInfo = ParseRoleInfo (jsonData);
                if(roleInfo != null)
                {
                    TorsaTo.getInstance().enterGame(UnityPlayer.currentActivity,roleInfo);
                }
            }
        });
    }

    public void CreateNewRole(final String jsonData)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                RoleInfo roleInfo = ParseRoleInfo (jsonData);
                if(roleInfo != null)
                {
                    TorsaTo.getInstance().createNewRole(UnityPlayer.currentActivity,roleInfo);
                }
            }
        });
    }

    public void RoleLevelUp(final String jsonData)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                RoleInfo roleInfo = ParseRoleInfo (jsonData);
                if(roleInfo != null)
                {
                    TorsaTo.getInstance().roleLevelUp(UnityPlayer.currentActivity,roleInfo);
                }
            }
        });
    }

    /**
     * Gson maps JSON keys onto RoleInfo fields by name. Any parse exception is printed and null is
     * returned, which EnterGame, CreateNewRole and RoleLevelUp check before calling the SDK.
     */
    public RoleInfo ParseRoleInfo(final String jsonData)
    {
        Gson gson = new Gson();
        RoleInfo roleInfo = null;
        try
        {
            roleInfo = gson.fromJson(jsonData,RoleInfo.class);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return roleInfo;
    }

    public void OpenUrl(String url)
    {
        TorsaTo.getInstance().openUrl(UnityPlayer.currentActivity, url);
    }

    /**
     * Posts an OAID request on the UI thread. When the SDK answers, the value is handed to the
     * static BDCSDKConnector.UpdateOaid, which is looked up by name at runtime. The outer catch
     * covers only the posting; failures inside the callback are logged separately.
     */
    private void getOAID()
    {
        try
        {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TorsaTo.getInstance().getOAID(UnityPlayer.currentActivity, new IResultListener() {
                        @Override
                        public void onRet(String oaid) {
                            // 通过反射将oaid交给BDCSDKConnector.UpdateOaid
                            Class cls;
                            Method mtd;
                            try {
                                cls = Class.forName("com.JalbeTia.SDK.BDCSDKConnector");
                                mtd = cls.getDeclaredMethod("UpdateOaid", String.class);

                                // UpdateOaid is static, so the receiver argument is ignored and
                                // the class object passed here has no effect.
                                mtd.invoke(cls, oaid);
                            } catch (Exception ex) {
                                // A missing class or method ends here: the OAID is dropped and
                                // only a warning is logged.
                                LogMsg(String.format("getOAID onRet Error : %s", ex.getMessage()));
                            }
                        }
                    });
                }
            });
        }
        catch (Exception ex)
        {
            LogMsg(String.format("BDC getOAID Error : %s", ex.getMessage ()));
        }
    }

    /// <summary>
    /// 走BDC3.0新渠道方法
    /// </summary>
    /// <returns></returns>
    public String GetBDC3Param()
    {
        // Builds "ANDROID|" followed by the channel code. For example, channel id 1001 gives
        // "ANDROID|1001", and a failing channel lookup gives "ANDROID|0".
        String parameter = "ANDROID";
        parameter += "|";
        parameter += GetChannelCode();
        return parameter;
    }

    /// <summary>
    /// 获取华为 PushToken
    /// </summary>
    /// <returns></returns>
    public String GetHYPushToken()
    {
        HWToken hwToken = null;
        String pushToken = null;
        Gson gson = new Gson();
        // The channel message is expected to be JSON with a push_token key. If parsing throws, the
        // error is logged and null is returned; if the key is absent, pushToken stays null.
        String channelMsg = TorsaTo.getInstance().getChannelMsg();
        try
        {
            hwToken = gson.fromJson(channelMsg, HWToken.class);
            pushToken = hwToken.push_token;
        }
        catch (Exception ex)
        {
            Log.e("GetHYPushToken", Objects.requireNonNull(ex.getMessage()));
        }

        return pushToken;
    }
    
    public String GetChannelName()
    {
        return TorsaTo.getInstance().getChannelName();
    }

    public String GetChannelCode()
    {
        // Defaults to "0" when getChannelId throws, so GetBDC3Param still produces a value.
        String code = "0";
        try
        {
            code = String.valueOf(TorsaTo.getInstance().getChannelId());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return code;
    }

    public String GetAppChannelID()
    {
        return TorsaTo.getInstance().getProjectId(UnityPlayer.currentActivity);
    }

    public String GetAntiAge()
    {

        return null;
    }
    //endregion

    //region ID
    private String uToken;//用户TOKEN

    /**
     * Stays null until a login or switch-account success has stored the token.
     */
    public String GetTokenID()
    {
        return uToken;
    }

    private String uId;//用户ID

    public String GetChannelUserId()
    {
        // Falls back to the SDK's current user when nothing is cached yet or the cached id is
        // empty, and caches the result for later calls.
        if(uId == null || uId.equals(""))
        {
            UserInfo userInfo= TorsaTo.getInstance().getUserInfo();
            uId = userInfo.getUid();
        }
        return uId;
    }
    //endregion

    static class HWToken
    {
        /**
         * Gson fills this field by its exact name, so it must match the push_token key in the
         * channel message.
         */
        String push_token;
    }

    //region Send Message

    private void SendCallbackMessage(String commonType, String msg)
    {
        // Every SDK-manager callback goes through here with the UHero type, so only commonType and
        // msg vary between events.
        SendMessageToUnity.PutGameContent(BelongGameManagerType, SDKType, commonType, msg);
    }

    //endregion

    //region log

    private void LogMsg(final String log)
    {
        LogMsg(log, null);
    }

    /**
     * Logs a warning prefixed with "-->". When args is given, each argument is appended after
     * ">>>". For example, log "x" with args {"a", 1} gives "--> x : >>>a>>>1".
     */
    public void LogMsg(final String log, final Object[] args)
    {
        if (args == null)
        {
            Log.w(TAG, "--> " + log);
        }
        else
        {
            StringBuilder argv = new StringBuilder();
            for (Object arg : args)
            {
                argv.append(">>>").append(arg.toString());
            }

            Log.w(TAG, "--> " + log + " : " + argv);
        }
    }

    //endregion
}
