/*
 * Collects the game's init values through chained setters that each return the same Config.
 * copyFrom replaces every field with the values of another config. toString prints the fields for
 * logs, but leaves out productKey and shows only the keys of the third-party map.
 */
package com.misaza.global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * What the game hands the SDK at init: its ids and keys, the SDK server's address and the
 * third-party settings (such as TWITTER_KEY and TWITTER_SECRET).
 */
public class Config {
    private String gameId;
    private String productCode;
    private String productKey;
    private String projectId;
    private String[] urlServer;
    /**
     * Starts empty rather than null, so putThirdConfig and toString need no null check.
     */
    private Map<String, Object> thirdConfig = new HashMap<>();

    public String getGameId() {
        return gameId;
    }

    public Config setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public String getProductCode() {
        return productCode;
    }

    public Config setProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public String getProductKey() {
        return productKey;
    }

    public Config setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    public String getProjectId() {
        return projectId;
    }

    public Config setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    public String[] getUrlServer() {
        return urlServer;
    }

    /**
     * Varargs: setUrlServer("a", "b") stores a two-element array, and a call with no arguments
     * stores an empty array; an array passed in directly is kept as it is.
     */
    public Config setUrlServer(String... urlServer) {
        this.urlServer = urlServer;
        return this;
    }

    public Map<String, Object> getThirdConfig() {
        return thirdConfig;
    }

    public Config putThirdConfig(String key, Object value) {
        thirdConfig.put(key, value);
        return this;
    }

    /** Takes every value of the other config; a null config leaves this one as it is. */
    public void copyFrom(Config other) {
        if (other == null) {
            return;
        }
        gameId = other.gameId;
        productCode = other.productCode;
        productKey = other.productKey;
        projectId = other.projectId;
        // The url array is shared with the other config, while the third-party map is copied into
        // a new HashMap, so a later putThirdConfig on either config leaves the other one
        // unchanged.
        urlServer = other.urlServer;
        thirdConfig = new HashMap<>(other.thirdConfig);
    }

    @Override
    public String toString() {
        return "Config{gameId=" + gameId + ", productCode=" + productCode + ", projectId=" + projectId
                + ", urlServer=" + Arrays.toString(urlServer) + ", thirdConfig=" + thirdConfig.keySet() + "}";
    }
}
