package com.unity3d.player;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.JalbeTia.SDK.BDCSDKConnector;
import com.JalbeTia.SDK.Market.MarketConnector;
import com.JalbeTia.SDK.USDKConnector;

/**
 * The game's own activity: the start of the program. It creates the connectors that Unity's
 * scripts call, adds them to its lifecycle, forwards the calls a lifecycle observer does not get
 * and hands Unity the messages they send.
 */
public class UnityPlayerActivity extends ComponentActivity
{
    /** The Unity object and method that receive every connector message. */
    public static final String GAME_OBJECT = "SDKManager";
    public static final String GAME_METHOD = "PushEventMessage";

    private USDKConnector sdkConnector;
    private BDCSDKConnector bdcConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        sdkConnector = new USDKConnector();
        bdcConnector = new BDCSDKConnector();
        getLifecycle().addObserver(sdkConnector);
        getLifecycle().addObserver(bdcConnector);
        getLifecycle().addObserver(new MarketConnector());
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        sdkConnector.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        sdkConnector.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        sdkConnector.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkConnector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bdcConnector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void PushEventMessage(String json)
    {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, json);
    }
}
