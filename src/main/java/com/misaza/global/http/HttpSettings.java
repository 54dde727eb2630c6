/*
 * Thin facade over the Settings singleton: each setter forwards its value to the instance captured
 * when this object was created.
 */
package com.misaza.global.http;

public class HttpSettings {
    private Settings settings = Settings.getInstance();

    public void setUserAgent(String userAgent) {
        this.settings.setUserAgent(userAgent);
    }

    public void setVerbose(boolean verbose) {
        this.settings.setVerbose(verbose);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.settings.setCacheEnabled(cacheEnabled);
    }

    public void setSecure(boolean secure) {
        this.settings.setSecure(secure);
    }
}
