package com.misaza.global.reflect;

import android.content.Context;

import com.misaza.global.third.ThirdController;
import com.misaza.global.utils.Logger;

/**
 * Starts the vivo SDK with the game's app id through the vendor SDK.
 */
public class VivoSdkInitializer {
    public static void init(Context context, String appId) {
        Logger.d("hgsdk", "vivo init: " + ThirdController.callVendor(context, "vivo.init", appId));
    }
}
