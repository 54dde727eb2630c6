package example;

import com.JalbeTia.SDK.BDCSDKConnector;
import com.JalbeTia.SDK.Market.MarketConnector;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: does the host's (Unity's) part under Robolectric. It starts the game's activity as
 * the app would and calls the connectors as Unity's scripts would; the engine stand-in prints
 * each message that reaches Unity. Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost
{
    @Test
    public void run()
    {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        BDCSDKConnector bdc = BDCSDKConnector.Instance;
        bdc.Init();
        bdc.UpdateAdsJson();
        System.out.println("GetAdJson: " + bdc.GetAdJson());
        System.out.println("GetServerBeanValue: " + bdc.GetServerBeanValue());
        System.out.println("GetDeviceId: " + bdc.GetDeviceId());
        bdc.RecordAction("{\"action\":\"login\"}");

        MarketConnector market = MarketConnector.Instance;
        market.sendAppsflyerEvent("af_level_achieved", "{\"level\":\"3\"}");
        market.sendUnifiedEvent("tutorial_done", "{}");
        MarketConnector.trackRevenue("gem_100", 0.99, "USD");
        System.out.println("GetAppsFlyerID: " + market.GetAppsFlyerID());
    }
}
