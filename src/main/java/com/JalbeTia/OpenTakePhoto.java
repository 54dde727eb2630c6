/*
 * Opens the image picker screen from Unity on the UI thread. The requested language ID is kept in
 * a static field, which the picker reads back through GetLanguage when it builds its gallery.
 */
package com.JalbeTia;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class OpenTakePhoto {

    /**
     * Used if GetLanguage is called before any TakePhoto.
     */
    private static int LanguageID = 1;

    //打开图片选择
    public static void TakePhoto(int languageID)
    {
        // Stored before the activity starts, so the picker's onCreate sees the new value.
        SetLanguage(languageID);
        UnityPlayer.currentActivity.runOnUiThread(() -> {

            Intent intent = new Intent(UnityPlayer.currentActivity, SelectImageActivity.class);
            UnityPlayer.currentActivity.startActivity(intent);
        });
    }

    //设置语言
    private static void SetLanguage(int languageID)
    {
        LanguageID = languageID;
    }

    //获取语言
    public static int GetLanguage()
    {
        return LanguageID;
    }

}
