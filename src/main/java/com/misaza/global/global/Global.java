/*
 * Keeps process-wide SDK state in one lazily created instance: the game config, the application
 * context, the current login and role, the login-screen toggles, the help and agreement strings,
 * and the callbacks the host game registers for login, bind, password and payment results. Callers
 * store an outcome, for example with setLoginResult, then call a notice method. That method packs
 * the outcome into an Intent keyed by "state", sends analytics and bury events, may persist the
 * account to the history list and SharedPreferences, and invokes the registered listener. The
 * bind, suid-password and payment listeners are cleared after a notice (payment keeps its listener
 * for status 1), so they must be registered again for each flow. setApplicationContext and
 * setConfig should run first, because several notices write preferences through the context and
 * some getters read config without a null check.
 */
package com.misaza.global.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.misaza.global.Config;
import com.misaza.global.OnResultListener;
import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.bean.HistoryUser;
import com.misaza.global.bean.ShareInfo2;
import com.misaza.global.constant.ConfigKeys;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.domain.RoleInfo;
import com.misaza.global.listener.IStatusListener;
import com.misaza.global.listener.LoginDlgShowListener;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.CrashReporter;
import com.misaza.global.utils.FullBuryUtil;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ObjectCache;
import com.misaza.global.utils.PaymentTracker;

import java.util.ArrayList;
import java.util.Map;

public class Global {
    /**
     * The single shared instance, built by the first getInstance call and never replaced
     * afterwards.
     */
    private static Global instance;
    /**
     * Null until setConfig. getGameId, getProductCode and getProjectId then return "", but
     * getProductKey and getThirdConfig read it directly, so they need setConfig to have run first.
     */
    private Config config;
    private Context applicationContext;
    private OnResultListener onLoginListener;
    private OnResultListener onAccountPasswordListener;
    private OnResultListener onSuidPasswordListener;
    /**
     * The current session. A non-null value is what isLogin reports as logged in, and the
     * no-argument noticeLoginResult reports a null value as a cancel.
     */
    private LoginInfo loginResult;
    private RoleInfo roleInfoResult;
    private OnResultListener onBindListener;
    private OnResultListener onPayListener;
    private IStatusListener statusListener;
    private LoginDlgShowListener loginDlgShowListener;
    private boolean showLoginBind;
    private boolean showFb;
    private boolean showGp;
    private boolean showQk;
    private boolean showTwitter;
    private boolean showLine;
    private boolean showHmsLogin;
    private boolean showOPPOLogin;
    private boolean showRegister;
    private boolean showUname;
    private boolean showAccount;
    private boolean showProtocol;
    private LoginResult unRegLoginResult;
    private boolean showHelpDialog;
    private String helpEmail;
    private String helpTell;
    private String fbFansPage;
    private String userAgrUrl;
    private String privacyAgrUrl;
    private String ruleAgrUrl;
    private ShareInfo2 shareInfo;
    /**
     * Defaults to false. While it stays false, the first successful login may hide the tourist
     * option (see the two-argument noticeLoginResult).
     */
    private boolean showTouristButton = false;

    /**
     * Checks the field outside and again inside the class lock, so only the first caller
     * constructs the object and later calls return without locking.
     */
    public static Global getInstance() {
        if (null == instance) {
            synchronized (Global.class) {
                if (null == instance) {
                    instance = new Global();
                }
            }
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Does the same as logout: it clears the per-type account preference and drops the session.
     */
    @Deprecated
    public void loginOut(Activity mActivity) {
        if (null != loginResult) {
            String key = "hg.account.type." + loginResult.getUserType();
            ConfigUtil.writeConfig2SharedPreferences(mActivity.getApplication(), key, null);
        }
        loginResult = null;
    }

    /**
     * Blanks the preference key built from the user type, e.g. user type 3 gives
     * "hg.account.type.3", then drops the session. It uses the activity's Application, so it works
     * even if setApplicationContext was never called. It leaves the history list and the saved
     * login suid untouched.
     */
    public void logout(Activity mActivity) {
        if (null != loginResult) {
            String key = "hg.account.type." + loginResult.getUserType();
            ConfigUtil.writeConfig2SharedPreferences(mActivity.getApplication(), key, null);
        }
        loginResult = null;
    }

    public String getFbFansPage() {
        return fbFansPage;
    }

    /**
     * Returns "" rather than null when no config is set. noticeLoginResult uses this value as the
     * game key for the saved suid.
     */
    public String getGameId() {
        if (null == config) {
            return "";
        } else {
            return config.getGameId();
        }
    }

    public String getHelpEmail() {
        return helpEmail;
    }

    public String getHelpTell() {
        return helpTell;
    }

    public OnResultListener getLoginListener() {
        return onLoginListener;
    }

    public LoginInfo getLoginResult() {
        return loginResult;
    }

    public String getPrivacyAgrUrl() {
        return privacyAgrUrl;
    }

    public String getProductCode() {
        if (null == config) {
            return "";
        }
        return config.getProductCode();
    }

    /**
     * Has no null check, unlike the neighbouring config getters.
     */
    public String getProductKey() {
        return config.getProductKey();

    }

    public String getProjectId() {
        if (null == config) {
            return "";
        }
        return config.getProjectId();
    }

    public RoleInfo getRoleInfoResult() {
        return roleInfoResult;
    }

    public String getRuleAgrUrl() {
        return ruleAgrUrl;
    }

    public ShareInfo2 getShareInfo() {
        return shareInfo;
    }

    public IStatusListener getStatusListener() {
        return statusListener;
    }

    /**
     * Returns whatever the config holds. Like getProductKey, it needs setConfig first.
     */
    public Map<String, Object> getThirdConfig() {
        return config.getThirdConfig();
    }

    public LoginResult getUnRegLoginResult() {
        return unRegLoginResult;
    }

    public String getUserAgrUrl() {
        return userAgrUrl;
    }

    public boolean isLogin() {
        return null != loginResult;
    }

    public boolean isShowAccount() {
        return showAccount;
    }

    public boolean isShowFb() {
        return showFb;
    }

    public boolean isShowGp() {
        return showGp;
    }

    public boolean isShowHelpDialog() {
        return showHelpDialog;
    }

    public boolean isShowHmsLogin() {
        return showHmsLogin;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public boolean isShowLoginBind() {
        return showLoginBind;
    }

    public boolean isShowOPPOLogin() {
        return showOPPOLogin;
    }

    public boolean isShowProtocol() {
        return showProtocol;
    }

    public boolean isShowQk() {
        return showQk;
    }

    public boolean isShowRegister() {
        return showRegister;
    }

    public boolean isShowTouristButton() {
        return showTouristButton;
    }


    public boolean isShowTwitter() {
        return showTwitter;
    }

    public boolean isShowUname() {
        return showUname;
    }

    /**
     * Forwards the Intent unchanged. This listener is not cleared afterwards, unlike the
     * suid-password one, so it stays registered across results.
     */
    public void noticeAccountPasswordResult(Intent data) {
        if (null != onAccountPasswordListener) {
            onAccountPasswordListener.onResult(data);
        }
    }

    /**
     * Sends state, msg and userType to the bind listener. The finally block clears the listener
     * even if the callback throws, so each registration receives at most one bind result.
     */
    public void noticeBindResult(int status, String msg, final int userType) {
        try {
            if (null != onBindListener) {
                Intent intent = new Intent();
                intent.putExtra("state", status);
                intent.putExtra("msg", msg);
                intent.putExtra("userType", userType);
                onBindListener.onResult(intent);

                // A status of 0 means the bind succeeded, and the tourist option is hidden. This
                // happens only after the listener has run, and only when a listener was
                // registered.
                if (0 == status) {
                    Logger.d("hgsdk", "noticeBindResult...success");
                    CommonUtils.setHideTourist();
                }
            }
        } finally {
            onBindListener = null;
        }
    }

    /**
     * Forwards the shown flag. The listener is kept for later dialog events.
     */
    public void noticeLoginDialogShow(Boolean shown) {
        if (null != loginDlgShowListener) {
            loginDlgShowListener.onResult(shown);
        }
    }

    /**
     * Derives the state from the stored session: null gives -1 (cancel), and a session gives 0
     * with uid, token and userType. Unlike the two-argument version, it writes no LOGIN_TYPE or
     * LOGIN_SUID preferences and skips the first-launch tourist logic. The login listener stays
     * registered.
     */
    public void noticeLoginResult() {
        try {
            Logger.d("hgsdk", "noticeLoginResult");
            if (null != onLoginListener) {
                Intent intent = new Intent();

                if (null == loginResult) {
                    intent.putExtra("state", -1);
                    AnalyticsTracker.trackUserLoginSuccess(applicationContext, "", "2", "0", "cancel");
                    FullBuryUtil.buryCallback(applicationContext, "hg_outer_login_callback", "status", "cancel");
                } else {

                    intent.putExtra("state", 0);
                    intent.putExtra("uid", loginResult.getSuid());
                    intent.putExtra("token", loginResult.getAccessToken());
                    intent.putExtra("userType", loginResult.getUserType());
                    //控制台列表
                    HistoryUser beanSwitchAccount = new HistoryUser();
                    beanSwitchAccount.suid = loginResult.getSuid();
                    beanSwitchAccount.userType = loginResult.getUserType();
                    beanSwitchAccount.username = loginResult.getUsername();
                    // The token and openId are copied only when a nested third-party result
                    // exists. Otherwise they keep the HistoryUser defaults.
                    if (loginResult.getLoginResult() != null) {
                        beanSwitchAccount.accessToken = loginResult.getLoginResult().getAccessToken();
                        beanSwitchAccount.openId = loginResult.getLoginResult().getOpenId();
                    }
                    beanSwitchAccount.loginTicket = loginResult.getLoginTicket();

                    // Runs before the listener, so the history list already marks this account as
                    // current when the game reacts to the result.
                    updateSdkUserCache(beanSwitchAccount);
                    AnalyticsTracker.trackUserLoginSuccess(applicationContext, ThirdChannel.getLoginType(loginResult.getUserType()), "2", "1", "success");
                    FullBuryUtil.buryCallback(applicationContext, "hg_outer_login_callback", "status", "success", "login_type", String.valueOf(loginResult.getUserType()), "userId", loginResult.getSuid());
                }

                onLoginListener.onResult(intent);
            }
        } finally {
            // Resets the login click timestamp on every exit path, including when there is no
            // listener or the listener throws.
            CommonUtils.sLastClickLoginTimeStamp = 0;
        }
    }

    /**
     * The caller supplies the state. uid, token, userType, pwdStatus and the analytics are added
     * only when a session is stored, so without one the listener gets just state and msg.
     */
    public void noticeLoginResult(int state, String msg) {
        try {
            if (null != onLoginListener) {
                Intent intent = new Intent();
                intent.putExtra("state", state);
                intent.putExtra("msg", msg);
                if (null != loginResult) {
                    intent.putExtra("uid", loginResult.getSuid());
                    intent.putExtra("token", loginResult.getAccessToken());
                    intent.putExtra("userType", loginResult.getUserType());
                    intent.putExtra("pwdStatus", loginResult.getPwdStatus());
                    Logger.d("hgsdk", "noticeLoginResult status:" + state + ",loginType:" + loginResult.getUserType());

                    // The previous suid for this game is read before the new one is saved.
                    // Reversing these two steps would make existSuid non-empty on every success
                    // and stop the tourist option from ever being hidden here.
                    if (0 == state) {
                        String existSuid = ConfigUtil.getSuid(applicationContext, getInstance().getGameId());
                        ConfigUtil.saveLoginSuid(applicationContext, getInstance().getGameId(), loginResult.getSuid());
                        // The login type and suid are also stored under fixed keys, separate from
                        // the per-game suid saved just above.
                        ConfigUtil.writeConfig2SharedPreferences(applicationContext, ConfigKeys.LOGIN_TYPE, loginResult.getUserType());
                        ConfigUtil.writeConfig2SharedPreferences(applicationContext, ConfigKeys.LOGIN_SUID, loginResult.getSuid());
                        HistoryUser beanSwitchAccount = new HistoryUser();
                        beanSwitchAccount.suid = loginResult.getSuid();
                        beanSwitchAccount.userType = loginResult.getUserType();
                        beanSwitchAccount.username = loginResult.getUsername();
                        if (loginResult.getLoginResult() != null) {
                            beanSwitchAccount.accessToken = loginResult.getLoginResult().getAccessToken();
                            beanSwitchAccount.openId = loginResult.getLoginResult().getOpenId();
                        }
                        beanSwitchAccount.loginTicket = loginResult.getLoginTicket();
                        updateSdkUserCache(beanSwitchAccount);

                        // The first-launch check applies only when the tourist button is not
                        // switched on.
                        if (!getInstance().isShowTouristButton()) {
                            int isFirstLaunch = ConfigUtil.readConfigFromSharedPreferences(applicationContext, "hgIsFirstLaunch", 0);
                            Logger.d("hgsdk", "noticeLoginResult isFirstLaunch:" + isFirstLaunch);
                            if (0 == isFirstLaunch) {
                                // The tourist option is hidden only when the first login is a
                                // non-tourist account and no suid was saved for this game before
                                // it.
                                if (loginResult.getUserType() != ThirdChannel.TOURIST.getValueInt() && TextUtils.isEmpty(existSuid)) {
                                    Logger.d("hgsdk", "isFirstLaunch if write and set");
                                    CommonUtils.setHideTourist();
                                }
                                // The flag is written whether or not the option was hidden. A
                                // first login as a tourist therefore stops any later login from
                                // hiding it.
                                ConfigUtil.writeConfig2SharedPreferences(applicationContext, "hgIsFirstLaunch", 1);
                            }
                        }
                    }
                    // Maps state 0 to "success"/"1", -2 to "fail"/"0" and -1 to "cancel"/"0". Any
                    // other state, e.g. -3, sends status "" with msgInfo "0".
                    String status = "", msgInfo = "0";
                    if (state == 0) {
                        status = "success";
                        msgInfo = "1";
                    } else if (state == -2) {
                        status = "fail";
                    } else if (state == -1) {
                        status = "cancel";
                    }
                    // The last argument is msg when given, else msgInfo. For example, state -2
                    // with a null msg sends "0".
                    AnalyticsTracker.trackUserLoginSuccess(applicationContext, ThirdChannel.getLoginType(loginResult.getUserType()), "2", msgInfo, null == msg ? msgInfo : msg);
                    FullBuryUtil.buryCallback(applicationContext, "hg_outer_login_callback", "status", status, "login_type", String.valueOf(loginResult.getUserType()));
                }

                onLoginListener.onResult(intent);
            }
        } finally {
            CommonUtils.sLastClickLoginTimeStamp = 0;
        }


    }

    /**
     * Statuses 0 and 1 put msg under "order", and any other status puts it under "msg". The
     * analytics and bury events run in finally, so they are sent even when no listener is
     * registered or the listener throws.
     */
    public void noticePayResult(int status, String msg) {
        String sta = "";
        try {
            if (null != onPayListener) {
                Intent intent = new Intent();
                intent.putExtra("state", status);
                if (1 == status || 0 == status) {
                    intent.putExtra("order", msg);
                } else {
                    intent.putExtra("msg", msg);
                }
                onPayListener.onResult(intent);
            }
        } finally {
            // Only 0, -2 and -1 send a payment analytics event. Any other status still sends a
            // bury event, with status "".
            CommonUtils.sLastClickPayTimeStamp = 0;
            if (status == 0) {
                sta = "success";
                AnalyticsTracker.trackReturnPaymentResult(applicationContext, null, null, null, "1", sta);
            } else if (status == -2) {
                sta = "fail";
                AnalyticsTracker.trackReturnPaymentResult(applicationContext, null, null, null, "0", sta);
            } else if (status == -1) {
                sta = "cancel";
                AnalyticsTracker.trackReturnPaymentResult(applicationContext, null, null, null, "0", sta);
            }
            // String concatenation turns a null msg into "msg:null".
            String msgInfo = "msg:" + msg;
            FullBuryUtil.buryCallback(applicationContext, "hg_outer_pay_callback", "status", sta, "msg", msgInfo);
            // Status 1 keeps the listener so that a later call can still reach it. Every other
            // status clears it.
            if (status != 1) {
                onPayListener = null;
            }
        }
    }

    /**
     * Always reports state 0 with productName under "order". The payment record, bury and
     * analytics happen only when a listener is registered, but the listener is cleared in every
     * case.
     */
    public void noticePaySuccess(String productName, double productPrice, String currency) {

        try {
            if (null != onPayListener) {
                Intent intent = new Intent();
                intent.putExtra("state", 0);
                intent.putExtra("order", productName);
                onPayListener.onResult(intent);
                PaymentTracker.getInstance().recordPayment(productName, productPrice, currency);
                // For example, "Gems", 4.99 and "USD" give "msg:Gems,amount:4.99,currency:USD".
                String msg = "msg:" + productName + ",amount:" + productPrice + ",currency:" + currency;
                FullBuryUtil.buryCallback(applicationContext, "hg_outer_pay_callback", "status", "success", "msg", msg);
                AnalyticsTracker.trackReturnPaymentResult(applicationContext, null, null, null, "1", "success");
            }
        } finally {
            CommonUtils.sLastClickPayTimeStamp = 0;
            onPayListener = null;
        }
    }

    /**
     * Clears the listener after one result, even if the callback throws.
     */
    public void noticeSuidPasswordResult(Intent data) {
        try {
            if (null != onSuidPasswordListener) {
                onSuidPasswordListener.onResult(data);
            }
        } finally {
            onSuidPasswordListener = null;
        }
    }


    public Global setAccountPasswordListener(OnResultListener accountPasswordListener) {
        this.onAccountPasswordListener = accountPasswordListener;
        return this;
    }

    /**
     * Keeps the application context of whatever context is passed, so an Activity passed in is not
     * the object stored. A null argument leaves the earlier value in place.
     */
    public Global setApplicationContext(Context context) {
        if (null == context) {
            return this;
        }
        applicationContext = context.getApplicationContext();
        return this;
    }

    /**
     * Accepts null, after which the null-checked config getters fall back to "".
     */
    public Global setConfig(Config config) {
        this.config = config;
        return this;
    }


    public void setFbFansPage(String fbFansPage) {
        this.fbFansPage = fbFansPage;
    }

    public void setHelpEmail(String helpEmail) {
        this.helpEmail = helpEmail;
    }

    public void setHelpTell(String helpTell) {
        this.helpTell = helpTell;
    }


    public Global setLoginDlgShowListener(LoginDlgShowListener loginDlgListener) {
        this.loginDlgShowListener = loginDlgListener;
        return this;
    }

    public Global setLoginResult(LoginInfo loginResult) {
        this.loginResult = loginResult;
        return this;
    }

    public Global setOnBindListener(OnResultListener onBindListener) {
        this.onBindListener = onBindListener;
        return this;
    }

    public Global setOnLoginListener(OnResultListener onLoginListener) {
        this.onLoginListener = onLoginListener;
        return this;
    }

    public Global setOnPayListener(OnResultListener onPayListener) {
        this.onPayListener = onPayListener;
        return this;
    }

    public void setPrivacyAgrUrl(String privacyAgrUrl) {
        this.privacyAgrUrl = privacyAgrUrl;
    }

    public Global setRoleInfoResult(RoleInfo roleInfoResult) {
        this.roleInfoResult = roleInfoResult;
        return this;
    }

    public void setRuleAgrUrl(String ruleAgrUrl) {
        this.ruleAgrUrl = ruleAgrUrl;
    }

    public void setShareInfo(ShareInfo2 shareInfo) {
        this.shareInfo = shareInfo;
    }

    public Global setShowAccount(boolean showAccount) {
        this.showAccount = showAccount;
        return this;
    }

    public Global setShowFb(boolean showFb) {
        this.showFb = showFb;
        return this;
    }

    public Global setShowGp(boolean showGp) {
        this.showGp = showGp;
        return this;
    }

    public Global setShowHelpDialog(boolean show) {
        this.showHelpDialog = show;
        return this;
    }

    public Global setShowHmsLogin(boolean showHmsLogin) {
        this.showHmsLogin = showHmsLogin;
        return this;
    }

    public Global setShowLine(boolean showLine) {
        this.showLine = showLine;
        return this;
    }

    public Global setShowLoginBind(boolean showLoginBind) {
        this.showLoginBind = showLoginBind;
        return this;
    }

    public Global setShowOPPOLogin(boolean showOPPOLogin) {
        this.showOPPOLogin = showOPPOLogin;
        return this;
    }

    public Global setShowProtocol(boolean showProtocol) {
        this.showProtocol = showProtocol;
        return this;
    }

    public Global setShowQk(boolean showQk) {
        this.showQk = showQk;
        return this;
    }

    public Global setShowRegister(boolean showRegister) {
        this.showRegister = showRegister;
        return this;
    }

    public Global setShowTouristButton(boolean show) {
        this.showTouristButton = show;
        return this;
    }

    public Global setShowTwitter(boolean showTwitter) {
        this.showTwitter = showTwitter;
        return this;
    }

    public Global setShowUname(boolean showUname) {
        this.showUname = showUname;
        return this;
    }

    public Global setStatusListener(IStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public Global setSuidPasswordListener(OnResultListener onSuidPasswordListener) {
        this.onSuidPasswordListener = onSuidPasswordListener;
        return this;
    }

    public Global setUnRegLoginResult(LoginResult loginResult) {
        this.unRegLoginResult = loginResult;
        return this;
    }

    public void setUserAgrUrl(String userAgrUrl) {
        this.userAgrUrl = userAgrUrl;
    }


    /**
     * Copies only userType, uid and suid into the session already stored, and leaves its token and
     * username as they were. It needs setLoginResult to have stored a session whenever a non-null
     * loginInfo is passed.
     */
    public void updateLoginResult(LoginInfo loginInfo) {
        if (null != loginInfo) {
            loginResult.setUserType(loginInfo.getUserType());
            loginResult.setUid(loginInfo.getUid());
            loginResult.setSuid(loginInfo.getSuid());
        }
    }

    //保存登录用户到控制台历史列表，并将其标记为当前账号
    public void updateSdkUserCache(HistoryUser bean) {
        // Any exception, such as a stored entry with a null suid, is logged and reported, and the
        // list is not written back. The calling login notice still goes on to invoke its listener.
        try {
            Logger.d("hgsdk", "updateSdkUserCache suid:" + bean.suid);
            ArrayList<HistoryUser> oldUserList = CommonUtils.getHistoryUserList(getApplicationContext());
            // A null list means no history has been saved yet, so the new account becomes the
            // first entry.
            if (null == oldUserList) {
                oldUserList = new ArrayList<>();
            }
            //判断是否重复登录
            boolean isRepetition = false;
            for (int i = 0; i < oldUserList.size(); i++) {
                // An entry matches only on both userType and suid. The same suid under another
                // user type counts as a different account.
                if (oldUserList.get(i).userType == bean.userType && oldUserList.get(i).suid.equals(bean.suid)) {
                    isRepetition = true;
                    break;
                }
            }
            // For a repeat login, only isCurrent and lastLoginTime change on the stored entry. The
            // passed bean's token, openId, ticket and username are not copied into it.
            if (isRepetition) {
                //若为同一账号更新时间设置为当前最新
                for (int i = 0; i < oldUserList.size(); i++) {
                    if (oldUserList.get(i).userType == bean.userType && oldUserList.get(i).suid.equals(bean.suid)) {
                        oldUserList.get(i).isCurrent = true;
                        oldUserList.get(i).lastLoginTime = System.currentTimeMillis();
                    } else {
                        oldUserList.get(i).isCurrent = false;
                    }

                }

            } else {
                //如果是没登录过的账号，其他账号设置为没选中的，当前账号设置为选中的。
                for (int i = 0; i < oldUserList.size(); i++) {
                    // The bean is not in the list on this branch, so this condition holds for
                    // every entry and all of them are cleared.
                    if (oldUserList.get(i).userType != bean.userType || !oldUserList.get(i).suid.equals(bean.suid)) {
                        oldUserList.get(i).isCurrent = false;
                    }
                }
                bean.isCurrent = true;
                bean.lastLoginTime = System.currentTimeMillis();
                // New accounts are appended, so list order is insertion order and recency lives
                // only in lastLoginTime.
                oldUserList.add(bean);

            }
            // The whole list is written back under one key, replacing the previous copy.
            ObjectCache.getInstance(getApplicationContext()).put("loginSwitchAccount", oldUserList);

            // The display name is saved by suid only when a username is present, so an empty name
            // never overwrites one saved earlier.
            if (!TextUtils.isEmpty(bean.username)) {
                ConfigUtil.saveThirdDisplayName(getApplicationContext(), bean.suid, bean.username);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.report(ex);
        }

    }
}
