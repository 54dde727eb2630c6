/*
 * Bridges a record SDK to Unity. onCreate registers the init and server-data listeners and reports
 * CreateInstance. Init then starts RecordSDK with channel values read through BdcsdkReflex, and
 * the remaining methods pass values through or report them. Every report reaches Unity through
 * SendMessageToUnity.PutDataContent, tagged with the Data manager and the BDC type. Server data is
 * cached for polling, and UpdateOaid is also reached by reflection from USDKConnector.
 */
package com.JalbeTia.SDK;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.Common.GamePointSDKType;
import com.Common.ManagerType;
import com.Common.SDKDataReturnType;
import com.Common.SendMessageToUnity;
import com.unity3d.player.UnityPlayer;
import com.yingxiong.bean.ServerBean;
import com.yingxiong.common.ConfigSDK;
import com.yingxiong.recordsdk.RecordSDK;
import com.yingxiong.until.getreflex.BdcsdkReflex;

public class BDCSDKConnector implements DefaultLifecycleObserver
{
    /**
     * Set by the constructor, so it refers to the most recently constructed connector and stays
     * null until one exists.
     */
    public static BDCSDKConnector Instance;
    private final String TAG = BDCSDKConnector.class.getSimpleName();
    /**
     * Enum ordinals are sent as decimal strings, so reordering GamePointSDKType or ManagerType
     * changes the codes Unity receives.
     */
    private final String SDKType = String.valueOf(GamePointSDKType.BDC.ordinal());
    private final String BelongDataManagerType = String.valueOf(ManagerType.Data.ordinal());

    public BDCSDKConnector() {
        Instance = this;
    }

    @Override
    public void onCreate(LifecycleOwner owner)
    {
        // Registered here, ahead of Init, so the outcome of RecordSDK.init has a listener that
        // turns it into SDKInitSuccess or SDKInitError with the failure message.
        RecordSDK.getInstance().setOnInitListener(new RecordSDK.OnInitListener() {
            @Override
            public void onSuccess() {
                SendMessageToUnity.PutDataContent(BelongDataManagerType, SDKType,
                        String.valueOf(SDKDataReturnType.SDKInitSuccess.ordinal()), null);
            }

            @Override
            public void onFail(String msg) {
                SendMessageToUnity.PutDataContent(BelongDataManagerType, SDKType,
                        String.valueOf(SDKDataReturnType.SDKInitError.ordinal()), msg);
            }
        });

        RecordSDK.getInstance().setOnServerBeanListener(new RecordSDK.OnServerBeanListener() {
            @Override
            public void onChange(ServerBean serverBean) {
                // Only the string form is kept, and each change overwrites the previous one.
                ServerBeanValue = serverBean.toString();
            }
        });

        SendMessageToUnity.PutDataContent(BelongDataManagerType, SDKType,
                String.valueOf(SDKDataReturnType.CreateInstance.ordinal()), null);
    }

    @Override
    public void onStart(LifecycleOwner owner) {}

    @Override
    public void onResume(LifecycleOwner owner) {}

    @Override
    public void onPause(LifecycleOwner owner) {}

    @Override
    public void onStop(LifecycleOwner owner) {}

    @Override
    public void onDestroy(LifecycleOwner owner) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        RecordSDK.getInstance().onRequestPermissionsResult(requestCode);
    }

    /// <summary>
    /// 初始化
    /// </summary>
    public void Init()
    {
        String adsChannelName = BdcsdkReflex.getInstance().getUsdkChannelName();
        String adsChannelId = BdcsdkReflex.getInstance().getUsdkChannelId();
        String adAppChannelId = BdcsdkReflex.getInstance().getUsdkAppChannelId(UnityPlayer.currentActivity);
        // All three channel values depend on BdcsdkReflex and the current Unity activity, so
        // UnityPlayer.currentActivity must already be set.
        RecordSDK.getInstance().init(UnityPlayer.currentActivity, adsChannelName, adsChannelId, adAppChannelId);
    }

    /// <summary>
    /// 获取自定义用户
    /// </summary>
    public static String GetCustomUserId()
    {
        return ConfigSDK.instance().getCusetomerUserId();
    }

    /// <summary>
    /// 更新广告数据
    /// </summary>
    public void UpdateAdsJson()
    {
            RecordSDK.getInstance().updataAdsJson(BdcsdkReflex.getInstance().getUsdkAdsJson());
    }

    /// <summary>
    /// 获取通道Json数据
    /// </summary>
    public String GetAdJson()
    {
        // An exception from ConfigSDK is printed and treated like a missing value, so Unity gets
        // an empty string instead of null.
        String adsJson = null;
        try{
            adsJson = ConfigSDK.instance().getAdsJson();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if(adsJson == null)
            adsJson = "";
        return adsJson;
    }

    private String ServerBeanValue;

    /// <summary>
    /// 获取游戏运营数据
    /// </summary>
    public String GetServerBeanValue()
    {
        // Before the first onChange callback this yields an empty string rather than null.
        if(ServerBeanValue == null)
            ServerBeanValue = "";

        return ServerBeanValue;
    }

    /// <summary>
    /// 获取设备ID
    /// </summary>
    public String GetDeviceId()
    {
        return ConfigSDK.instance().getDeviceId();
    }

    /// <summary>
    /// 更新OAID
    /// </summary>
    public static void UpdateOaid(String oaid)
    {
        // USDKConnector.getOAID finds this method by class name, method name and one String
        // parameter, so renaming it or changing that signature only shows up as a logged
        // reflection error.
        RecordSDK.getInstance().setOaid(oaid);
    }

    /// <summary>
    /// SDK记录Action上报
    /// </summary>
    public void RecordAction(String json)
    {
        RecordSDK.getInstance().toRecordActionByJson(json);
    }
}
