package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultLauncher;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image picker's old (2.x) selection API, which no registry serves: it opens the
 * system's picker through the caller's launcher and turns the returned Intent into LocalMedia
 * items, compressing each picked image into the app's cache as a JPEG when asked to.
 */
public class PictureSelector
{
    private static Activity activity;
    private static boolean compress;
    private static int maxSelectNum = 1;

    private int chooseMode;
    private ImageEngine imageEngine;
    private int language;
    private int selectionMode;
    private boolean previewEggs;
    private boolean returnEmpty;
    private boolean camera;

    public static PictureSelector create(Activity activity)
    {
        PictureSelector.activity = activity;
        return new PictureSelector();
    }

    public PictureSelector openGallery(int chooseMode) { this.chooseMode = chooseMode; return this; }

    /**
     * The engine is kept but never called; the library's own gallery loads its thumbnails through
     * it, while the system picker opened here draws its own.
     */
    public PictureSelector imageEngine(ImageEngine engine) { imageEngine = engine; return this; }

    public PictureSelector setLanguage(int language) { this.language = language; return this; }

    /** 1 picks one item, 2 several. */
    public PictureSelector selectionMode(int mode) { selectionMode = mode; return this; }

    public PictureSelector maxSelectNum(int max) { maxSelectNum = max; return this; }

    public PictureSelector isPreviewEggs(boolean enable) { previewEggs = enable; return this; }

    public PictureSelector isCompress(boolean enable) { compress = enable; return this; }

    public PictureSelector isReturnEmpty(boolean enable) { returnEmpty = enable; return this; }

    /**
     * Ignored here; the library shows a camera item in its own gallery, but the system picker
     * opened by forResult gets no camera setting.
     */
    public PictureSelector isCamera(boolean enable) { camera = enable; return this; }

    public void forResult(ActivityResultLauncher<Intent> launcher)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2 && maxSelectNum > 1);
        launcher.launch(intent);
    }

    /** The picked items of a picker result, at most maxSelectNum; empty when nothing was picked. */
    public static List<LocalMedia> obtainMultipleResult(Intent data)
    {
        // The library reads back the LocalMedia list its gallery put in the result Intent; this
        // stub builds the list from the Intent's clip data or data Uri instead.
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.min(uris.size(), maxSelectNum))) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            LocalMedia media = new LocalMedia(path, mimeType(uri));
            if (compress && media.getMimeType() != null && media.getMimeType().startsWith("image")) {
                media.setCompressPath(compress(uri, result.size()));
            } else {
                media.setCompressPath(path);
            }
            result.add(media);
        }
        return result;
    }

    private static String mimeType(Uri uri)
    {
        String type = activity.getContentResolver().getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        return type;
    }

    /** The image as a JPEG in the cache, or null when it cannot be read. */
    private static String compress(Uri uri, int index)
    {
        File out = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os)) {
                return null;
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
