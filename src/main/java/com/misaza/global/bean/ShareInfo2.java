package com.misaza.global.bean;

import android.graphics.Bitmap;

/**
 * The picture of a share that waits for the storage permission.
 */
public class ShareInfo2 {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
