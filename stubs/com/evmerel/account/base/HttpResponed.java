package com.evmerel.account.base;

import android.graphics.Bitmap;

/**
 * Stand-in for the vivo HTTP helper's response handler: the HTTP status and the body.
 */
public interface HttpResponed
{
    void respond(HttpConnect connect, Object tag, int code, Bitmap bitmap);

    void respond(HttpConnect connect, Object tag, int code, String body);
}
