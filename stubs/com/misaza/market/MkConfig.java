/*
 * Settings for MarketSDK, which reads the log flag.
 */
package com.misaza.market;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the market (attribution) SDK's settings.
 */
public class MkConfig
{
    private boolean log;
    private boolean debug;
    private final Map<String, Object> thirdExtras = new HashMap<>();

    public void setLog(boolean log) { this.log = log; }

    public boolean isLog() { return log; }

    public void setDebug(boolean debug) { this.debug = debug; }

    public void putThirdExtra(String key, Object value) { thirdExtras.put(key, value); }

}
