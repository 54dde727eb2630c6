/*
 * Holds the settings of one authorization in OauthConfig, together with the OauthCallback that its
 * flow reports to in three steps: loading starts, loading ends, then the result arrives.
 */
package com.evmerel.account.oauth;

import android.app.Activity;

/**
 * The settings of an authorization and the callback that receives its result.
 */
public class Oauth {

    public interface OauthCallback {
        void onStartLoading();

        void onEndLoading();

        void onResult(OauthResult result);
    }

    public static class OauthConfig {
        public final Activity mActivity;
        public final String mAppID;
        public final String mRedirectUrl;
        /**
         * Unlike the three final fields above, scope, silent mode and callback can still be set
         * after construction.
         */
        public String mScope;
        public boolean mSilentAuth;
        public OauthCallback mCallback;

        public OauthConfig(Activity activity, String appId, String redirectUrl, OauthCallback callback) {
            mActivity = activity;
            mAppID = appId;
            mRedirectUrl = redirectUrl;
            mCallback = callback;
        }
    }
}
