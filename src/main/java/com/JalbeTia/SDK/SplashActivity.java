/*
 * When the splash screen ends, it opens the Unity player activity and finishes itself, so going
 * back skips the splash.
 */
package com.JalbeTia.SDK;

import android.content.Intent;

import com.torsato.SdkSplashActivity;
import com.unity3d.player.UnityPlayerActivity;

public class SplashActivity extends SdkSplashActivity
{
    @Override
    public void onSplashStop()
    {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        finish();
    }
}
