/*
 * Hosts a gallery picker for up to two images and returns the chosen files to Unity. onCreate
 * registers a result launcher and opens the PictureSelector gallery with the language stored by
 * OpenTakePhoto. When the gallery returns, the callback fills in missing sizes, joins the
 * compressed paths with "|", sends them to the SelectImage object's NativeFillTexture method and
 * closes this activity. onDestroy unregisters the launcher.
 */
package com.JalbeTia;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.tools.MediaUtils;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.StringJoiner;

public class SelectImageActivity extends AppCompatActivity {

    private static final String TAG = "图片选择";

    /**
     * Registered in onCreate, passed to forResult and released in onDestroy.
     */
    private ActivityResultLauncher<Intent> launcherResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registration has to happen before the activity reaches the started state, which is why
        // it is done here; registering later throws.
        launcherResult = createActivityResultLauncher();
        PictureSelector.create(SelectImageActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .setLanguage(OpenTakePhoto.GetLanguage())
                .selectionMode(2)
                .maxSelectNum(2)
                .isPreviewEggs(true)
                .isCompress(true)
                .isReturnEmpty(true)
                .isCamera(false)
                .forResult(launcherResult);
    }

    //创建图片选择结果回调
    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        return registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any other result code, such as the user backing out, sends nothing to Unity
                    // and only finishes.
                    if (result.getResultCode() == RESULT_OK) {

                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                        // finish only schedules the close, so the code below still runs; with no
                        // items the loop adds nothing, and on API 24+ Unity receives an empty
                        // string.
                        if (selectList.isEmpty()) {

                            finish();
                        }

                        // StringJoiner needs API 24, so on older systems no message is sent at
                        // all.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            StringJoiner StringJoiner = new StringJoiner("|");
                            for (LocalMedia Media : selectList) {

                                // A width or height of 0 means the picker reported no size, so it
                                // is read from the file using the image or video helper that
                                // matches the MIME type.
                                if (Media.getWidth() == 0 || Media.getHeight() == 0) {

                                    if (PictureMimeType.isHasImage(Media.getMimeType())) {

                                        MediaExtraInfo ImageExtraInfo = MediaUtils.getImageSize(Media.getPath());
                                        Media.setWidth(ImageExtraInfo.getWidth());
                                        Media.setHeight(ImageExtraInfo.getHeight());
                                    } else if (PictureMimeType.isHasVideo(Media.getMimeType())) {

                                        MediaExtraInfo VideoExtraInfo = MediaUtils.getVideoSize(getContext(), Media.getPath());
                                        Media.setWidth(VideoExtraInfo.getWidth());
                                        Media.setHeight(VideoExtraInfo.getHeight());
                                    }
                                }
                                // Compression was switched on when the gallery was opened, so the
                                // compressed path is the one sent; two picks give a string such as
                                // "a.jpg|b.jpg".
                                StringJoiner.add(Media.getCompressPath());
                            }
                            // Calls NativeFillTexture on the Unity GameObject named SelectImage,
                            // passing the joined path string.
                            UnityPlayer.UnitySendMessage("SelectImage", "NativeFillTexture", StringJoiner.toString());
                        }
                    }
                    // Runs for every result, so this host screen always closes and control goes
                    // back to Unity.
                    finish();
                });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (launcherResult != null) {

            // Releases the callback registered in onCreate.
            launcherResult.unregister();
        }
    }

    /**
     * Supplies the Context that the video size lookup needs.
     */
    public Context getContext() {

        return SelectImageActivity.this;
    }

}
