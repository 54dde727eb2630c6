/*
 * A singleton facade the game calls for the channel SDK. It forwards activity results, agreement,
 * init, login, logout and role data to the global SDK's SDKManager, and keeps the session in the
 * channel's SdkManager. Init returns at once until ProtocolUtils reports agreement, which
 * setAgreeProtocol records. Listeners are plain fields set by the game, except the login listener,
 * which goes to LoginManager.
 */
package com.torsato;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.misaza.global.Config;
import com.misaza.global.SDKManager;
import com.misaza.global.api.ApiPath;
import com.misaza.global.domain.SdkConfig;
import com.misaza.global.global.Global;
import com.misaza.global.http.ClassCallback;
import com.misaza.global.ui.dialog.CustomDialog;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ProtocolUtils;
import com.misaza.global.utils.RequestUtil;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.ShareInfo;
import com.torsato.bean.UserInfo;
import com.torsato.bury.SdkManager;
import com.torsato.bury.SessionState;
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
import com.torsato.listener.LoginManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The channel SDK's facade. Its channel here is the global SDK: init, login, logout and the
 * role calls go to SDKManager. The SDK server's address is the setting (system property)
 * torsato.server.url. Listeners of events that this channel never raises (switch of account,
 * pay, kick, game voice, entrances, common checks) are kept and not fired.
 */
public class TorsaTo {
    /**
     * Read with System.getProperty, so the game must set it before init; a null or empty value
     * makes init fail at once.
     */
    public static final String SERVER_URL_SETTING = "torsato.server.url";
    static final String CHANNEL_NAME = "global";
    /**
     * Fixed identifiers that getChannelName, getChannelId and getChannelMsg report.
     */
    static final int CHANNEL_ID = 1001;
    /**
     * Intent action that launchBarcodeScanner starts; any installed app that handles it may
     * answer.
     */
    static final String BARCODE_SCAN = "com.google.zxing.client.android.SCAN";

    private static final TorsaTo INSTANCE = new TorsaTo();

    /**
     * Listeners set by the game; any of them may be null, and each place that fires one checks for
     * null first.
     */
    private IInitListener initListener;
    private ISwitchAccountListener switchAccountListener;
    private ILogoutListener logoutListener;
    private IPayListener payListener;
    private IExitListener exitListener;
    private IKickListener kickListener;
    private IProtocolListener protocolListener;
    private IGameVoiceListener gameVoiceListener;
    private IEventListener eventListener;
    private ICommonListener commonListener;

    public static TorsaTo getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
        // Records the game's activity as current, as onResume does, so the session has one before
        // the first resume.
        SdkManager.getInstance().setCurrentActivity(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        SdkManager.getInstance().setCurrentActivity(activity);
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Only the destruction of the current activity clears the session, so destroying an older
        // activity after a newer one resumed leaves the newer one current. The loading dialog is
        // dismissed first, since it may have been shown on this activity.
        if (SdkManager.getInstance().getCurrentActivity() == activity) {
            SdkManager.getInstance().hideLoading();
            SdkManager.getInstance().setCurrentActivity(null);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // Replaces the activity's intent so that later getIntent calls see the new one, not the
        // intent it was first started with.
        activity.setIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SDKManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SDKManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void setInitListener(IInitListener listener) {
        initListener = listener;
    }

    public void setLoginListener(ILoginListener listener) {
        // The login listener is held by LoginManager, not here, because LoginManager reports a
        // successful login.
        LoginManager.getInstance().setCallback(listener);
    }

    public TorsaTo setSwitchAccountListener(ISwitchAccountListener listener) {
        // The set methods that return this can be chained.
        switchAccountListener = listener;
        return this;
    }

    public TorsaTo setLogoutListener(ILogoutListener listener) {
        logoutListener = listener;
        return this;
    }

    public TorsaTo setPayListener(IPayListener listener) {
        payListener = listener;
        return this;
    }

    public TorsaTo setExitListener(IExitListener listener) {
        exitListener = listener;
        return this;
    }

    public TorsaTo setKickListener(IKickListener listener) {
        kickListener = listener;
        return this;
    }

    public TorsaTo setProtocolListener(IProtocolListener listener) {
        protocolListener = listener;
        return this;
    }

    public TorsaTo setGameVoiceListener(IGameVoiceListener listener) {
        gameVoiceListener = listener;
        return this;
    }

    public void setEventListener(IEventListener listener) {
        eventListener = listener;
    }

    public void setCommonListener(ICommonListener listener) {
        commonListener = listener;
    }

    /**
     * Until the player has agreed, asks for the agreement; agreeing tells the protocol listener.
     * Refusing leaves the game.
     */
    public void setAgreeProtocol(final Activity activity) {
        // Once the player has agreed, nothing is shown and the protocol listener is not called
        // again.
        if (ProtocolUtils.isProtocolAgreed(activity)) {
            return;
        }
        StringBuilder message = new StringBuilder(activity.getString(com.misaza.global.R.string.hg_str_agreement_hint))
                .append(activity.getString(com.misaza.global.R.string.hg_str_user_agreement)).append(" & ")
                .append(activity.getString(com.misaza.global.R.string.hg_str_privacy_agreement));
        // Each agreement link is added on its own line; an empty or missing one is left out.
        for (String url : new String[]{Global.getInstance().getUserAgrUrl(), Global.getInstance().getPrivacyAgrUrl()}) {
            if (!TextUtils.isEmpty(url)) {
                message.append('\n').append(url);
            }
        }
        new CustomDialog(activity).hideTitle()
                .setMessage(message.toString())
                .setNegativeButton(activity.getString(com.misaza.global.R.string.hg_str_protocol_exit), (d, w) -> activity.finish())
                .setPositiveButton(activity.getString(com.misaza.global.R.string.hg_str_agree), (d, w) -> {
                    // Locale.US keeps the stored time in ASCII digits with a fixed layout,
                    // whatever the device language is.
                    ProtocolUtils.saveAgreeTime(activity, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    if (protocolListener != null) {
                        protocolListener.onAgree();
                    }
                })
                .show();
    }

    /**
     * Sets up the global SDK on the server of the setting and tells whether the server answers.
     * Until the player has agreed nothing starts: the game calls init again after the agreement.
     */
    public void init(Activity activity, String productId, String productKey) {
        // Without agreement nothing happens and no listener is told, so the game has to call init
        // again after onAgree.
        if (!ProtocolUtils.isProtocolAgreed(activity)) {
            return;
        }
        String server = System.getProperty(SERVER_URL_SETTING);
        // A missing server is reported through onFailed with the setting's name, before the global
        // SDK is touched.
        if (TextUtils.isEmpty(server)) {
            if (initListener != null) {
                initListener.onFailed("no SDK server set (" + SERVER_URL_SETTING + ")");
            }
            return;
        }
        // The product id fills the game id, product code and project id alike; only the key is
        // separate.
        SDKManager.init(activity, new Config().setGameId(productId).setProductCode(productId)
                .setProjectId(productId).setProductKey(productKey).setUrlServer(server));
        HashMap<String, Object> params = new HashMap<>();
        // The INIT request carries CommonUtils.getSignMd5Str under smd5 and is sent only after
        // SDKManager.init has been given the config.
        params.put("smd5", CommonUtils.getSignMd5Str(activity));
        RequestUtil.request(activity, ApiPath.ApiAction.INIT.getPath(), params, new ClassCallback<SdkConfig>(SdkConfig.class) {
            @Override
            public void onSuccess(SdkConfig config, boolean cached) {
                // The server's config sets the global SDK's flags before the game hears of
                // success.
                CommonUtils.setInitFlags(config);
                if (initListener != null) {
                    initListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (initListener != null) {
                    initListener.onFailed(msg);
                }
            }
        });
    }

    /** The global SDK's login screen; its result goes to the login callback. */
    public void login(Activity activity) {
        // The login is marked pending and a loading dialog is shown on this activity before the
        // login screen opens. On success both stay in place, and LoginManager takes over.
        SessionState.loginPending = true;
        SdkManager.getInstance().setCurrentActivity(activity);
        SdkManager.getInstance().showLoading(activity);
        SDKManager.startLogin(activity, data -> {
            // The result's state extra decides the outcome: 0 is success, -1 is cancel, and
            // anything else, including -2 when the extra is missing, is a failure carrying the msg
            // extra.
            int state = data.getIntExtra("state", -2);
            if (state == 0) {
                LoginManager.getInstance().onLoginSuccess(new UserInfo(data.getStringExtra("uid"), data.getStringExtra("token")));
                return;
            }
            // On cancel and failure the session is cleaned up even when no login listener is set.
            SessionState.loginPending = false;
            SdkManager.getInstance().hideLoading();
            ILoginListener callback = LoginManager.getInstance().getCallback();
            if (callback == null) {
                return;
            }
            if (state == -1) {
                callback.onCancel();
            } else {
                callback.onFailed(data.getStringExtra("msg"));
            }
        });
    }

    public void logout(Activity activity) {
        SDKManager.logout(activity);
        // The stored user is cleared after the global SDK logs out, and then the logout listener
        // is told.
        SdkManager.getInstance().setUserInfo(null);
        if (logoutListener != null) {
            logoutListener.onSuccess();
        }
    }

    /** This channel has no exit dialog of its own. */
    public boolean isChannelHasExitDialog() {
        return false;
    }

    /**
     * With no exit dialog of the channel's own, exit goes straight to the exit listener.
     */
    public void exit(Activity activity) {
        if (exitListener != null) {
            exitListener.onSuccess();
        }
    }

    public UserInfo getUserInfo() {
        return SdkManager.getInstance().getUserInfo();
    }

    public void enterGame(Activity activity, RoleInfo roleInfo) {
        // enterGame, createNewRole and roleLevelUp all send the same role data through
        // setRoleInfo.
        SDKManager.setRoleInfo(activity, roleInfo);
    }

    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        SDKManager.setRoleInfo(activity, roleInfo);
    }

    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        SDKManager.setRoleInfo(activity, roleInfo);
    }


    /** Shares through the system's share sheet (hasUI) or the first app that takes it. */
    public void share(Activity activity, ShareInfo info, boolean hasUI, int shareType, IShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        // The link follows the text after one space: text Join and link L give Join L. Without a
        // link, the text goes alone.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(info.getUrl()) ? info.getText() : info.getText() + " " + info.getUrl());
        if (!TextUtils.isEmpty(info.getImagePath())) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info.getImagePath())));
        } else {
            intent.setType("text/plain");
        }
        try {
            activity.startActivity(hasUI ? Intent.createChooser(intent, info.getTitle()) : intent);
            // Success is reported as soon as the share activity starts, not when the other app
            // finishes. The listener is called without a null check.
            listener.onShareSucceed(shareType);
        } catch (ActivityNotFoundException e) {
            listener.onShareFailed(shareType, e.getMessage());
        }
    }

    public void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Starts a barcode scanner app, handing it the game's parameters. */
    public void launchBarcodeScanner(Activity activity, String extraParams) {
        try {
            // The game's parameters go in the extra_params extra; when no app handles the action,
            // the error is only logged.
            activity.startActivity(new Intent(BARCODE_SCAN).putExtra("extra_params", extraParams));
        } catch (ActivityNotFoundException e) {
            com.torsato.error.ErrorUtils.printExceptionInfo(e);
        }
    }

    /** The device's advertising id, kept for the session. */
    public void getOAID(Activity activity, final IResultListener listener) {
        // The id is cached under oaid in the session cache, so after one success later calls
        // answer at once without asking the global SDK.
        String cached = SdkManager.getInstance().getCached("oaid");
        if (cached != null) {
            listener.onRet(cached);
            return;
        }
        SDKManager.getGAID(activity, id -> {
            // A null id is passed on but not cached, so the next call asks again.
            if (id != null) {
                SdkManager.getInstance().putCached("oaid", id);
            }
            listener.onRet(id);
        });
    }

    /** This channel shows no entrances. */
    public boolean isShowEntrance(Activity activity, String entrance) {
        return false;
    }

    /** This channel shows no red dots. */
    public boolean isShowRedPot(Activity activity, String name) {
        return false;
    }

    /** The channel's message: its name and id; it carries no push token. */
    public String getChannelMsg() {
        // Built by hand as the JSON {"channel_name":"global","channel_id":1001}.
        return "{\"channel_name\":\"" + CHANNEL_NAME + "\",\"channel_id\":" + CHANNEL_ID + "}";
    }

    public String getChannelName() {
        return CHANNEL_NAME;
    }

    public int getChannelId() {
        return CHANNEL_ID;
    }

    public String getProjectId(Context context) {
        // The global SDK's project id, which init sets from the product id in the Config.
        return SDKManager.getProjectId();
    }
}
