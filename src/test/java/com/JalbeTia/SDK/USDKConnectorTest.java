/*
 * Integration tests for USDKConnector, run against a local SdkServer whose address is passed
 * through the TorsaTo.SERVER_URL_SETTING system property. Each test first resets the stored event
 * records, the login click time and the login result, then starts the Unity activity and drains
 * its start-up messages. It then calls the connector and polls for the JSON messages pushed to
 * Unity. The messages are reduced to their return types, with the data manager's types prefixed by
 * "data", so that sequences can be compared as lists.
 */
package com.JalbeTia.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.misaza.global.HgActivity;
import com.misaza.global.SDKManagerLoginTest;
import com.misaza.global.global.Global;
import com.misaza.global.standin.SdkServer;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.CommonUtils;
import com.torsato.TorsaTo;
import com.torsato.bury.BuryDataStore;
import com.unity3d.player.UnityPlayerActivity;
import com.yingxiong.common.ConfigSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class USDKConnectorTest
{
    private SdkServer server;
    private UnityPlayerActivity unity;
    private USDKConnector connector;
    private final List<JSONObject> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        server = new SdkServer();
        // Points the channel at this test's server before the activity and connector start.
        System.setProperty(TorsaTo.SERVER_URL_SETTING, server.url());
        // Nulls the BuryDataStore singleton by reflection so records left by another test cannot
        // reach this one.
        java.lang.reflect.Field store = BuryDataStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // Zeroed here, and again before each later Login, so that no earlier login click time
        // carries over.
        CommonUtils.sLastClickLoginTimeStamp = 0;
        Global.getInstance().setLoginResult(null);
        unity = UnityStartTest.start();
        connector = USDKConnector.Instance;
        UnityStartTest.drain();
    }

    @After
    public void tearDown()
    {
        server.stop();
        System.clearProperty(TorsaTo.SERVER_URL_SETTING);
    }

    /** The SDK manager's return types (ordinals) that reached Unity, with their contents. */
    private List<String> sdkMessages() throws Exception
    {
        List<String> out = new ArrayList<>();
        for (JSONObject m : UnityStartTest.drain()) {
            // Every drained message is also kept in messages, so tests can read the Content of the
            // last one.
            messages.add(m);
            // SDK manager messages carry SDKReturnType, and data manager ones carry
            // DataSDKReturnType with a "data" prefix added, so type 1 from both shows as "1" and
            // "data1".
            out.add(m.has("SDKReturnType") ? m.getString("SDKReturnType") : "data" + m.getString("DataSDKReturnType"));
        }
        return out;
    }

    private List<String> awaitMessages(int count) throws Exception
    {
        List<String> out = new ArrayList<>();
        // Polls for up to 500 rounds of 10 ms, about five seconds, running main looper tasks each
        // round, and stops once count messages are in. It can return fewer, and the caller's
        // assert then fails.
        for (int i = 0; i < 500 && out.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            out.addAll(sdkMessages());
            Thread.sleep(10);
        }
        return out;
    }

    @Test
    public void initAsksForTheAgreementThenReportsSuccessToBothManagers() throws Exception
    {
        // a fresh start: no init has brought the agreement addresses yet
        Global.getInstance().setUserAgrUrl(null);
        Global.getInstance().setPrivacyAgrUrl(null);
        connector.Init();
        // CreateInstance (1) to the SDK manager and to the data manager
        assertEquals(List.of("1", "data1"), awaitMessages(2));
        // With no agreement addresses stored, Init first shows a dialog whose message starts with
        // the login terms text.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("By logging in you agree to the Terms of Service & Privacy Policy"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // SDKAgreeFinished (17), Init again: CreateInstance twice, then SDKInitSuccess (2) to both
        List<String> seen = awaitMessages(7);
        // Only the first message's place is fixed; the two init successes may appear anywhere
        // among the rest.
        assertEquals("17", seen.get(0));
        assertTrue(seen.containsAll(List.of("2", "data2")));
        assertEquals("global", connector.GetChannelName());

        // With the server stopped, Init reports type 3, and the last message's content is
        // ConnectionClosed.
        server.stop();
        connector.Init();
        seen = awaitMessages(3);
        assertTrue(seen.contains("3"));
        assertEquals("ConnectionClosed", messages.get(messages.size() - 1).getString("Content"));
    }

    @Test
    public void loginThroughTheGlobalSdkThenLogoutAndQuit() throws Exception
    {
        // Saves an agreement time first; Init is then expected to send four messages without any
        // dialog being clicked.
        com.misaza.global.utils.ProtocolUtils.saveAgreeTime(unity, "now");
        connector.Init();
        awaitMessages(4);
        assertEquals("YOUR_PRODUCT_ID", connector.GetAppChannelID());
        // With protocol display off, Login sends type 4 at once and starts the login screen
        // activity.
        Global.getInstance().setShowProtocol(false);
        connector.Login();
        assertEquals("4", sdkMessages().get(0));
        Intent screen = shadowOf(unity).getNextStartedActivity();
        ActivityController<HgActivity> hg = Robolectric.buildActivity(HgActivity.class, screen).setup();
        // Backing out of the login screen and destroying it yields a single type 7 message.
        hg.get().onBackPressed();
        hg.pause().stop().destroy();
        assertEquals(List.of("7"), awaitMessages(1));

        CommonUtils.sLastClickLoginTimeStamp = 0;
        connector.Login();
        sdkMessages();
        shadowOf(unity).getNextStartedActivity();
        // A login result of -2 from the global SDK reaches Unity as type 6, with its message as
        // the Content.
        Global.getInstance().noticeLoginResult(-2, "refused");
        assertEquals(List.of("6"), awaitMessages(1));
        assertEquals("refused", messages.get(messages.size() - 1).getString("Content"));

        CommonUtils.sLastClickLoginTimeStamp = 0;
        connector.Login();
        sdkMessages();
        hg = Robolectric.buildActivity(HgActivity.class, shadowOf(unity).getNextStartedActivity()).setup();
        // Picks the tourist option in the top dialog, then polls until the global SDK reports a
        // login.
        SDKManagerLoginTest.clickOption(DialogManager.top(hg.get()), unity.getString(com.misaza.global.R.string.hg_str_tourist));
        for (int i = 0; i < 500 && !Global.getInstance().isLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        DialogManager.dismissAll(hg.get());
        hg.destroy();
        // A successful login sends type 5. Its Content is a JSON object holding UserId, which is
        // the login's suid, and Token, and the connector's getters then return both.
        assertEquals(List.of("5"), awaitMessages(1));
        JSONObject content = new JSONObject(messages.get(messages.size() - 1).getString("Content"));
        assertEquals(Global.getInstance().getLoginResult().getSuid(), content.getString("UserId"));
        assertEquals(content.getString("Token"), connector.GetTokenID());
        assertEquals(content.getString("UserId"), connector.GetChannelUserId());
        // Polls until the stored records are gone, that is, until loadAll gives null; the server's
        // events must then include a login action.
        List<String> recorded = BuryDataStore.getInstance(unity).loadAll();
        for (int i = 0; i < 500 && recorded != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            recorded = BuryDataStore.getInstance(unity).loadAll();
        }
        assertNull(recorded);
        assertTrue(server.events.toString().contains("\"action\":\"login\""));

        connector.Logout();
        assertFalse(Global.getInstance().isLogin());
        connector.Quit(false);
        connector.Quit(true);
        // Logout sends type 11, and each Quit sends type 13 whether its flag is false or true.
        assertEquals(List.of("11", "13", "13"), sdkMessages());
    }

    @Test
    public void rolesReachTheGlobalSdkAndChannelInfo() throws Exception
    {
        connector.EnterGame("{\"roleId\":\"r9\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"serverId\":\"s1\",\"serverName\":\"One\"}");
        assertEquals("Ann", Global.getInstance().getRoleInfoResult().getRoleName());
        connector.RoleLevelUp("{\"roleId\":\"r9\",\"roleLevel\":\"4\"}");
        assertEquals("4", Global.getInstance().getRoleInfoResult().getRoleLevel());
        // Text that is not JSON is ignored, and the role level stays at 4.
        connector.CreateNewRole("not json");
        assertEquals("4", Global.getInstance().getRoleInfoResult().getRoleLevel());

        // The BDC3 parameter joins the platform and the channel code with '|'.
        assertEquals("ANDROID|1001", connector.GetBDC3Param());
        assertEquals("1001", connector.GetChannelCode());
        assertNull(connector.GetHYPushToken());

        connector.Share("Title", "Text", "/tmp/shot.png", "https://game.example", false);
        Intent share = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the text, a space, then the URL.
        assertEquals("Text https://game.example", share.getStringExtra(Intent.EXTRA_TEXT));
        connector.OpenUrl("https://game.example/news");
        assertEquals("https://game.example/news", shadowOf(unity).getNextStartedActivity().getDataString());
        connector.launchBarcodeScanner("{\"a\":1}");
        // The scanner gets the JSON string unchanged as the extra_params extra.
        assertEquals("{\"a\":1}", shadowOf(unity).getNextStartedActivity().getStringExtra("extra_params"));
    }

    @Test
    public void oaidReachesTheRecordSdk() throws Exception
    {
        ConfigSDK.instance().setOaid(null);
        connector.Init();
        for (int i = 0; i < 500 && ConfigSDK.instance().getOaid() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After Init, the OAID reaches ConfigSDK as a 36-character string of lower-case hex digits
        // and hyphens.
        assertTrue(ConfigSDK.instance().getOaid().matches("[0-9a-f-]{36}"));
    }
}
