package com.luck.picture.lib.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.luck.picture.lib.entity.MediaExtraInfo;

/**
 * Stand-in for the picker's media helpers: sizes read from the files.
 */
public final class MediaUtils
{
    public static MediaExtraInfo getImageSize(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new MediaExtraInfo(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static MediaExtraInfo getVideoSize(Context context, String path)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The context is ignored, so a content URI string fails in setDataSource and gives 0
            // by 0, where the library opens such URIs through the context.
            retriever.setDataSource(path);
            return new MediaExtraInfo(
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        } catch (RuntimeException e) {
            return new MediaExtraInfo(0, 0);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value)
    {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
