package com.unity3d.player;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.JalbeTia.SDK.BDCSDKConnector;
import com.JalbeTia.SDK.Market.MarketConnector;

/**
 * The game's own activity: the start of the program. It creates the connectors that Unity's
 * scripts call, adds them to its lifecycle and hands Unity the messages they send.
 */
public class UnityPlayerActivity extends ComponentActivity
{
    /** The Unity object and method that receive every connector message. */
    public static final String GAME_OBJECT = "SDKManager";
    public static final String GAME_METHOD = "PushEventMessage";

    private BDCSDKConnector bdcConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        bdcConnector = new BDCSDKConnector();
        getLifecycle().addObserver(bdcConnector);
        getLifecycle().addObserver(new MarketConnector());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bdcConnector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void PushEventMessage(String json)
    {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, json);
    }
}
