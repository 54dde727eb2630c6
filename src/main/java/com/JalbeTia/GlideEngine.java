/*
 * Shows each picture for the picker by decoding the file at the given path straight into the
 * ImageView, but only when ImageLoaderUtils.assertValidRequest accepts the context;
 * createGlideEngine creates one shared instance on its first call and returns it afterwards.
 */
package com.JalbeTia;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * Loads the picker's pictures, skipping requests for an activity that is going away.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {

        if (instance == null) {

            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String path, ImageView imageView) {

        // A rejected context leaves the view as it was, and no file is read.
        if (!ImageLoaderUtils.assertValidRequest(context)) {

            return;
        }
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
