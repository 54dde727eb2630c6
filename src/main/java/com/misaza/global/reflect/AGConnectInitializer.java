package com.misaza.global.reflect;

import android.content.Context;

import com.misaza.global.third.ThirdController;
import com.misaza.global.utils.Logger;

/**
 * Starts Huawei's AppGallery Connect through the vendor SDK.
 */
public class AGConnectInitializer {
    public static void init(Context context) {
        Logger.d("hgsdk", "AGConnect init: " + ThirdController.callVendor(context, "agconnect.init"));
    }
}
