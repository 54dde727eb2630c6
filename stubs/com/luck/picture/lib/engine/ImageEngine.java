package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the picker's image loading interface: the app supplies how pictures are loaded.
 */
public interface ImageEngine
{
    void loadImage(Context context, String path, ImageView imageView);
}
