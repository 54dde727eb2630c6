/*
 * A single process-wide instance, created when the class loads, holds the user agent that
 * HttpClient reads before each request, along with three flags.
 */
package com.misaza.global.http;

/**
 * HTTP settings shared by every client: the user agent goes with each request.
 */
public class Settings {
    private static final Settings INSTANCE = new Settings();
    /**
     * When this is null, HttpClient sets no User-Agent header of its own.
     */
    private String userAgent;
    private boolean verbose;
    private boolean cacheEnabled;
    private boolean secure;

    public static Settings getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }
}
