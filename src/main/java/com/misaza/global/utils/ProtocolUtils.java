package com.misaza.global.utils;

import android.content.Context;

/**
 * Whether the user has agreed to the agreements, kept as the time of the agreement.
 */
public class ProtocolUtils {
    private static final String KEY = "hg.protocol.agree.time";

    public static boolean isProtocolAgreed(Context context) {
        return !StringUtils.isEmpty(ConfigUtil.readConfigFromSharedPreferences(context, KEY));
    }

    public static void saveAgreeTime(Context context, String time) {
        ConfigUtil.writeConfig2SharedPreferences(context, KEY, time);
    }
}
