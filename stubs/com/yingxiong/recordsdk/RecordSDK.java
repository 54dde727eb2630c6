package com.yingxiong.recordsdk;

import android.app.Activity;
import android.provider.Settings;

import com.yingxiong.bean.ServerBean;
import com.yingxiong.common.ConfigSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the record (data reporting) SDK: init checks and keeps the channel, the game's
 * actions are kept in order instead of being uploaded.
 */
public class RecordSDK
{
    public interface OnInitListener
    {
        void onSuccess();

        void onFail(String msg);
    }

    public interface OnServerBeanListener
    {
        void onChange(ServerBean serverBean);
    }

    private static final RecordSDK INSTANCE = new RecordSDK();

    private OnInitListener onInitListener;
    private OnServerBeanListener onServerBeanListener;
    private Activity activity;
    /** The recorded actions, oldest first. */
    public final List<JSONObject> actions = new ArrayList<>();

    public static RecordSDK getInstance()
    {
        return INSTANCE;
    }

    public void setOnInitListener(OnInitListener listener)
    {
        onInitListener = listener;
    }

    public void setOnServerBeanListener(OnServerBeanListener listener)
    {
        onServerBeanListener = listener;
    }

    public void init(Activity activity, String channelName, String channelId, String appChannelId)
    {
        if (activity == null || channelName == null || channelName.isEmpty()) {
            if (onInitListener != null) {
                onInitListener.onFail(activity == null ? "no activity" : "no channel name");
            }
            return;
        }
        this.activity = activity;
        ConfigSDK config = ConfigSDK.instance();
        readDeviceId();
        config.setCusetomerUserId(channelId + "_" + config.getDeviceId());
        if (onServerBeanListener != null) {
            onServerBeanListener.onChange(new ServerBean(channelName, channelId, appChannelId));
        }
        if (onInitListener != null) {
            onInitListener.onSuccess();
        }
    }

    /** A granted phone permission may give another device id: it is read again. */
    public void onRequestPermissionsResult(int requestCode)
    {
        if (activity != null) {
            readDeviceId();
        }
    }

    /** The phone's Android id; a random id for this run when the phone gives none. */
    private void readDeviceId()
    {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = ConfigSDK.instance().getDeviceId() != null ? ConfigSDK.instance().getDeviceId()
                    : UUID.randomUUID().toString();
        }
        ConfigSDK.instance().setDeviceId(id);
    }

    public void updataAdsJson(String adsJson)
    {
        ConfigSDK.instance().setAdsJson(adsJson);
    }

    public void setOaid(String oaid)
    {
        ConfigSDK.instance().setOaid(oaid);
    }

    public void toRecordActionByJson(String json)
    {
        try {
            actions.add(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
