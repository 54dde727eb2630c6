package com.yingxiong.until.getreflex;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Stand-in for the record SDK's reflection helper: it reads the channel SDK's (com.torsato.TorsaTo)
 * channel by reflection, so that the record SDK does not depend on it. null when it cannot.
 */
public class BdcsdkReflex
{
    private static final BdcsdkReflex INSTANCE = new BdcsdkReflex();

    public static BdcsdkReflex getInstance()
    {
        return INSTANCE;
    }

    private Object call(String name, Class<?>[] types, Object... args)
    {
        try {
            Class<?> cls = Class.forName("com.torsato.TorsaTo");
            Object sdk = cls.getMethod("getInstance").invoke(null);
            Method method = cls.getMethod(name, types);
            return method.invoke(sdk, args);
        } catch (Exception e) {
            return null;
        }
    }

    public String getUsdkChannelName()
    {
        Object name = call("getChannelName", new Class<?>[0]);
        return name == null ? null : name.toString();
    }

    public String getUsdkChannelId()
    {
        Object id = call("getChannelId", new Class<?>[0]);
        return id == null ? null : id.toString();
    }

    public String getUsdkAppChannelId(Context context)
    {
        Object id = call("getProjectId", new Class<?>[]{Context.class}, context);
        return id == null ? null : id.toString();
    }

    /** The channel message, which carries the channel's ads settings. */
    public String getUsdkAdsJson()
    {
        Object json = call("getChannelMsg", new Class<?>[0]);
        return json == null ? null : json.toString();
    }
}
