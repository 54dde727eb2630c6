package com.yingxiong.bean;

/**
 * Stand-in for the record SDK's game operation data: what the record SDK knows of the channel
 * that the game runs on. toString is the text the game reads.
 */
public class ServerBean
{
    private final String channelName;
    private final String channelId;
    private final String appChannelId;

    public ServerBean(String channelName, String channelId, String appChannelId)
    {
        this.channelName = channelName;
        this.channelId = channelId;
        this.appChannelId = appChannelId;
    }

    @Override
    public String toString()
    {
        return "{\"channelName\":\"" + channelName + "\",\"channelId\":\"" + channelId
                + "\",\"appChannelId\":\"" + appChannelId + "\"}";
    }
}
