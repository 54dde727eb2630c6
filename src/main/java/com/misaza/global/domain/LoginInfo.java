/*
 * Holds a login response: parseJson fills the ids, token, status and type flags from JSON, while
 * username, loginTicket and loginResult are set only through their setters. getMaskedSuid hides
 * the middle of suid for display.
 */
package com.misaza.global.domain;

import com.misaza.global.third.domain.LoginResult;

import org.json.JSONObject;

public class LoginInfo extends BaseResponse {
    public int userType;
    public int pwdStatus;
    public String suid;
    public String username;
    public String uid;
    public String accessToken;
    public int status;

    public String loginTicket;

    LoginResult loginResult;

    public LoginInfo setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    /**
     * Keeps the first three characters and everything from index 7 on, so "12345678901" becomes
     * "123****8901"; seven or fewer characters come back unchanged. suid must not be null, which
     * holds after parseJson because a missing key yields an empty string.
     */
    public String getMaskedSuid() {
        if (suid.length() <= 7)
            return suid;
        return suid.substring(0, 3) + "****" + suid.substring(7);
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public void setLoginTicket(String loginTicket) {
        this.loginTicket = loginTicket;
    }

    public String getLoginTicket() {
        return loginTicket;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserType() {
        return userType;
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    public int getStatus() {
        return status;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSuid() {
        return suid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public void parseJson(JSONObject jObject) {
        super.parseJson(jObject);
        // Missing keys fall back to an empty string or 0, so parsing a partial object never leaves
        // suid, uid or accessToken null.
        this.suid = jObject.optString("suid", "");
        this.uid = jObject.optString("uid", "");
        this.accessToken = jObject.optString("accessToken", "");
        this.status = jObject.optInt("status", 0);
        this.userType = jObject.optInt("userType", 0);
        this.pwdStatus = jObject.optInt("pwdStatus", 0);
    }
}
