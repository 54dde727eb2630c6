package com.torsato.bean;

import java.io.Serializable;

/**
 * The logged-in player as the channel gives it: its user id and login token.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
