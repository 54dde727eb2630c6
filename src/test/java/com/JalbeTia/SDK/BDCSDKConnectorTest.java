/*
 * Exercises the BDC connector that UnityPlayerActivity creates. Init reports to Unity through data
 * manager messages and fills the server bean, while the ads JSON, the OAID and recorded actions
 * pass through to RecordSDK and ConfigSDK.
 */
package com.JalbeTia.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // Drops the start-up messages so each test reads only its own.
        UnityStartTest.drain();
        connector = BDCSDKConnector.Instance;
    }

    @Test
    public void initReportsSuccessWithTheChannelAndErrorWithItsMessage() throws Exception
    {
        // Before any Init, the server bean value is an empty string.
        assertEquals("", connector.GetServerBeanValue());
        connector.Init();
        List<JSONObject> messages = UnityStartTest.drain();
        // A successful Init sends return type 2, and the bean then holds the channel name.
        assertEquals("2", messages.get(0).getString("DataSDKReturnType"));
        assertTrue(connector.GetServerBeanValue().contains("\"channelName\":\"global\""));

        android.app.Activity current = com.unity3d.player.UnityPlayer.currentActivity;
        // With no current activity, Init reports type 3 with the content "no activity". The
        // activity is put back right after so later calls still see it.
        com.unity3d.player.UnityPlayer.currentActivity = null;
        connector.Init();
        com.unity3d.player.UnityPlayer.currentActivity = current;
        messages = UnityStartTest.drain();
        assertEquals("3", messages.get(0).getString("DataSDKReturnType"));
        assertEquals("no activity", messages.get(0).getString("Content"));
    }

    @Test
    public void adsJsonOaidAndActionsReachTheRecordSdk() throws Exception
    {
        // With no ads JSON stored, GetAdJson gives an empty string.
        ConfigSDK.instance().setAdsJson(null);
        assertEquals("", connector.GetAdJson());
        RecordSDK.getInstance().updataAdsJson("{\"ads\":1}");
        assertEquals("{\"ads\":1}", connector.GetAdJson());

        BDCSDKConnector.UpdateOaid("oaid-1");
        assertEquals("oaid-1", ConfigSDK.instance().getOaid());

        // The actions are counted before the call because the list may already hold entries.
        int before = RecordSDK.getInstance().actions.size();
        connector.RecordAction("{\"action\":\"level\",\"value\":3}");
        List<JSONObject> actions = RecordSDK.getInstance().actions;
        assertEquals(before + 1, actions.size());
        assertEquals("level", actions.get(before).getString("action"));
    }
}
