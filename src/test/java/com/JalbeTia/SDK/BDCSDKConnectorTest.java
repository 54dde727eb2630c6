package com.JalbeTia.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yingxiong.bean.ServerBean;
import com.yingxiong.common.ConfigSDK;
import com.yingxiong.recordsdk.RecordSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BDCSDKConnectorTest
{
    private BDCSDKConnector connector;

    @Before
    public void setUp() throws Exception
    {
        UnityStartTest.start();
        UnityStartTest.drain();
        connector = BDCSDKConnector.Instance;
    }

    @Test
    public void initWithoutChannelReportsInitErrorWithMessage() throws Exception
    {
        connector.Init();
        List<JSONObject> messages = UnityStartTest.drain();
        assertEquals(1, messages.size());
        assertEquals("3", messages.get(0).getString("DataSDKReturnType"));
        assertEquals("no channel name", messages.get(0).getString("Content"));
    }

    @Test
    public void serverBeanIsEmptyUntilItChanges()
    {
        assertEquals("", connector.GetServerBeanValue());
        RecordSDK.getInstance().init(com.unity3d.player.UnityPlayer.currentActivity, "global", "7", "p1");
        assertTrue(connector.GetServerBeanValue().contains("\"channelId\":\"7\""));
        assertEquals(new ServerBean("global", "7", "p1").toString(), connector.GetServerBeanValue());
        assertNotNull(connector.GetDeviceId());
        assertEquals("7_" + connector.GetDeviceId(), BDCSDKConnector.GetCustomUserId());
    }

    @Test
    public void adsJsonOaidAndActionsReachTheRecordSdk() throws Exception
    {
        ConfigSDK.instance().setAdsJson(null);
        assertEquals("", connector.GetAdJson());
        RecordSDK.getInstance().updataAdsJson("{\"ads\":1}");
        assertEquals("{\"ads\":1}", connector.GetAdJson());

        BDCSDKConnector.UpdateOaid("oaid-1");
        assertEquals("oaid-1", ConfigSDK.instance().getOaid());

        int before = RecordSDK.getInstance().actions.size();
        connector.RecordAction("{\"action\":\"level\",\"value\":3}");
        List<JSONObject> actions = RecordSDK.getInstance().actions;
        assertEquals(before + 1, actions.size());
        assertEquals("level", actions.get(before).getString("action"));
    }
}
