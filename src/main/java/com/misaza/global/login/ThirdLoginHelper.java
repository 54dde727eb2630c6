/*
 * Runs the SDK's login and account-binding flows against the backend: username and
 * account-password login, third-party channel login with a cached-credential shortcut, a
 * registration check, deferred login of unregistered third-party accounts, password setting,
 * bind-state queries, third-party binding and SDK initialization. Each public entry point builds a
 * parameter map and hands it to RequestUtil.request with a callback. Results reach callers in one
 * of two ways: as an Intent carrying "state" and "msg" extras through OnResultListener, or through
 * Global.noticeLoginResult and noticeBindResult. Third-party flows first go through
 * ThirdController.loginThird and then continue in checkRegAndLogin or bindThirdAccount. Shared
 * state lives in Global (the current login result and a pending unregistered result) and in
 * preferences written through ConfigUtil, where channel credentials are cached under
 * "hg.account.type." keys.
 */
package com.misaza.global.login;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.bean.HistoryUser;
import com.misaza.global.api.ApiPath;
import com.misaza.global.constant.ConfigKeys;
import com.misaza.global.domain.BaseResponse;
import com.misaza.global.domain.BindStatusResponse;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.domain.RegCheckResponse;
import com.misaza.global.domain.SdkConfig;
import com.misaza.global.global.Global;
import com.misaza.global.http.ClassCallback;
import com.misaza.global.http.DomainCallback;
import com.misaza.global.record.AnalyticsHelper;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.AssertUtil;
import com.misaza.global.utils.CipherUtil;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.FullBuryUtil;
import com.misaza.global.utils.RequestUtil;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; everything it reads or writes lives in Global, in the
 * ConfigUtil-backed preferences and in CommonUtils statics.
 */
public class ThirdLoginHelper {

    // ================= 第三方登录 ===================
    // 第三方账号登录
    public static void loginThirdOrCached(final Activity activity, final int userType) {
        // ThirdChannel.create maps the integer type to a channel. A null result means the type has
        // no channel, and the method stops there.
        final ThirdChannel thirdChannel = ThirdChannel.create(userType);
        if (thirdChannel == null) {
            // The checked condition is false on this branch, so AssertUtil receives a failing
            // assertion. The method then returns without any request, without notifying Global and
            // without dismissing a dialog.
            AssertUtil.assertTrue(thirdChannel != null, "userType is not support!");
            return;
        }
        //有缓存的第三方凭证则直接登录，没有则拉起第三方登录
        if (autoLoginCachedThird(activity, thirdChannel)) return;
        // Reached only when autoLoginCachedThird returned false, meaning no cached token exists or
        // the channel is excluded from the shortcut. It launches the channel's interactive login.
        startThirdLogin(activity, thirdChannel);
    }

    // 第三方账号登录
    public static void loginThirdByType(Activity activity, int userType) {
        final ThirdChannel thirdChannel = ThirdChannel.create(userType);
        if (thirdChannel == null) {
            AssertUtil.assertTrue(thirdChannel != null, "userType is not support!");
            return;
        }
        // Unlike loginThirdOrCached, this skips the cached-token shortcut and goes straight to the
        // channel's interactive login whenever the type is supported.
        startThirdLogin(activity, thirdChannel);
    }

    /**
     * 使用SDK自带的账号系统登入
     *
     * @param activity
     * @param username
     * @param pwd
     * @param listener
     */
    public static void loginWithUsername(final Activity activity, final String username,
                                         final String pwd, final OnResultListener listener) {
        // The name and password are sent exactly as passed in. No check for empty or null values
        // happens before the request.
        HashMap<String, Object> param = new HashMap<>();
        param.put("suid", username);
        param.put("password", pwd);
        RequestUtil.request(activity, ApiPath.ApiAction.UN_NAME_LOGIN.getPath(), param,
                new ClassCallback<LoginInfo>(LoginInfo.class) {
                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the listener gets state -2 with the server message. Nothing
                        // is persisted, and Global's current login result is left as it was.
                        Intent intent = new Intent();
                        intent.putExtra("state", -2);
                        intent.putExtra("msg", msg);
                        if (listener != null) {
                            listener.onResult(intent);
                        }
                    }

                    @Override
                    public void onSuccess(LoginInfo loginInfo, boolean isFromCache) {
                        Intent intent = new Intent();
                        intent.putExtra("state", 0);
                        intent.putExtra("msg", loginInfo.getMsg());
                        // Only when a LoginInfo was parsed are uid, token, type and pwdStatus
                        // added and the session persisted. Without one, the listener still gets
                        // the state-0 Intent.
                        if (loginInfo != null) {
                            intent.putExtra("uid", loginInfo.getSuid());
                            intent.putExtra("token", loginInfo.getAccessToken());
                            // The userType extra holds the value the server returned. It is read
                            // before setUserType(6) below overwrites it, so the Intent and Global
                            // can carry different types.
                            intent.putExtra("userType", loginInfo.getUserType());
                            intent.putExtra("pwdStatus", loginInfo.getPwdStatus());
                            String uid = loginInfo.getSuid();
                            // Stores the suid per game id, then records LOGIN_TYPE 6 and
                            // LOGIN_SUID in preferences alongside it.
                            ConfigUtil.saveLoginSuid(activity, Global.getInstance()
                                    .getGameId(), uid);
                            ConfigUtil.writeConfig2SharedPreferences(activity,
                                    ConfigKeys.LOGIN_TYPE,
                                    6);
                            ConfigUtil.writeConfig2SharedPreferences(activity,
                                    ConfigKeys.LOGIN_SUID, uid);
                            // The password is written only after CipherUtil.encryptWithKeystore.
                            // The plain value is not stored by this method.
                            ConfigUtil.writeConfig2SharedPreferences(
                                    activity,
                                    ConfigKeys.LOGIN_PASSWORD, CipherUtil.encryptWithKeystore(pwd));
                            //清空上次时间戳
                            CommonUtils.sLastClickLoginTimeStamp = 0L;
                            // The session is tagged with type 6 before it is handed to Global.
                            loginInfo.setUserType(6);
                            //设置登录结果
                            Global.getInstance().setLoginResult(loginInfo);
                        }
                        // The listener runs after Global's login result has been set, so code
                        // reacting to it can already read the new session.
                        if (listener != null) {
                            listener.onResult(intent);
                        }
                    }
                });
    }

    /**
     * 账号登录
     *
     * @param account
     * @param pwd
     * @param listener
     */
    public static void loginWithAccount(final Activity activity, final String account, final String pwd,
                                        final OnResultListener listener) {
        // The login choice is tracked before the request is sent, so it is recorded whatever the
        // outcome.
        AnalyticsTracker.trackChoiceLoginType(activity, "account");
        FullBuryUtil.buryApi(activity, "hg_inner_login_call", "login_type", "101");
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginName", account);
        param.put("password", pwd);
        // Uses ACCOUNT_PSD_LOGIN with a "loginName" parameter, where loginWithUsername uses
        // UN_NAME_LOGIN with "suid".
        RequestUtil.request(activity, ApiPath.ApiAction.ACCOUNT_PSD_LOGIN.getPath(), param,
                new ClassCallback<LoginInfo>(LoginInfo.class) {
                    @Override
                    public void onFailure(int code, String msg) {
                        Intent intent = new Intent();
                        intent.putExtra("state", -2);
                        intent.putExtra("msg", msg);
                        if (listener != null) {
                            listener.onResult(intent);
                        }
                        // Failure tracking runs after the listener has been called. A listener
                        // that throws would therefore skip it.
                        AnalyticsTracker.trackLoginAccount(activity, "account", "2", "0", msg);
                        FullBuryUtil.buryCallback(activity, "hg_outer_login_callback", "status", "fail", "msg", msg);
                    }

                    @Override
                    public void onSuccess(LoginInfo loginInfo, boolean isFromCache) {
                        Intent intent = new Intent();
                        intent.putExtra("state", 0);
                        intent.putExtra("msg", loginInfo.getMsg());
                        if (loginInfo != null) {
                            intent.putExtra("uid", loginInfo.getSuid());
                            intent.putExtra("token", loginInfo.getAccessToken());
                            intent.putExtra("userType", loginInfo.getUserType());
                            intent.putExtra("pwdStatus", loginInfo.getPwdStatus());
                            String uid = loginInfo.getSuid();
                            ConfigUtil.saveLoginSuid(activity, Global.getInstance()
                                    .getGameId(), uid);
                            // Records LOGIN_TYPE 9. The credentials go under ACCOUNT_NAME and
                            // ACCOUNT_PASSWORD, keys separate from the LOGIN_SUID and
                            // LOGIN_PASSWORD pair used by loginWithUsername and setPassword.
                            ConfigUtil.writeConfig2SharedPreferences(activity,
                                    ConfigKeys.LOGIN_TYPE,
                                    9);
                            ConfigUtil.writeConfig2SharedPreferences(activity,
                                    ConfigKeys.ACCOUNT_NAME, account);
                            // The password is encrypted once and reused for both the preference
                            // and the history entry, so both hold the same ciphertext.
                            String savedPwd = CipherUtil.encryptWithKeystore(pwd);
                            ConfigUtil.writeConfig2SharedPreferences(activity,
                                    ConfigKeys.ACCOUNT_PASSWORD, savedPwd);

                            // Builds a history record of type 9 with suid, account and the
                            // encrypted password. It is passed to Global.updateSdkUserCache for
                            // the SDK's stored-user list.
                            HistoryUser historyUser = new HistoryUser();
                            historyUser.userType = 9;
                            historyUser.suid = uid;
                            historyUser.account = account;
                            historyUser.password = savedPwd;
                            Global.getInstance().updateSdkUserCache(historyUser);

                            //清空上次时间戳
                            CommonUtils.sLastClickLoginTimeStamp = 0L;
                            // The session is tagged with type 9 so Global and the callback
                            // tracking below agree on it.
                            loginInfo.setUserType(9);
                            //设置登录结果
                            Global.getInstance().setLoginResult(loginInfo);
                        }
                        if (listener != null) {
                            listener.onResult(intent);
                        }
                        AnalyticsTracker.trackLoginAccount(activity, "account", "2", "1", "success");
                        // login_type is read from loginInfo after setUserType(9), so it reports 9
                        // whenever the branch above ran.
                        FullBuryUtil.buryCallback(activity, "hg_outer_login_callback", "status", "success", "login_type", String.valueOf(loginInfo.getUserType()), "userId", loginInfo.getSuid());
                    }
                });
    }

    // ================= 绑定账号 ===================

    /**
     * 设置账号密码
     *
     * @param activity
     * @param pwd
     * @param listener
     */
    public static void setPassword(final Activity activity, final String pwd, final OnResultListener listener) {
        // A logged-in session is required. Without one the listener gets state -2 with the
        // localized hg_str_login_before text, and no request is sent.
        if (Global.getInstance().getLoginResult() == null) {
            Intent intent = new Intent();
            intent.putExtra("state", -2);
            intent.putExtra("msg", activity.getString(ResUtils.id(activity,
                    R.string.hg_str_login_before)));
            if (listener != null) {
                listener.onResult(intent);
            }
            return;
        }
        // The current session's access token identifies the account to the server. The password
        // itself is sent as given.
        String accessToken = Global.getInstance().getLoginResult().getAccessToken();
        HashMap<String, Object> param = new HashMap<>();
        param.put("accessToken", accessToken);
        param.put("password", pwd);
        RequestUtil.request(activity, ApiPath.ApiAction.SET_PWD.getPath(), param, new DomainCallback<BaseResponse>() {
            @Override
            public BaseResponse createModel() {
                return new BaseResponse();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (listener != null) {

                    Intent intent = new Intent();
                    intent.putExtra("state", -2);
                    intent.putExtra("msg", msg);
                    listener.onResult(intent);
                }
            }

            @Override
            public void onSuccess(BaseResponse baseResponse, boolean isFromCache) {
                // Marks the in-memory session as having a password (pwdStatus 1). It then stores
                // the encrypted password under LOGIN_PASSWORD, the same key loginWithUsername
                // writes.
                Global.getInstance().getLoginResult().setPwdStatus(1);
                ConfigUtil.writeConfig2SharedPreferences(activity,
                        ConfigKeys.LOGIN_PASSWORD, CipherUtil.encryptWithKeystore(pwd));

                // The listener is optional. When it is null, the session update and stored
                // password above still take effect.
                if (listener != null) {
                    Intent intent = new Intent();
                    intent.putExtra("state", 0);
                    intent.putExtra("msg", baseResponse.getMsg());
                    listener.onResult(intent);
                }
            }
        });
    }

    /**
     * 查询第三方绑定状态
     *
     * @param activity
     * @param listener
     */
    public static void queryBindState(final Activity activity, final OnResultListener listener) {
        // Same guard as setPassword: without a current login result the caller gets state -2 with
        // the hg_str_login_before message and nothing is queried.
        if (Global.getInstance().getLoginResult() == null) {
            Intent intent = new Intent();
            intent.putExtra("state", -2);
            intent.putExtra("msg", activity.getString(ResUtils.id(activity,
                    R.string.hg_str_login_before)));
            if (listener != null) {
                listener.onResult(intent);
            }
            return;
        }
        String accessToken = Global.getInstance().getLoginResult().getAccessToken();
        HashMap<String, Object> param = new HashMap<>();
        param.put("accessToken", accessToken);
        // QUERY_BIND is authenticated only by the access token of the current session.
        RequestUtil.request(activity, ApiPath.ApiAction.QUERY_BIND.getPath(), param, new DomainCallback<BindStatusResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {

                Intent intent = new Intent();
                intent.putExtra("state", -2);
                intent.putExtra("msg", msg);
                if (listener != null) {
                    listener.onResult(intent);
                }
            }

            @Override
            public void onSuccess(BindStatusResponse bindStatusResponse, boolean isFromCache) {

                Intent intent = new Intent();
                intent.putExtra("state", 0);
                intent.putExtra("msg", bindStatusResponse.getMsg());
                // bindState is passed through as BindStatusResponse returns it. This class does
                // not interpret its encoding.
                intent.putExtra("bindState", bindStatusResponse.getBindState());
                if (listener != null) {
                    listener.onResult(intent);
                }
            }

            @Override
            public BindStatusResponse createModel() {
                return new BindStatusResponse();
            }
        });
    }

    /**
     * 绑定第三方账号
     *
     * @param activity
     * @param userType
     */
    public static void bindThirdByType(Activity activity, int userType) {
        // Without a current session, the bind is reported to Global as -2 with type 0 and the
        // dialog is dismissed before any channel UI opens.
        if (Global.getInstance().getLoginResult() == null) {
            Global.getInstance().noticeBindResult(-2, activity.getString(ResUtils.id(activity, R.string.hg_str_login_before)), 0);
            DialogManager.dismiss(activity);
            return;
        }
        ThirdChannel thirdChannel = ThirdChannel.create(userType);
        if (thirdChannel == null) {
            // As in the login entry points, an unsupported type reaches AssertUtil with a false
            // condition and returns. No bind result is sent to Global.
            AssertUtil.assertTrue(thirdChannel != null, "userType is not support!");
            return;
        }
        // The session was checked above, and startThirdBind reads its access token again once the
        // channel login succeeds.
        startThirdBind(activity, thirdChannel);
    }

    // ================= 绑定账号结束 ===================


    private static boolean autoLoginCachedThird(Activity activity, ThirdChannel channel) {
        // The OPPO_LOGIN channel never uses the cached shortcut. Returning false makes the caller
        // start interactive login instead.
        if (channel.getValueInt() == ThirdChannel.OPPO_LOGIN.getValueInt()) {
            return false;
        }
        // Keys are built from the channel's integer value. For a value of 3 they are
        // "hg.account.type.3", "hg.account.type.3openid" and "hg.account.type.3extra", the same
        // keys checkRegAndLogin and completeUnRegLogin write.
        String accountKey = "hg.account.type." + channel.getValueInt();
        String accessToken = ConfigUtil.readConfigFromSharedPreferences(activity, accountKey);
        String openId = ConfigUtil.readConfigFromSharedPreferences(activity, accountKey + "openid");
        String extra = ConfigUtil.readConfigFromSharedPreferences(activity, accountKey + "extra");
        // Only an empty token abandons the shortcut. An empty openId or extra is still sent as
        // read.
        if (StringUtils.isEmpty(accessToken)) {
            return false;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("userType", channel.getValueInt());
        param.put("cToken", accessToken);
        param.put("cUid", openId);
        param.put("extra", extra);
        // Pre-filled model carrying the channel's userType. createModel returns this instance to
        // the callback framework instead of a blank LoginInfo.
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserType(channel.getValueInt());
        // Tracking runs here because the cached path bypasses the channel callbacks, where login
        // attempts are otherwise recorded.
        AnalyticsTracker.trackChoiceLoginType(activity, channel.getTag());
        FullBuryUtil.buryApi(activity, "hg_inner_login_call", "login_type", channel.getTag());
        RequestUtil.request(activity, ApiPath.ApiAction.THIRD_LOGIN.getPath(), param, new DomainCallback<LoginInfo>() {
            @Override
            public LoginInfo createModel() {
                return loginInfo;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A rejected cached token falls back to interactive login for the same channel.
                // The stale cache entries are not removed at this point.
                startThirdLogin(activity, channel);
            }

            @Override
            public void onSuccess(LoginInfo loginInfo, boolean isFromCache) {

                // 有cache数据，无错误
                AnalyticsHelper.getInstance(activity).onLoginSuccess();
                // The cached path does not save the suid or login type to preferences, unlike the
                // password logins.
                Global.getInstance().setLoginResult(loginInfo);
                Global.getInstance().noticeLoginResult(0, loginInfo.getMsg());
                DialogManager.dismiss(activity);
            }
        });
        // Returns true as soon as the request is issued, before any response arrives. The caller
        // must not start a second login, and the outcome reaches Global through the callbacks
        // above.
        return true;
    }

    private static void startThirdLogin(final Activity activity, final ThirdChannel channel) {
        // Each callback ends by notifying Global and dismissing the dialog. The one exception is a
        // non-tourist success, which leaves both to checkRegAndLogin.
        ThirdController.loginThird(activity, channel, new OnLoginListener() {
            @Override
            public void onLoginCancel(ThirdChannel userType) {
                AnalyticsTracker.trackLoginAccount(activity, userType.getTag(), "2", "0", "cancel");
                FullBuryUtil.buryCallback(activity, "hg_inner_login_callback", "login_type", userType.getTag(), "status", "cancel");
                // Cancellation is reported as -1 with no message, distinct from the -2 used for
                // failures.
                Global.getInstance().noticeLoginResult(-1, null);
                DialogManager.dismiss(activity);
            }

            @Override
            public void onLoginFailed(ThirdChannel userType, String msg) {
                AnalyticsTracker.trackLoginAccount(activity, userType.getTag(), "2", "0", msg);
                FullBuryUtil.buryCallback(activity, "hg_inner_login_callback", "login_type", userType.getTag(), "status", "fail", "msg", msg);
                // For LINE only, the LINE token saved for this game id is cleared through
                // ConfigUtil.clearLineToken before the failure is reported.
                if (userType.getValueInt() == ThirdChannel.LINE.getValueInt()) {
                    ConfigUtil.clearLineToken(activity, Global.getInstance().getGameId());
                }
                Global.getInstance().noticeLoginResult(-2, msg);
                DialogManager.dismiss(activity);
            }

            @Override
            public void onLoginSucceed(ThirdChannel userType, LoginResult loginResult) {
                AnalyticsTracker.trackLoginAccount(activity, userType.getTag(), "2", "1", "success");
                FullBuryUtil.buryCallback(activity, "hg_inner_login_callback", "login_type", userType.getTag(), "third_uid", loginResult.getUid(), "third_nick_name", loginResult.getUsername(), "status", "success");
                // Login success is recorded as soon as the channel succeeds, before the backend
                // has accepted the account.
                AnalyticsHelper.getInstance(activity).onLoginSuccess();
                // 游客登录
                if (userType == ThirdChannel.TOURIST) {
                    LoginInfo loginInfo = (LoginInfo) loginResult.getExtra("login_result");
                    // A code of 1 in that LoginInfo is treated as failure and reported to Global
                    // as -2 with its message.
                    if (loginInfo.getCode() == 1) {
                        Global.getInstance().noticeLoginResult(-2, loginInfo.getMsg());
                        DialogManager.dismiss(activity);
                        return;
                    }
                    loginInfo = (LoginInfo) loginResult.getExtra("login_result");
                    String uid = loginInfo.getSuid();
                    // The tourist suid is saved per game id through ConfigUtil.saveConfigInfo, not
                    // through the saveLoginSuid call the other login paths use.
                    ConfigUtil.saveConfigInfo(activity, Global.getInstance().getGameId(), uid);

                    loginInfo.setUserType(userType.getValueInt());
                    Global.getInstance().setLoginResult(loginInfo);
                    Global.getInstance().noticeLoginResult(0, loginInfo.getMsg());
                    DialogManager.dismiss(activity);
                    return;
                }
                // For every other channel, the channel credentials must now be checked and
                // exchanged with the backend.
                checkRegAndLogin(activity, userType, loginResult);
            }
        });
    }

    private static void checkRegAndLogin(final Activity activity, final ThirdChannel
            channel, final LoginResult result) {
        // Flattens the channel's extra map into JSON. An entry whose put throws JSONException is
        // logged and left out, and the remaining entries are still sent.
        JSONObject extra = new JSONObject();
        for (Map.Entry<String, Object> entry : result.getExtra().entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("userType", channel.getValueInt());
        param.put("cToken", result.getAccessToken());
        param.put("cUid", result.getOpenId());
        param.put("extra", extra.toString());
        // CHECK_REG receives the same userType, cToken, cUid and extra that THIRD_LOGIN gets
        // below.
        RequestUtil.request(activity, ApiPath.ApiAction.CHECK_REG.getPath(), param, new DomainCallback<RegCheckResponse>() {
            @Override
            public RegCheckResponse createModel() {
                return new RegCheckResponse();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed check on LINE clears the saved LINE token, just as a failed channel
                // login does.
                if (channel.getValueInt() == ThirdChannel.LINE.getValueInt()) {
                    ConfigUtil.clearLineToken(activity, Global.getInstance().getGameId());
                }
                Global.getInstance().noticeLoginResult(-2, msg);
                DialogManager.dismiss(activity);
            }

            @Override
            public void onSuccess(RegCheckResponse regCheckResponse, boolean isFromCache) {
                // A regStatus of 0 means the account is unregistered. The LoginResult is parked in
                // Global, code 2 is reported, and completeUnRegLogin can finish the login later.
                // Any other value counts as registered.
                if (regCheckResponse.getRegStatus() == 0) {
                    //该第三方账号未注册
                    Global.getInstance().setUnRegLoginResult(result);
                    Global.getInstance().noticeLoginResult(2, regCheckResponse.getMsg());
                    DialogManager.dismiss(activity);
                } else {
                    //该第三方账号已注册，请进行登录
                    //<editor-fold desc="缓存第三方渠道的用户信息">
                    String accountKey = "hg.account.type." + channel.getValueInt();
                    ConfigUtil.writeConfig2SharedPreferences(activity, accountKey,
                            result.getAccessToken());
                    ConfigUtil.writeConfig2SharedPreferences(activity, accountKey + "openid",
                            result.getOpenId());
                    ConfigUtil.writeConfig2SharedPreferences(activity, accountKey + "extra",
                            extra.toString());
                    //</editor-fold>

                    HashMap<String, Object> param = new HashMap<>();
                    param.put("userType", channel.getValueInt());
                    param.put("cToken", result.getAccessToken());
                    param.put("cUid", result.getOpenId());
                    param.put("extra", extra.toString());
                    AnalyticsTracker.trackChoiceLoginType(activity, channel.getTag());
                    FullBuryUtil.buryApi(activity, "hg_inner_login_call", "login_type", channel.getTag());
                    // The same pre-filled model pattern as autoLoginCachedThird: createModel
                    // supplies a LoginInfo that already carries the channel type.
                    final LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setUserType(channel.getValueInt());
                    RequestUtil.request(activity, ApiPath.ApiAction.THIRD_LOGIN.getPath(), param, new DomainCallback<LoginInfo>() {
                        @Override
                        public LoginInfo createModel() {
                            return loginInfo;
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            //  try login fail.
                            if (channel.getValueInt() == ThirdChannel.LINE.getValueInt()) {
                                ConfigUtil.clearLineToken(activity, Global.getInstance()
                                        .getGameId());
                            }
                            // Whatever the channel, the failure reaches Global as -2 and the
                            // dialog is closed.
                            Global.getInstance().noticeLoginResult(-2, msg);
                            DialogManager.dismiss(activity);
                        }

                        @Override
                        public void onSuccess(LoginInfo loginInfo, boolean isFromCache) {
                            // Attaches the raw channel result, and the extra JSON as the login
                            // ticket, to the session before publishing it to Global.
                            loginInfo.setLoginResult(result);
                            loginInfo.setLoginTicket(extra.toString());
                            Global.getInstance().setLoginResult(loginInfo);
                            Global.getInstance().noticeLoginResult(0, loginInfo.getMsg());
                            DialogManager.dismiss(activity);
                        }
                    });
                }
            }
        });
    }

    // ================= 绑定第三方账号 ===================
    private static void bindThirdAccount(final Activity activity, final int userType, String suid,
                                         final LoginResult result) {
        // Same flattening as checkRegAndLogin: a failing entry is logged and skipped, and the rest
        // go into extra.
        JSONObject extra = new JSONObject();
        for (Map.Entry<String, Object> entry : result.getExtra().entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("userType", userType);
        // The suid parameter is filled by startThirdBind with the current session's access token,
        // and it is sent as accessToken.
        param.put("accessToken", suid);
        param.put("cToken", result.getAccessToken());
        param.put("cUid", result.getOpenId());
        param.put("extra", extra.toString());
        RequestUtil.request(activity, ApiPath.ApiAction.THIRD_BIND.getPath(), param, new DomainCallback<LoginInfo>() {
            @Override
            public LoginInfo createModel() {
                return new LoginInfo();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed bind is reported with type 0. Nothing cached locally is touched.
                Global.getInstance().noticeBindResult(-2, msg, 0);
                DialogManager.dismiss(activity);
            }

            @Override
            public void onSuccess(LoginInfo loginInfo, boolean isFromCache) {

                //1.第三方绑定成功，清除本地缓存配置
                ConfigUtil.clear(activity, Global.getInstance().getGameId());
                //2.更新本地登录结果
                Global.getInstance().updateLoginResult(loginInfo);
                // Success is reported with the bound userType, whereas every bind failure or
                // cancel uses 0.
                Global.getInstance().noticeBindResult(0, loginInfo.getMsg(), userType);

                //1.隐藏游客开关
                CommonUtils.setHideTourist();
                //2.删除缓存的游客账号信息
                CommonUtils.removeTouristCacheAfterBind(activity, loginInfo.getSuid());

                // 以绑定后的suid为准
                //保存绑定后的账号信息
                ConfigUtil.saveLoginSuid(activity, Global.getInstance().getGameId(), loginInfo.getSuid());
                // LOGIN_TYPE and LOGIN_SUID are rewritten from the bind response. This happens
                // after ConfigUtil.clear ran for this game id, so they reflect the bound account.
                ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKeys.LOGIN_TYPE,
                        loginInfo.getUserType());
                ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKeys.LOGIN_SUID,
                        loginInfo.getSuid());
                // The dialog is dismissed last, after the tourist cleanup and preference writes
                // finish.
                DialogManager.dismiss(activity);
            }
        });
    }

    /**
     * 绑定第三方账号
     *
     * @param activity
     * @param channel
     */
    private static void startThirdBind(final Activity activity, ThirdChannel channel) {
        ThirdController.loginThird(activity, channel, new OnLoginListener() {
            @Override
            public void onLoginSucceed(ThirdChannel userType, LoginResult loginResult) {
                // Reads Global's login result at callback time. The session is expected to still
                // exist, as bindThirdByType checked before launching the channel.
                bindThirdAccount(activity, userType.getValueInt(), Global.getInstance
                        ().getLoginResult().getAccessToken(), loginResult);
            }

            @Override
            public void onLoginFailed(ThirdChannel userType, String msg) {
                // Channel failure and cancel during binding are reported through noticeBindResult,
                // not noticeLoginResult, each with type 0.
                Global.getInstance().noticeBindResult(-2, msg, 0);
                DialogManager.dismiss(activity);
            }

            @Override
            public void onLoginCancel(ThirdChannel userType) {
                Global.getInstance().noticeBindResult(-1, null, 0);
                DialogManager.dismiss(activity);
            }
        });
    }

    // ================= 登录注册结束 ===================

    /**
     * 未注册的第三方账号继续登录
     *
     * @param activity
     */
    public static void completeUnRegLogin(final Activity activity) {
        // Consumes the LoginResult that checkRegAndLogin parked when regStatus was 0.
        LoginResult result = Global.getInstance().getUnRegLoginResult();
        if (result == null) {
            // With no pending result it reports -2 with a null message, sends no request and
            // leaves the dialog as it is.
            Global.getInstance().noticeLoginResult(-2, null);
            return;
        }
        // Same flattening as the other third-party paths, so the extra sent matches what the
        // registration check used.
        JSONObject extra = new JSONObject();
        for (Map.Entry<String, Object> entry : result.getExtra().entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // As on the registered path, credentials are cached before the request. Here they are
        // keyed by the channel stored in the pending result.
        String accountKey = "hg.account.type." + result.getChannel().getValueInt();
        ConfigUtil.writeConfig2SharedPreferences(activity, accountKey, result.getAccessToken());
        ConfigUtil.writeConfig2SharedPreferences(activity, accountKey + "openid", result
                .getOpenId());
        ConfigUtil.writeConfig2SharedPreferences(activity, accountKey + "extra", extra.toString());
        HashMap<String, Object> param = new HashMap<>();
        param.put("userType", result.getChannel().getValueInt());
        param.put("cToken", result.getAccessToken());
        param.put("cUid", result.getOpenId());
        param.put("extra", extra.toString());
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserType(result.getChannel().getValueInt());
        // No registration check here: this login is sent even though CHECK_REG reported the
        // account as unregistered.
        RequestUtil.request(activity, ApiPath.ApiAction.THIRD_LOGIN.getPath(), param, new DomainCallback<LoginInfo>() {
            @Override
            public LoginInfo createModel() {
                return loginInfo;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Global.getInstance().noticeLoginResult(-2, msg);
                // The pending result is cleared on both outcomes. A second call without a new
                // check therefore hits the null guard above and reports -2.
                Global.getInstance().setUnRegLoginResult(null);
            }

            @Override
            public void onSuccess(LoginInfo loginInfo, boolean isFromCache) {

                // The session carries the original channel result and extra JSON, matching the
                // fields set in checkRegAndLogin's success path.
                loginInfo.setLoginResult(result);
                loginInfo.setLoginTicket(extra.toString());
                Global.getInstance().setLoginResult(loginInfo);
                Global.getInstance().noticeLoginResult(0, loginInfo.getMsg());
                Global.getInstance().setUnRegLoginResult(null);
            }
        });
    }

    /**
     * 初始化SDK，上报签名MD5并设置初始化标志
     *
     * @param activity
     */
    public static void initSdk(final Activity activity) {
        // smd5 carries the app signature MD5 string computed by CommonUtils.
        HashMap<String, Object> param = new HashMap<>();
        param.put("smd5", CommonUtils.getSignMd5Str(activity));
        RequestUtil.request(activity, ApiPath.ApiAction.INIT.getPath(), param, new DomainCallback<SdkConfig>() {

            @Override
            public SdkConfig createModel() {
                return new SdkConfig();
            }

            // Failure is ignored: there is no retry, no callback and the init flags stay as they
            // were.
            @Override
            public void onFailure(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(SdkConfig config, boolean isFromCache) {
                // A null config leaves the init flags untouched, the same as a failure.
                if (null == config) {
                    return;
                }
                // Only a parsed SdkConfig updates the init flags, through
                // CommonUtils.setInitFlags.
                CommonUtils.setInitFlags(config);
            }
        });
    }

}
