package com.misaza.global.http;

import android.content.Context;

/**
 * What HttpManager is set up with.
 */
public class HttpConfig {
    public final Context context;

    public HttpConfig(Context context) {
        this.context = context;
    }
}
