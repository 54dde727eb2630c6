/*
 * Obtains an OAuth access token or code for the configured app from the device account. authorize
 * starts at once if logged in; otherwise it launches login and resumes from the account-update
 * callback. fetchAccountInfo gets openId and the token either directly or through an asynchronous
 * account-data listener, then requestOauthStatus posts them with the config on a new thread.
 * StatusResponseHandler branches on the returned state: deliver the result, verify the password
 * and retry, or open an authorize screen. requestCount, reset per authorize call, bounds how many
 * status requests the retry path can make.
 */
package com.evmerel.account.oauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.oauth.activity.AuthorizeActivity;
import com.evmerel.account.oauth.constant.Constant;
import com.vivo.utils.VLog;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class VivoOauthProcessor extends OauthProcessor implements OnAccountsUpdateListener {
    /**
     * Filled by fetchAccountInfo before each status request and read from the request thread.
     */
    private String openId;
    private String vivoToken;
    /**
     * Reset in authorize and incremented per request; once it exceeds 2, requestOauthStatus
     * reports failure instead of sending.
     */
    private int requestCount = 0;

    private AccountManager systemAccountManager;
    private BBKAccountManager accountManager;

    /**
     * Registered by verifyPassword; it unregisters itself first, so each registration handles a
     * single result.
     */
    private OnPasswordInfoVerifyListener passwordVerifyListener = new OnPasswordInfoVerifyListener() {

        @Override
        public void onPasswordInfoVerifyResult(String result) {
            accountManager.unRegistOnPasswordInfoVerifyListener(passwordVerifyListener);
            String errorMsg = "verify password for token failed";
            try {
                JSONObject json = new JSONObject(result);
                int stat = json.optInt("stat");
                // stat -1 refetches the token and sends another status request, using up one
                // attempt; 13 gives the no-network message; any other stat, or a parse failure, is
                // reported as a user abort.
                if (stat == -1) {
                    fetchAccountInfo();
                    return;
                } else if (stat == 13) {
                    errorMsg = "verify password for token no net";
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = e.getMessage();
            }
            notifyError(errorMsg, Constant.STATUS.STATUS_USER_ABORT);
        }

    };

    public VivoOauthProcessor(Oauth.OauthConfig cfg) {
        super(cfg);
        accountManager = BBKAccountManager.getInstance(context);
        systemAccountManager = AccountManager.get(context);
    }

    @Override
    public void authorize(String responseType) {
        requestCount = 0;
        this.responseType = responseType;
        if (accountManager.isLogin()) {
            VLog.d("VivoOauth", "account already ##login##");
            startOauth();
        } else {
            VLog.d("VivoOauth", "account not login, start LoginActivity");
            // Removing before adding keeps repeated authorize calls from stacking listeners;
            // updateImmediately true calls onAccountsUpdated at once, which does nothing while
            // still logged out.
            systemAccountManager.removeOnAccountsUpdatedListener(this);
            systemAccountManager.addOnAccountsUpdatedListener(this, null, true);
            // login
            accountManager.accountLogin(context.getPackageName(), "Oauth_login", "2",
                    activity);
        }
    }

    @Override
    public void release() {
        super.release();
        // Both listeners are dropped so neither can restart the flow after release.
        systemAccountManager.removeOnAccountsUpdatedListener(this);
        accountManager.unRegistOnPasswordInfoVerifyListener(passwordVerifyListener);
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        // Updates are ignored until login succeeds; the listener then removes itself so startOauth
        // runs once per login.
        if (accountManager.isLogin()) {
            VLog.d("VivoOauth", "onAccountsUpdated, user login success");
            systemAccountManager.removeOnAccountsUpdatedListener(this);
            startOauth();
        }
    }

    private void startOauth() {
        VLog.d("VivoOauth", "startOauth begin...");
        if (callback != null) {
            callback.onStartLoading();
        }
        fetchAccountInfo();
        VLog.d("VivoOauth", "startOauth end...");
    }

    private void fetchAccountInfo() {
        // When the account manager can be read directly, the request goes out synchronously;
        // otherwise it is sent from the account-data callback.
        if (isSystemSignatureApp()) {
            // get vivotoken openid locally
            vivoToken = accountManager.getvivoToken();
            openId = accountManager.getOpenid();
            requestOauthStatus();
        } else {
            // get vivotoken by aidl
            VLog.d("VivoOauth", "nonSystemSignature app, start aidl service");
            accountManager
                    .getAccountData(new OnAccountDataListener() {

                        @Override
                        public void onAccountInfo(String username, String openid,
                                                  String vivoToken, boolean hasBinded) {
                            VLog.d("VivoOauth", "aidl return, openId: "
                                    + openid);
                            accountManager.unRegisterOnAccountDataListener();
                            VivoOauthProcessor.this.vivoToken = vivoToken;
                            openId = openid;
                            requestOauthStatus();
                        }
                    });
        }
    }

    /**
     * Probes access by calling getOpenid: an exception means this app cannot read it directly, so
     * the listener path is used.
     */
    private boolean isSystemSignatureApp() {
        boolean systemApp = false;
        try {
            accountManager.getOpenid();
            systemApp = true;
        } catch (Exception e) {
            systemApp = false;
        }
        VLog.d("VivoOauth", "isSystemSignatureapp: " + systemApp);
        return systemApp;
    }

    private void requestOauthStatus() {
        // Calls with requestCount 0, 1 and 2 send requests; the fourth call, with 3, fails, so
        // each authorize allows at most three requests.
        if (requestCount > 2) {
            notifyFailure("unknown error, exceed max request times");
            return;
        }
        VLog.d("VivoOauth", "requetOauthStatus...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpConnect hc = new HttpConnect(context, null, null);
                HashMap<String, String> params = new HashMap<String, String>();
                // Empty token or openId is left out of the parameters rather than sent blank.
                if (!TextUtils.isEmpty(vivoToken)) {
                    params.put("vivotoken", vivoToken);
                }
                if (!TextUtils.isEmpty(openId)) {
                    params.put("openid", openId);
                }
                params.put("client_id", config.mAppID);
                params.put("response_type", responseType);
                if (!TextUtils.isEmpty(config.mScope)) {
                    params.put("scope", config.mScope);
                }
                // If URL encoding throws, redirect_uri is omitted from the request.
                try {
                    params.put("redirect_uri",
                            URLEncoder.encode(config.mRedirectUrl, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The silent flag goes out as "1" or "0".
                params.put("slient_authorized",
                        config.mSilentAuth ? "1" : "0");

                hc.connect("https://passport.vivo.com.cn/oauth/2.0/authorized", null, params,
                        2,
                        1, null,
                        new StatusResponseHandler());
            }
        }).start();
        // Counted on the calling thread right after the thread starts, not when the response
        // arrives.
        requestCount++;
    }

    private void verifyPassword() {
        // Unregistering before registering prevents a duplicate listener if verification is
        // triggered again.
        accountManager.unRegistOnPasswordInfoVerifyListener(passwordVerifyListener);
        accountManager
                .registeOnPasswordInfoVerifyListener(passwordVerifyListener);
        accountManager.verifyPasswordInfo(1, context.getPackageName(), activity, null);
    }

    private void handleOauthResult(String result) {
        // Pairs with onStartLoading in startOauth, ending the loading state before the result is
        // delivered.
        if (callback != null) {
            callback.onEndLoading();
        }
        OauthResult oauthResult = new OauthResult();
        try {
            JSONObject json = new JSONObject(result);
            String token = json.optString("access_token");
            String code = json.optString("code");
            oauthResult.setAccesstoken(token);
            oauthResult.setCode(code);
            // Success needs either token or code non-empty; with both empty the server's "error"
            // text becomes the message. If the body is not JSON, the result is still delivered
            // with only what was set before the failure.
            if (TextUtils.isEmpty(token) && TextUtils.isEmpty(code)) {
                oauthResult.setStatusCode(Constant.STATUS.STATUS_OTHER_ERROR);
                oauthResult.setStatusMsg(json.optString("error"));
            } else {
                oauthResult.setStatusCode(Constant.STATUS.STATUS_SUCCESS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(oauthResult);
        }
    }

    private void openAuthorizeActivity(String result) {
        // The callback is handed over through a static setter, so the authorize screen reports the
        // outcome itself rather than returning here.
        Intent i = new Intent(activity, AuthorizeActivity.class);
        i.putExtra("url", buildAuthorizeUrl(config));
        i.putExtra("redirect_uri", config.mRedirectUrl);
        i.putExtra("vvc_openid", openId);
        i.putExtra("vvc_r", vivoToken);
        AuthorizeActivity.setOauthCallback(callback);
        activity.startActivity(i);
    }

    private class StatusResponseHandler implements HttpResponed {

        @Override
        public void respond(HttpConnect connect, Object tag, int code, Bitmap bitmap) {
            // do nothing
        }

        @Override
        public void respond(HttpConnect connect, Object tag, int code, String body) {
            // Only code 300 carries a state to branch on; 202 goes to the accepted handler and any
            // other code fails with the code in the message.
            if (code == 300) {
                int state = 0;
                try {
                    JSONObject json = new JSONObject(body);
                    String state_str = json.optString("state");
                    // The state arrives as a string, e.g. "20002" leads to password verification;
                    // a missing or non-numeric state leaves 0, which falls to default and takes no
                    // action.
                    state = Integer.valueOf(state_str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                VLog.d("VivoOauth", "OauthStatusResponed status: " + state);
                switch (state) {
                    case 200:
                        handleOauthResult(body);
                        break;
                    case 20002:
                        verifyPassword();
                        break;
                    case 4001:
                        openAuthorizeActivity(body);
                        break;
                    default:
                        break;
                }
            } else if (code == 202) {
                handleStatusAccepted();
            } else {
                notifyFailure("unknown error, resoncode " + code);
            }

        }

    }

}
