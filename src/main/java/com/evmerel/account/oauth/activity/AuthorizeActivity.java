/*
 * Shows the authorize page in a WebView that onCreate builds from the intent's url, its
 * redirect_uri and two header extras, and sends every navigation through handleUrl. A navigation
 * that starts with the redirect uri becomes an OauthResult holding the code, the access token or
 * an error. The back button gives a user-abort result instead. Both results go through deliver,
 * which hands the result to the static callback once and then closes the activity.
 */
package com.evmerel.account.oauth.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the passport's authorize page; the page's redirect to the app's redirect uri carries the
 * code or token, which goes to the callback. Leaving the page aborts.
 */
public class AuthorizeActivity extends Activity {
    /**
     * Static, so the caller can set it before the activity starts; deliver clears it, so each
     * callback that is set gets at most one result.
     */
    private static Oauth.OauthCallback oauthCallback;

    private String redirectUri;

    public static void setOauthCallback(Oauth.OauthCallback callback) {
        oauthCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redirectUri = getIntent().getStringExtra("redirect_uri");
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        setContentView(webView);
        Map<String, String> headers = new HashMap<>();
        headers.put("vvc_openid", getIntent().getStringExtra("vvc_openid"));
        headers.put("vvc_r", getIntent().getStringExtra("vvc_r"));
        webView.loadUrl(getIntent().getStringExtra("url"), headers);
    }

    /** True when the url is the redirect, which ends the page. */
    public boolean handleUrl(String url) {
        if (redirectUri == null || !url.startsWith(redirectUri)) {
            return false;
        }
        Uri uri = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
        OauthResult result = new OauthResult();
        result.setCode(uri.getQueryParameter("code"));
        result.setAccesstoken(uri.getQueryParameter("access_token"));
        // When neither value is present, the page's error parameter, which may be null, becomes
        // the message.
        if (TextUtils.isEmpty(result.getCode()) && TextUtils.isEmpty(result.getAccesstoken())) {
            result.setStatusCode(Constant.STATUS.STATUS_OTHER_ERROR);
            result.setStatusMsg(uri.getQueryParameter("error"));
        } else {
            result.setStatusCode(Constant.STATUS.STATUS_SUCCESS);
        }
        deliver(result);
        return true;
    }

    @Override
    public void onBackPressed() {
        OauthResult result = new OauthResult();
        result.setStatusCode(Constant.STATUS.STATUS_USER_ABORT);
        result.setStatusMsg("user cancelled");
        deliver(result);
    }

    private void deliver(OauthResult result) {
        Oauth.OauthCallback callback = oauthCallback;
        oauthCallback = null;
        if (callback != null) {
            callback.onEndLoading();
            callback.onResult(result);
        }
        finish();
    }
}
