package com.misaza.global.bean;

import java.io.Serializable;

/**
 * One account in the login history: who it is, how it logged in and what logs it in again.
 */
public class HistoryUser implements Serializable {
    private static final long serialVersionUID = 1L;

    public String suid;
    public int userType;
    public String username;
    public String accessToken;
    public String openId;
    public String loginTicket;
    public String account;
    /** Encrypted by CipherUtil.encryptWithKeystore. */
    public String password;
    public boolean isCurrent;
    public long lastLoginTime;
    /** Logs in without the login dialog at the next login. */
    public boolean autoLogin;
}
