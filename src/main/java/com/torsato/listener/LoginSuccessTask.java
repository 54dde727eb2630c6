/*
 * Finishes a successful login when run. If an ad is showing, it only opens AdActivity with the
 * user info and stops. Otherwise it stores the user, clears the cache, the loading view and the
 * pending-login flag, and sends a login event. It then notifies the owning LoginManager's
 * callback, runs the after-login plugins, and records and uploads a JSON login event.
 */
package com.torsato.listener;

import android.app.Activity;

import com.torsato.activity.ActivityRouter;
import com.torsato.activity.AdActivity;
import com.torsato.bean.UserInfo;
import com.torsato.bury.TorsaToAnalytics;
import com.torsato.bury.SdkManager;
import com.torsato.bury.SessionState;
import com.torsato.common.PluginNode;
import com.torsato.common.PluginStatus;
import com.torsato.common.PluginUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSuccessTask implements Runnable {
    final LoginManager owner;
    final UserInfo userInfo;

    LoginSuccessTask(LoginManager loginManager, UserInfo userInfo) {
        this.owner = loginManager;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (SdkManager.getInstance().isAdShowing()) {
            // Returning here skips every later step, so on this path the user info is not stored
            // and no callback fires.
            ActivityRouter.start(SdkManager.getInstance().getCurrentActivity(), AdActivity.class, ActivityRouter
                    .params()
                    .put("key_callback", 0)
                    .put("key_content", userInfo)
                    .put("key_show_close", true)
                    .put("key_show_back", false));
            return;
        }

        SdkManager.getInstance().setUserInfo(userInfo);
        SdkManager.getInstance().clearCache();
        SdkManager.getInstance().hideLoading();
        SessionState.loginPending = false;
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        SdkManager.getInstance().sendEvent(activity, "app_login_callback", "status", "success", "uid", userInfo.getUid());
        // The callback is optional; when it is null, the plugins and analytics below still run.
        if (this.owner.callback != null) {
            this.owner.callback.onSuccess(userInfo);
        }

        try {
            // The stored login extras are read here before the next line clears them, so a later
            // login does not reuse them unless they are set again.
            PluginUtils.getInstance().invokePlugin(PluginNode.AFTER_LOGIN, SdkManager.getInstance().getCurrentActivity(), PluginStatus.LOGIN_SUCCESS, this.userInfo, SdkManager.getInstance().getLoginExtras());
            SdkManager.getInstance().setLoginExtras(null);
            JSONObject event = new JSONObject();
            event.put("action", "login");
            JSONObject info = new JSONObject();
            info.put("status", "success");
            info.put("uid", userInfo.getUid());
            info.put("timestamp", System.currentTimeMillis());
            event.put("info", info);
            // If building the JSON throws, both analytics calls are skipped, but the plugin step
            // has already run.
            TorsaToAnalytics.getInstance(activity).recordEvent(event.toString());
            TorsaToAnalytics.getInstance(activity).uploadEvent(event.toString());
        } catch (JSONException ignore) {
        }

    }
}
