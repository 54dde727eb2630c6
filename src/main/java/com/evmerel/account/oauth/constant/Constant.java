package com.evmerel.account.oauth.constant;

public class Constant {

    /** The status codes of an OauthResult. */
    public static class STATUS {
        public static final int STATUS_SUCCESS = 0;
        public static final int STATUS_USER_ABORT = 1;
        public static final int STATUS_OTHER_ERROR = 2;
    }
}
