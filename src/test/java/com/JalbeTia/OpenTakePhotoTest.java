/*
 * Drives the image pick from end to end. TakePhoto starts SelectImageActivity from the Unity
 * activity, that activity opens the system picker with ACTION_GET_CONTENT, and the test feeds the
 * picker's result back. A successful pick reaches Unity as one NativeFillTexture message to the
 * SelectImage object, carrying the paths. A cancel sends nothing, and the picker activity finishes
 * in both cases.
 */
package com.JalbeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.JalbeTia.SDK.UnityStartTest;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OpenTakePhotoTest
{
    private SelectImageActivity select;

    /** The picker's answer, as the system gives it back to SelectImageActivity. */
    private void answer(int resultCode, Intent data) throws Exception
    {
        UnityPlayerActivity unity = UnityStartTest.start();
        // The argument is stored as the language that GetLanguage returns.
        OpenTakePhoto.TakePhoto(2);
        assertEquals(2, OpenTakePhoto.GetLanguage());
        Intent open = shadowOf(unity).getNextStartedActivity();
        select = Robolectric.buildActivity(SelectImageActivity.class, open).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Clears the start-up messages so that only what the picker result sends is counted.
        UnityPlayer.messages.clear();
        shadowOf(select).receiveResult(picker.intent, resultCode, data);
        assertTrue(select.isFinishing());
    }

    private String pick(Intent data) throws Exception
    {
        answer(Activity.RESULT_OK, data);
        // Exactly one message must arrive; its three parts are the object, the method and the
        // payload.
        assertEquals(1, UnityPlayer.messages.size());
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("SelectImage", message[0]);
        assertEquals("NativeFillTexture", message[1]);
        return message[2];
    }

    private Uri image(String name) throws Exception
    {
        // Writes a real 8 by 6 PNG to the temp directory so the picked URI points at a readable
        // file.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void twoPickedImagesReachUnityAsCompressedPaths() throws Exception
    {
        // Two items in the ClipData make this a multiple selection.
        ClipData clip = ClipData.newRawUri("a", image("pick_a.png"));
        clip.addItem(new ClipData.Item(image("pick_b.png")));
        Intent data = new Intent();
        data.setClipData(clip);
        // The payload joins the paths with '|'. Each path must end in .jpg and be non-empty, so
        // the picked PNGs come back as new compressed files.
        String[] paths = pick(data).split("\\|");
        assertEquals(2, paths.length);
        for (String path : paths) {
            assertTrue(path, path.endsWith(".jpg") && new File(path).length() > 0);
        }
    }

    @Test
    public void anEmptyPickSendsAnEmptyString() throws Exception
    {
        // A result of OK with neither data nor clip data still sends one message, whose payload is
        // empty.
        assertEquals("", pick(new Intent()));
    }

    @Test
    public void cancellingThePickerClosesItAndSendsNothing() throws Exception
    {
        answer(Activity.RESULT_CANCELED, null);
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
