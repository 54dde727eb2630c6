/*
 * Parses the SDK configuration response: per-provider login switches and display flags come from
 * the control object, and contact details and agreement URLs come from helpInfo. parseJson also
 * copies the three agreement URLs into the Global singleton, so other code can read them without
 * holding this object. The getters only return the stored values; nothing here interprets the
 * integer flags.
 */
package com.misaza.global.domain;

import com.misaza.global.global.Global;

import org.json.JSONObject;

public class SdkConfig extends BaseResponse {
    /**
     * Integer switches read from control; each keeps 0 when its key is absent, except
     * showHelpDialog, which defaults to 1.
     */
    private int qkLogin;
    private int fbLogin;
    private int googleLogin;
    private int twitterLogin;
    private int lineLogin;
    private int huaweiLogin;
    private int oppoLogin;
    private int unameLogin;
    private int showLoginBind;
    private int extLogin;
    private int showHelpDialog;
    private int showRegisterTip;
    private int showAgr;

    /**
     * Strings from helpInfo; they stay null if parseJson returns before reaching them.
     */
    private String tel;
    private String email;
    private String userAgrUrl;
    private String privacyAgrUrl;
    private String ruleAgrUrl;
    private String facebook;

    @Override
    public void parseJson(JSONObject jObject) {
        super.parseJson(jObject);
        JSONObject jsonObject = jObject.optJSONObject("control");
        // Without control, parseJson stops here: every field keeps its Java default (0 or null, so
        // showHelpDialog is 0 rather than 1), helpInfo is ignored and Global is not updated.
        if (jsonObject == null) {
            return;
        }
        this.qkLogin = jsonObject.optInt("qk_login", 0);
        this.fbLogin = jsonObject.optInt("fb_login", 0);
        this.googleLogin = jsonObject.optInt("google_login", 0);

        // helpInfo is read only when control exists. Each agreement URL is also pushed into
        // Global, and a missing key, or a missing helpInfo, pushes "".
        JSONObject helpInfoJson = jObject.optJSONObject("helpInfo");
        // Substituting an empty object lets the optString calls below run unchanged and yield ""
        // for every key.
        if (helpInfoJson == null) {
            helpInfoJson = new JSONObject();
        }
        this.tel = helpInfoJson.optString("tel", "");
        this.email = helpInfoJson.optString("email", "");
        this.userAgrUrl = helpInfoJson.optString("userAgrUrl", "");
        Global.getInstance().setUserAgrUrl(userAgrUrl);
        this.privacyAgrUrl = helpInfoJson.optString("privacyAgrUrl", "");
        Global.getInstance().setPrivacyAgrUrl(privacyAgrUrl);
        this.ruleAgrUrl = helpInfoJson.optString("ruleAgrUrl", "");
        Global.getInstance().setRuleAgrUrl(ruleAgrUrl);
        this.facebook = helpInfoJson.optString("facebook", "");

        // These reads need only control, so their values do not depend on whether helpInfo was
        // present.
        this.twitterLogin = jsonObject.optInt("twitter_login", 0);
        this.lineLogin = jsonObject.optInt("line_login", 0);
        this.huaweiLogin = jsonObject.optInt("huawei_login", 0);
        this.oppoLogin = jsonObject.optInt("oppo_login", 0);
        this.unameLogin = jsonObject.optInt("uname_login", 0);
        this.showLoginBind = jsonObject.optInt("show_login_bind", 0);
        this.extLogin = jsonObject.optInt("ext_login", 0);
        showRegisterTip = jsonObject.optInt("show_register_tip", 0);
        // The only switch whose fallback is 1, so a control object lacking this key still reports
        // 1.
        showHelpDialog = jsonObject.optInt("show_help_dialog", 1);
        showAgr = jsonObject.optInt("show_agr", 0);
    }

    public int getExtLogin() {
        return extLogin;
    }

    public String getFacebook() {
        return facebook;
    }

    public int getFbLogin() {
        return fbLogin;
    }

    public int getGoogleLogin() {
        return googleLogin;
    }

    public int getHuaweiLogin() {
        return huaweiLogin;
    }

    public int getLineLogin() {
        return lineLogin;
    }

    public int getOppoLogin() {
        return oppoLogin;
    }

    public String getEmail() {
        return email;
    }

    public String getPrivacyAgrUrl() {
        return privacyAgrUrl;
    }

    public int getQkLogin() {
        return qkLogin;
    }

    public String getRuleAgrUrl() {
        return ruleAgrUrl;
    }

    public int getShowHelpDialog() {
        return showHelpDialog;
    }

    public int getShowLoginBind() {
        return showLoginBind;
    }

    public int getShowAgr() {
        return showAgr;
    }

    public int getShowRegisterTip() {
        return showRegisterTip;
    }

    public String getTel() {
        return tel;
    }

    public int getTwitterLogin() {
        return twitterLogin;
    }

    public int getUnameLogin() {
        return unameLogin;
    }

    public String getUserAgrUrl() {
        return userAgrUrl;
    }
}
