package com.misaza.global.constant;

/**
 * Keys of the SDK's saved settings. The suid and account logins save their credentials (the
 * passwords encrypted by CipherUtil.encryptWithKeystore), and the login screen its user type,
 * under the same keys that the quick logins read them from.
 */
public class ConfigKeys {
    public static final String LOGIN_TYPE = "hg.login.type";
    public static final String LOGIN_SUID = "hg.login.suid";
    public static final String SUID = LOGIN_SUID;
    public static final String LOGIN_PASSWORD = "hg.login.password";
    public static final String SUID_PASSWORD = LOGIN_PASSWORD;
    public static final String ACCOUNT_NAME = "hg.account.name";
    public static final String ACCOUNT = ACCOUNT_NAME;
    public static final String ACCOUNT_PASSWORD = "hg.account.password";
    public static final String PASSWORD = ACCOUNT_PASSWORD;
    public static final String USER_TYPE = LOGIN_TYPE;
    public static final String CLUB_HTTP = "hg.club.http";
}
