package com.evmerel.account.oauth;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.account.oauth.constant.Constant;

/**
 * One authorization flow for a config: the processor asks the account service and the passport
 * server, and ends with one OauthResult to the config's callback.
 */
public abstract class OauthProcessor {
    static final String AUTHORIZE_PAGE = "https://passport.vivo.com.cn/oauth/2.0/authorize";
    /** The setting (system property) that takes the place of the passport host, as it does for HttpConnect. */
    static final String PASSPORT_URL_SETTING = "vivo.passport.url";

    protected final Context context;
    protected Activity activity;
    protected final Oauth.OauthConfig config;
    protected Oauth.OauthCallback callback;
    protected String responseType;

    protected OauthProcessor(Oauth.OauthConfig cfg) {
        config = cfg;
        activity = cfg.mActivity;
        context = activity.getApplicationContext();
        callback = cfg.mCallback;
    }

    /** @param responseType "code" or "token" */
    public abstract void authorize(String responseType);

    /** After release the processor reports nothing more. */
    public void release() {
        callback = null;
        activity = null;
    }

    /** The passport's page where the user grants the app access. */
    protected String buildAuthorizeUrl(Oauth.OauthConfig cfg) {
        String passport = System.getProperty(PASSPORT_URL_SETTING);
        String page = passport == null ? AUTHORIZE_PAGE : passport + Uri.parse(AUTHORIZE_PAGE).getPath();
        Uri.Builder builder = Uri.parse(page).buildUpon()
                .appendQueryParameter("client_id", cfg.mAppID)
                .appendQueryParameter("response_type", responseType)
                .appendQueryParameter("redirect_uri", cfg.mRedirectUrl);
        if (!TextUtils.isEmpty(cfg.mScope)) {
            builder.appendQueryParameter("scope", cfg.mScope);
        }
        return builder.build().toString();
    }

    /** 202: the passport took the request but gives its result later, not to this flow. */
    protected void handleStatusAccepted() {
        notifyError("request accepted, no result yet", Constant.STATUS.STATUS_OTHER_ERROR);
    }

    protected void notifyFailure(String msg) {
        notifyError(msg, Constant.STATUS.STATUS_OTHER_ERROR);
    }

    protected void notifyError(String msg, int status) {
        if (callback == null) {
            return;
        }
        callback.onEndLoading();
        OauthResult result = new OauthResult();
        result.setStatusCode(status);
        result.setStatusMsg(msg);
        callback.onResult(result);
    }
}
