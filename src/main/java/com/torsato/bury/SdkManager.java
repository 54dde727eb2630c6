/*
 * A singleton holding the channel session's state in plain fields with no locking: the current
 * activity, the user, login extras, an ad flag, a loading dialog and a string cache. sendEvent
 * turns an event into JSON and stores it through TorsaToAnalytics for a later upload.
 */
package com.torsato.bury;

import android.app.Activity;
import android.app.ProgressDialog;

import com.torsato.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel SDK's session: the current activity, the logged-in user, values cached for that
 * user, the extras of the login under way and whether an ad is on screen.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private Activity currentActivity;
    private UserInfo userInfo;
    private JSONObject loginExtras;
    private boolean adShowing;
    /**
     * Holds at most one loading dialog at a time, because showLoading dismisses any earlier one
     * before showing a new one.
     */
    private ProgressDialog loading;
    /**
     * Session values such as the advertising id under oaid; clearCache empties it.
     */
    private final Map<String, String> cache = new HashMap<>();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    public JSONObject getLoginExtras() {
        return loginExtras;
    }

    public void setLoginExtras(JSONObject loginExtras) {
        this.loginExtras = loginExtras;
    }

    public String getCached(String key) {
        return cache.get(key);
    }

    public void putCached(String key, String value) {
        cache.put(key, value);
    }

    /** Forgets what was cached for the previous user. */
    public void clearCache() {
        cache.clear();
    }

    public void showLoading(Activity activity) {
        hideLoading();
        // A progress dialog with no title or message, shown on the given activity.
        loading = ProgressDialog.show(activity, null, null);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /** Records an event with its key, value pairs. */
    public void sendEvent(Activity activity, String event, String... keyValues) {
        // Any JSONException drops the event without recording it.
        try {
            JSONObject info = new JSONObject();
            // Arguments are key and value pairs, and an odd last key is dropped: (a, 1, b) gives
            // {a: 1}. The stored record is {action: event, info: {...}}.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                info.put(keyValues[i], keyValues[i + 1]);
            }
            TorsaToAnalytics.getInstance(activity).recordEvent(new JSONObject().put("action", event).put("info", info).toString());
        } catch (JSONException ignored) {
        }
    }
}
