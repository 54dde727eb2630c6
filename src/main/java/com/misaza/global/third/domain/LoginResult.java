/*
 * Holds one sign-in's channel, token, ids and name, built through chained setters that each return
 * the same object. Extras keep insertion order, and getExtra() hands out the live map, so changes
 * made through it change this result.
 */
package com.misaza.global.third.domain;

import com.misaza.global.third.ThirdChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A third party's sign-in: its token and ids, and extra values that go to the server as they are.
 */
public class LoginResult {
    /**
     * Fixed at construction; every other field starts null until its setter runs.
     */
    private final ThirdChannel channel;
    private String accessToken;
    private String openId;
    private String uid;
    private String username;
    /**
     * Iteration follows putExtra order; putting an existing key again replaces the value but keeps
     * the key's first position.
     */
    private final Map<String, Object> extra = new LinkedHashMap<>();

    public LoginResult(ThirdChannel channel) {
        this.channel = channel;
    }

    public ThirdChannel getChannel() {
        return channel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LoginResult setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public LoginResult setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public LoginResult setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public LoginResult setUsername(String username) {
        this.username = username;
        return this;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    /**
     * Returns null both for an absent key and for a key put with a null value.
     */
    public Object getExtra(String key) {
        return extra.get(key);
    }

    public LoginResult putExtra(String key, Object value) {
        extra.put(key, value);
        return this;
    }
}
