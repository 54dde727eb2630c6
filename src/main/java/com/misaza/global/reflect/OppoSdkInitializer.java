package com.misaza.global.reflect;

import android.content.Context;

import com.misaza.global.third.ThirdController;
import com.misaza.global.utils.Logger;

/**
 * Starts the OPPO SDK with the game's app secret through the vendor SDK.
 */
public class OppoSdkInitializer {
    public static void init(Context context, String appSecret) {
        Logger.d("hgsdk", "OPPO init: " + ThirdController.callVendor(context, "oppo.init", appSecret));
    }
}
