package com.yingxiong.common;

/**
 * Stand-in for the record SDK's configuration: what init and the game hand it.
 */
public class ConfigSDK
{
    private static final ConfigSDK INSTANCE = new ConfigSDK();

    private String deviceId;
    private String cusetomerUserId;
    private String adsJson;
    private String oaid;

    public static ConfigSDK instance()
    {
        return INSTANCE;
    }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getCusetomerUserId() { return cusetomerUserId; }

    public void setCusetomerUserId(String cusetomerUserId) { this.cusetomerUserId = cusetomerUserId; }

    public String getAdsJson() { return adsJson; }

    public void setAdsJson(String adsJson) { this.adsJson = adsJson; }

    public String getOaid() { return oaid; }

    public void setOaid(String oaid) { this.oaid = oaid; }
}
