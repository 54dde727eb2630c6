/*
 * Packs a callback into a JSON object with four string fields and passes its text to
 * UnityPlayerActivity.PushEventMessage. Game and data callbacks differ only in the key names for
 * their SDK type and return type, so the receiving side can tell the two kinds apart by key.
 * Errors are printed and swallowed, so a failed send is silent to the caller.
 */
package com.Common;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

//Unity的回调消息
public class SendMessageToUnity {

    //设置GameSDK参数
    public static void PutGameContent(String ManagerType, String GameSDKType, String SDKReturnType, String Content)
    {
        try {

            JSONObject LuaJson = new JSONObject();
            LuaJson.put("ManagerType", ManagerType);
            LuaJson.put("GameSDKType", GameSDKType);
            LuaJson.put("SDKReturnType", SDKReturnType);
            LuaJson.put("Content", Content);

            // For example, the arguments SDK, UHero, SDKInitSuccess and an empty content give
            // {"ManagerType":"SDK","GameSDKType":"UHero","SDKReturnType":"SDKInitSuccess","Content":""}.
            UnityPlayerActivity.PushEventMessage(LuaJson.toString());

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    //设置DataSDK参数
    public static void PutDataContent(String ManagerType, String DataSDKType, String DataSDKReturnType, String Content)
    {
        try {

            JSONObject LuaJson = new JSONObject();
            LuaJson.put("ManagerType", ManagerType);
            LuaJson.put("DataSDKType", DataSDKType);
            LuaJson.put("DataSDKReturnType", DataSDKReturnType);
            LuaJson.put("Content", Content);

            UnityPlayerActivity.PushEventMessage(LuaJson.toString());

        } catch (JSONException ex) {

            ex.printStackTrace();
        }
    }
}
