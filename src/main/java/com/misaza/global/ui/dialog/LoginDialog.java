/*
 * Shows a login dialog that builds a row of login-method entries from Global show flags and stored
 * settings. Each click goes to a third-party channel login, an account/password login or a tourist
 * login. Channel results come back through the OnLoginListener callbacks. On success the channel
 * token, openid and extras are cached in shared preferences and sent to the THIRD_LOGIN API, and
 * handleLoginData stores the returned LoginInfo and picks the next dialog. waitingForLogin,
 * onResume and hideLoadingRunnable hide the spinner when the activity resumes and no callback has
 * arrived, and all login clicks share one 3.5-second click throttle.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.bean.LoginOption;
import com.misaza.global.constant.ConfigKeys;
import com.misaza.global.api.ApiPath.ApiAction;
import com.misaza.global.record.AnalyticsHelper;
import com.misaza.global.http.DomainCallback;
import com.misaza.global.domain.BaseResponse;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.global.Global;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.ConstantUtils;
import com.misaza.global.utils.FullBuryUtil;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.RequestUtil;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.utils.StringUtils;
import com.misaza.global.widget.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页的dialog
 */

public class LoginDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {

    /**
     * Assigned in initView and matched by reference in onClick to tell it apart from backButton.
     */
    private LinearLayout helpButton;

    private LinearLayout backButton;

    //谷歌
    private final String googleLabel = getString(R.string.hg_str_google);
    //Facebook
    private final String facebookLabel = getString(R.string.hg_str_facebook);
    //Twitter
    private final String twitterLabel = getString(R.string.hg_str_twitter);
    //Line
    private final String lineLabel = getString(R.string.hg_str_line);
    //hms
    private final String hmsLabel = getString(R.string.hg_str_hms);
    //OPPO
    private final String oppoLabel = getString(R.string.hg_str_oppo);
    //账号登陆
    private final String accountLabel = getString(R.string.hg_str_account);
    //游客
    private final String touristLabel = getString(R.string.hg_str_tourist);

    private List<LoginOption> loginOptions;

    /**
     * Shared by every login path, so a click on any method blocks all methods for the window;
     * starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;

    /**
     * Set from the dialog_back param in setParams and read in initView.
     */
    private boolean showBack;

    /**
     * Set when a login flow may take the user to another screen; onResume consumes it once, and
     * each login callback clears it.
     */
    private boolean waitingForLogin = false;
    /**
     * Kept in a field so the same instance posted in onResume can be cancelled with
     * handler.removeCallbacks by the login callbacks.
     */
    private Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    public LoginDialog(Activity activity) {
        super(activity);
        AnalyticsTracker.trackEnterWindowSuccess(activity);
    }


    /**
     * Maps the scroll position in 0..range onto a left margin in 0..(track width - bar width);
     * e.g. track 200px, bar 50px, position 30 of range 100 gives 150*30/100 = 45px. Multiplying
     * before dividing keeps integer precision, and nothing moves while the scroll layout is
     * hidden.
     */
    private static void alignScrollBar(FrameLayout scrollLayout, ImageView scrollBar,
                                       ImageView backView, int horizontalPosition, int horizontalRange) {
        if (scrollLayout.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams) scrollBar.getLayoutParams();

            FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) backView.getLayoutParams();

            barParams.leftMargin = (backParams.width - barParams.width) * horizontalPosition / horizontalRange;
            scrollBar.setLayoutParams(barParams);
        }
    }

    /**
     * 根据登录选项的数量设置登手方式
     *
     * @param loginWayLayout 排列父布局
     */
    private void addLoginOptions(LinearLayout loginWayLayout) {
        // The list is rebuilt for each pass, and each build reassigns loginOptions.
        for (LoginOption option : buildLoginOptionList()) {
            TextView entry = new TextView(activity);
            LinearLayout.LayoutParams layoutParams;
            // This call rebuilds the list and replaces loginOptions. initView reads
            // loginOptions.size() after this method returns.
            if (buildLoginOptionList().size() <= 4) {

                // With four or fewer entries each gets zero width and weight 1, so they split the
                // row evenly.
                layoutParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            } else {

                // With more than four entries each is a quarter of the dialog width minus 50dp, so
                // four are visible and the rest scroll; e.g. width 1000px with dp2px(50) = 150
                // gives 212px each.
                layoutParams = new LinearLayout.LayoutParams((getDialogWidth() - dp2px(50f)) / 4,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            entry.setLayoutParams(layoutParams);

            Drawable icon = activity.getResources().getDrawable(option.getIconResId());
            // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
            // sized to its minimum dimensions first.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            entry.setCompoundDrawables(null, icon, null, null);
            entry.setCompoundDrawablePadding(12);
            entry.setText(option.getName());
            entry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            entry.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            entry.setTextColor(activity.getResources().getColor(
                    ResUtils.id(activity, R.color.hg_sdk_font_color_17)));
            entry.setGravity(Gravity.CENTER_HORIZONTAL);
            entry.setSingleLine(true);

            // The entry is added before a handler is chosen, so an option whose name matches no
            // label still shows but gets no click listener.
            loginWayLayout.addView(entry);


            View.OnClickListener clickListener = null;
            if (option.getName().equals(googleLabel)) {
                clickListener = v -> onGoogleClick(v);
            } else if (option.getName().equals(facebookLabel)) {
                clickListener = v -> onFacebookClick(v);
            } else if (option.getName().equals(twitterLabel)) {
                clickListener = v -> onTwitterClick(v);
            } else if (option.getName().equals(lineLabel)) {
                clickListener = v -> onLineClick(v);
            } else if (option.getName().equals(hmsLabel)) {
                clickListener = v -> onHmsClick(v);
            } else if (option.getName().equals(oppoLabel)) {
                clickListener = v -> onOppoClick(v);
            } else if (option.getName().equals(accountLabel)) {
                clickListener = v -> onAccountClick(v);
            } else if (option.getName().equals(touristLabel)) {
                clickListener = v -> onTouristClick(v);
            } else {
                continue;
            }

            entry.setOnClickListener(clickListener);

        }
    }


    /**
     * 处理登录成功的信息
     */
    private void handleLoginData(LoginInfo info) {
        // Hides the spinner, records the result in Global and shared preferences, then takes
        // exactly one of three branches: bind prompt, save-account prompt, or success toast and
        // closing all dialogs.
        hideLoading();

        Global.getInstance().setLoginResult(info);

        ConfigUtil.saveLoginSuid(activity, Global.getInstance().getGameId(), info.getSuid());

        //保存userType
        ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKeys.USER_TYPE, info.getUserType());
        //保存用户的suid
        ConfigUtil.writeConfig2SharedPreferences(activity, ConfigKeys.SUID, info.getSuid());
        String hgConfigClubHttp = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKeys.CLUB_HTTP);

        // Only a tourist with CLUB_HTTP missing or "0" gets the bind prompt; a tourist with any
        // other value falls through to the branches below.
        if (info.getUserType() == ThirdChannel.TOURIST.getValueInt()
                && (hgConfigClubHttp == null || hgConfigClubHttp.equals("0"))
        ) {
            //游客身份时弹出绑定提示窗口
            DialogManager.showDialog(getActivity(), BindDialog.class, newParams().put("key_overlay", true));
        } else {
            //提示保存账号
            if (info.getUserType() != ThirdChannel.TOURIST.getValueInt()
                    && info.getStatus() == 1
                    && !StringUtils.isEmpty(ConfigUtil.getSuid(activity, Global.getInstance().getGameId()))) {
                DialogManager.showDialog(getActivity(), SaveAccountDialog.class, newParams()
                        .put("key_overlay", true)
                        .put("suid", info.getSuid())
                        .put("accessToken", info.getAccessToken()), true);

            } else {
                //判断游客是否要显示
                if (!Global.getInstance().isShowTouristButton()
                        && ConfigUtil.readConfigFromSharedPreferences(activity, "hgIsFirstLaunch", 0) == 0
                ) {
                    if (info.getUserType() != ThirdChannel.TOURIST.getValueInt()) {
                        CommonUtils.setHideTourist();
                    }
                    ConfigUtil.writeConfig2SharedPreferences(activity, "hgIsFirstLaunch", 1);
                }
                showToast(getString(ResUtils.id(activity, R.string.hg_str_login_succeed)));
                DialogManager.dismissAll(activity);
            }

        }
    }


    /**
     * 开始调用第三方登录
     *
     * @param thirdChannel 第三方登录类型
     * @param clickType    点击type
     */
    private void startThirdLogin(ThirdChannel thirdChannel, int clickType) {
        // The throttle runs before anything changes, so a rejected click leaves the spinner, the
        // click type and waitingForLogin as they were.
        if (isClickTooFast(System.currentTimeMillis())) {
            return;
        }
        ConstantUtils.sClickedLoginType = clickType;

        showLoading();
        waitingForLogin = true;
        ThirdController.loginThird(activity, thirdChannel, this);
    }

    private boolean isClickTooFast(long now) {
        // A rejected click does not move lastClickTime; e.g. accepted at 10000 ms, rejected at
        // 12000 (2000 < 3500), accepted again at 13500.
        if (now - lastClickTime < 3500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }


    /**
     * 尝试自动登录
     *
     * @param channel 第三方登录渠道
     * @return 是否自动登录
     */
    private boolean tryCachedAutoLogin(final ThirdChannel channel) {
        // Same keys that onLoginSucceed writes: the token under the prefix itself, the openid
        // under prefix + "openid", the extras under prefix + "extra"; for a channel whose value is
        // 9 the openid key is hg.account.type.9openid.
        String prefix = "hg.account.type." + channel.getValueInt();
        final String token = ConfigUtil.readConfigFromSharedPreferences(activity, prefix);
        final String openid = ConfigUtil.readConfigFromSharedPreferences(activity, prefix + "openid");
        final String extra = ConfigUtil.readConfigFromSharedPreferences(activity, prefix + "extra");
        // Only whether a token exists is logged, never its value.
        Logger.d("hgsdk", "cacheAutoLogin token:" + (token == null ? "null" : "***"));
        Logger.d("hgsdk", "cacheAutoLogin openid:" + openid);
        Logger.d("hgsdk", "cacheAutoLogin extra:" + extra);
        // Without a cached token the caller goes on to the normal channel login.
        if (StringUtils.isEmpty(token)) {
            return false;
        } else {
            AnalyticsTracker.trackChoiceLoginType(activity, channel.getTag());
            FullBuryUtil.buryApi(activity, "hg_inner_login_call", "login_type", channel.getTag());
            final HashMap<String, Object> params = new HashMap<>();
            params.put("userType", channel.getValueInt());
            params.put("cToken", token);
            params.put("cUid", openid);
            params.put("extra", extra);
            // createModel hands back this instance with userType already set to the channel value.
            final LoginInfo info = new LoginInfo();
            info.setUserType(channel.getValueInt());
            RequestUtil.request(getActivity(), ApiAction.THIRD_LOGIN.getPath(), params, new DomainCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo result, boolean cached) {
                    handleLoginData(result);
                }

                @Override
                public LoginInfo createModel() {
                    return info;
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A rejected cached token falls back to the full channel login, which answers
                    // through the OnLoginListener callbacks of this dialog.
                    waitingForLogin = true;
                    showLoading();
                    ThirdController.loginThird(activity, channel, LoginDialog.this);
                }
            });
            // Returns true as soon as the request is sent, before any answer, so the caller skips
            // its own channel login.
            return true;
        }
    }


    /**
     * 点击登录方式
     */


    private void onGoogleClick(View view) {
        // Each channel handler passes its channel and click-type code to startThirdLogin.
        startThirdLogin(ThirdChannel.GOOGLE, 2);
    }


    private void onFacebookClick(View view) {
        startThirdLogin(ThirdChannel.FB, 1);
    }

    private void onTwitterClick(View view) {
        startThirdLogin(ThirdChannel.TWITTER, 4);
    }


    private void onLineClick(View view) {
        startThirdLogin(ThirdChannel.LINE, 3);
    }

    private void onHmsClick(View view) {
        startThirdLogin(ThirdChannel.HMS_LOGIN, 7);
    }

    private void onOppoClick(View view) {
        startThirdLogin(ThirdChannel.OPPO_LOGIN, 8);
    }

    private void onAccountClick(View view) {
        loginWithAccountPassword();
    }

    private void onTouristClick(View view) {
        loginAsTourist();
    }


    /**
     * 账号登陆
     */

    private void loginWithAccountPassword() {
        if (isClickTooFast(System.currentTimeMillis())) {
            return;
        }
        // No spinner is shown on this path; a result with state 0 closes all dialogs, any other
        // state leaves this one open.
        ConstantUtils.sClickedLoginType = 6;
        waitingForLogin = true;
        SDKManager.accountPasswordLogin(activity, new OnResultListener() {
            @Override
            public void onResult(Intent data) {
                int state = data.getIntExtra("state", -1);
                if (state == 0) {
                    DialogManager.dismissAll(activity);
                }
            }
        });
    }


    /**
     * 游客
     */

    private void loginAsTourist() {
        if (isClickTooFast(System.currentTimeMillis())) {
            return;
        }
        ConstantUtils.sClickedLoginType = 5;
        // The spinner is shown before the cached attempt so it covers both the request and any
        // fallback login.
        showLoading();
        ThirdChannel channel = ThirdChannel.TOURIST;
        if (tryCachedAutoLogin(channel)) {
            return;
        }
        waitingForLogin = true;
        ThirdController.loginThird(activity, channel, this);
    }

    /**
     * 构造登录方式列表数据
     *
     * @return LoginOption  集合
     */
    private List<LoginOption> buildLoginOptionList() {
        // Order is Google, Facebook, Twitter, LINE, HMS, OPPO, account, with tourist at most once.
        // E.g. Google, Facebook, Twitter, LINE and account enabled: LINE sees size 3 and inserts
        // tourist first, giving Google, Facebook, Twitter, tourist, LINE, account. With only
        // Google and account, size ends at 2 and tourist is appended third.
        loginOptions = new ArrayList<>();
        LoginOption touristOption = new LoginOption(ResUtils.id(activity, R.drawable.hg_sdk_icon_tourist), touristLabel);
        //是否显示登录页的游客按钮
        boolean touristShow = true;
        // When Global does not force the tourist button on, only a stored hgIsShowTourist of 0
        // hides it; a missing value (-1) or any other value shows it.
        if (!Global.getInstance().isShowTouristButton()) {
            //0 不显示
            int spIsShow = ConfigUtil.readConfigFromSharedPreferences(activity, "hgIsShowTourist", -1);
            Log.d("hgsdk", "spIsShow:" + spIsShow);
            if (spIsShow == 0) {
                touristShow = false;
            } else {
                touristShow = true;
            }
        }
        LoginOption gpOption = new LoginOption(ResUtils.id(activity, R.drawable.hg_sdk_icon_google), googleLabel);
        if (Global.getInstance().isShowGp()) {
            loginOptions.add(gpOption);
        }
        LoginOption fbOption = new LoginOption(ResUtils.id(activity, R.drawable.hg_sdk_icon_facebook), facebookLabel);
        if (Global.getInstance().isShowFb()) {
            loginOptions.add(fbOption);
        }
        LoginOption twitterOption = new LoginOption(ResUtils.id(activity, R.drawable.hg_sdk_icon_twitter), twitterLabel);
        if (Global.getInstance().isShowTwitter()) {
            loginOptions.add(twitterOption);
        }
        LoginOption lineOption = new LoginOption(ResUtils.id(activity, R.drawable.hg_sdk_icon_line), lineLabel);
        if (Global.getInstance().isShowLine()) {
            // Tourist is inserted as the fourth entry when exactly three options come before this
            // one; afterwards the size is past 3, so neither later inserts nor the final append
            // repeat it.
            if (loginOptions.size() == 3 && Global.getInstance().isShowQk() && touristShow) {
                loginOptions.add(touristOption);
            }
            loginOptions.add(lineOption);
        }

        LoginOption hmsOption = new LoginOption(ResUtils.id(activity, R.drawable.hg_sdk_icon_login_hms), hmsLabel);
        if (Global.getInstance().isShowHmsLogin()) {
            if (loginOptions.size() == 3 && Global.getInstance().isShowQk() && touristShow) {
                loginOptions.add(touristOption);
            }
            loginOptions.add(hmsOption);
        }

        LoginOption oppoOption = new LoginOption(ResUtils.id(activity, R.drawable.hg_sdk_icon_login_oppo), oppoLabel);
        if (Global.getInstance().isShowOPPOLogin()) {
            if (loginOptions.size() == 3 && Global.getInstance().isShowQk() && touristShow) {
                loginOptions.add(touristOption);
            }
            loginOptions.add(oppoOption);
        }


        LoginOption accountOption = new LoginOption(ResUtils.id(activity, R.drawable.hg_sdk_icon_account), accountLabel);
        if (Global.getInstance().isShowAccount()) {
            if (loginOptions.size() == 3 && Global.getInstance().isShowQk() && touristShow) {
                loginOptions.add(touristOption);
            }
            loginOptions.add(accountOption);
        }


        // Appends tourist when three or fewer options were added and no earlier insert happened.
        if (loginOptions.size() <= 3 && Global.getInstance().isShowQk() && touristShow) {
            loginOptions.add(touristOption);
        }

        return loginOptions;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        super.setParams(params);
        // The default false leaves the back button as the layout sets it. initView can show it
        // but never hides it.
        this.showBack = getParam("dialog_back", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_login;
    }

    /**
     * The empty body makes the back key do nothing here; the dialog closes through the back button
     * or a finished login.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference with the fields assigned in initView.
        if (v == helpButton) {
            DialogManager.showDialog(activity, HelpSupportDialog.class, newParams().put("key_overlay", true));
        } else if (v == backButton) {
            DialogManager.goBack(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the true notice sent from setContentView.
        Global.getInstance().noticeLoginDialogShow(false);
    }


    @Override
    public void onLoginCancel(ThirdChannel channel) {
        AnalyticsTracker.trackLoginAccount(activity, channel.getTag(), "2",
                "0", "cancel");
        //login-callback
        FullBuryUtil.buryCallback(activity, "hg_inner_login_callback", "login_type", channel.getTag(),
                "status", "cancel");
        // Each result callback clears waitingForLogin and cancels a pending delayed hide before
        // hiding the spinner itself.
        waitingForLogin = false;
        handler.removeCallbacks(hideLoadingRunnable);
        showToast(getString(R.string.hg_str_login_cancle));
        hideLoading();
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String msg) {
        AnalyticsTracker.trackLoginAccount(activity, channel.getTag(), "2",
                "0", msg);
        FullBuryUtil.buryCallback(activity, "hg_inner_login_callback", "login_type", channel.getTag(),
                "status", "fail", "msg", msg);
        waitingForLogin = false;
        handler.removeCallbacks(hideLoadingRunnable);
        showToast(msg);
        hideLoading();
    }

    @Override
    public void onLoginSucceed(ThirdChannel channel, final LoginResult loginResult) {
        AnalyticsTracker.trackLoginAccount(activity, channel.getTag(), "2",
                "1", "success");
        //login-callback
        FullBuryUtil.buryCallback(activity, "hg_inner_login_callback", "login_type", channel.getTag(),
                "third_uid", loginResult.getUid(),
                "third_nick_name", loginResult.getUsername(),
                "status", "success");
        waitingForLogin = false;
        handler.removeCallbacks(hideLoadingRunnable);

        AnalyticsHelper.getInstance(activity).onLoginSuccess();

        // A tourist result already carries a LoginInfo under login_result, so no THIRD_LOGIN
        // request is made; code 1 opens MoreTouristDialog with the server message and stops.
        if (channel == ThirdChannel.TOURIST) {
            BaseResponse channelRet = (LoginInfo) loginResult.getExtra("login_result");
            if (channelRet.getCode() == 1) {
                hideLoading();
                DialogManager.showDialog(getActivity(), MoreTouristDialog.class, newParams().put("key_overlay", true).put("more_tourist", channelRet.getMsg()), true);
                return;
            } else {
                LoginInfo login = (LoginInfo) loginResult.getExtra("login_result");
                String suid = login.getSuid();
                ConfigUtil.saveConfigInfo(activity, Global.getInstance().getGameId(), suid);
                // The channel value is written into userType so the tourist checks in
                // handleLoginData match.
                login.setUserType(channel.getValueInt());
                handleLoginData(login);
            }
            return;
        }

        // Each extra is copied into JSON; a value that fails to be put is logged and skipped.
        JSONObject extraJson = new JSONObject();
        for (Map.Entry<String, Object> extra : loginResult.getExtra().entrySet()) {
            try {
                extraJson.put(extra.getKey(), extra.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cached under the same keys tryCachedAutoLogin reads.
        String prefix = "hg.account.type." + channel.getValueInt();
        //存当前使用过第三方登录的登录type
        ConfigUtil.writeConfig2SharedPreferences(activity, prefix, loginResult.getAccessToken());
        ConfigUtil.writeConfig2SharedPreferences(activity, prefix + "openid", loginResult.getOpenId());
        ConfigUtil.writeConfig2SharedPreferences(activity, prefix + "extra", extraJson.toString());

        //inner-login/call
        FullBuryUtil.buryApi(activity, "hg_inner_login_call", "login_type", channel.getTag());

        final HashMap<String, Object> params = new HashMap<>();
        params.put("userType", channel.getValueInt());
        params.put("cToken", loginResult.getAccessToken());
        params.put("cUid", loginResult.getOpenId());
        params.put("extra", extraJson.toString());
        final LoginInfo info = new LoginInfo();
        info.setUserType(channel.getValueInt());

        // Unlike tryCachedAutoLogin, a failure here only shows the message and hides the spinner,
        // with no retry.
        RequestUtil.request(getActivity(), ApiAction.THIRD_LOGIN.getPath(), params, new DomainCallback<LoginInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                hideLoading();
            }

            @Override
            public LoginInfo createModel() {
                return info;
            }

            @Override
            public void onSuccess(LoginInfo result, boolean cached) {
                // The server result is given the channel username, the raw channel result and the
                // extras JSON before it is handled.
                result.setUsername(loginResult.getUsername());
                result.setLoginResult(loginResult);
                result.setLoginTicket(extraJson.toString());
                handleLoginData(result);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // E.g. the user returns from a channel sign-in screen: the spinner is hidden 1000 ms later
        // unless a callback removes the runnable first; clearing the flag means only the first
        // resume posts it.
        if (waitingForLogin) {
            waitingForLogin = false;
            handler.postDelayed(hideLoadingRunnable, 1000);
        }
    }

    @Override
    protected void initView() {
        TextView hintText = (TextView) findView(R.id.txt_user_agreement);
        StringUtils.setAgreementText(activity, hintText);

        backButton = (LinearLayout) findView(R.id.img_back);
        backButton.setOnClickListener(this);
        if (showBack) {
            backButton.setVisibility(View.VISIBLE);
        }

        helpButton = (LinearLayout) findView(R.id.img_help);
        helpButton.setOnClickListener(this);

        //控制隐私按钮
        if (!Global.getInstance().isShowHelpDialog()) {
            helpButton.setVisibility(View.GONE);
        }

        LinearLayout loginWayLayout = (LinearLayout) findViewById(R.id.ll_login_way);
        addLoginOptions(loginWayLayout);

        ImageView imgLogo = (ImageView) findViewById(R.id.img_logo);
        CommonUtils.setImageLogo(activity, imgLogo);

        final FrameLayout scrollLayout = (FrameLayout) findViewById(R.id.fl_scroll_bar);
        // The scroll bar is shown only above four options, matching the fixed-width branch in
        // addLoginOptions; INVISIBLE keeps its space in the layout.
        if (loginOptions.size() > 4) {
            scrollLayout.setVisibility(View.VISIBLE);
        } else {
            scrollLayout.setVisibility(View.INVISIBLE);
        }

        final ImageView scrollBar = (ImageView) findViewById(R.id.img_scroll_bar);
        final ImageView backView = (ImageView) findViewById(R.id.backView);

        CustomHorizontalScrollView horizontalLayout = (CustomHorizontalScrollView) findViewById(R.id.horizontal_scroll_login_way);
        // The scroll view reports position and range, which move the bar thumb through
        // alignScrollBar.
        horizontalLayout.setScrollListener((position, range) -> alignScrollBar(scrollLayout, scrollBar, backView, position, range));
    }

    @Override
    protected void adjustLayout() {
        super.adjustLayout();
        int w = getDialogWidth();
        // The root is 1.077 times the base dialog height, truncated; e.g. 600px becomes 646px.
        int h = (int) (getDialogHeight() * 1.077);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(lp);
    }

    @Override
    public void setContentView(View view) {
        // The window is stretched to full screen so the root view sized in adjustLayout can be
        // centred inside it.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
        // Tells Global the login dialog is showing; onDestroy sends false.
        Global.getInstance().noticeLoginDialogShow(true);
    }


}
