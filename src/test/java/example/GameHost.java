/*
 * Runs one session through the connectors in order. It inits the SDK and accepts the consent
 * dialog, logs in as a guest through the login screen, and reads the token and channel values.
 * Then it enters the game with a role, makes the BDC and market calls, and finally logs out and
 * quits. Values are printed to standard output rather than asserted, and the SdkServer started
 * here is reached through the TorsaTo.SERVER_URL_SETTING property.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JalbeTia.SDK.BDCSDKConnector;
import com.JalbeTia.SDK.Market.MarketConnector;
import com.JalbeTia.SDK.USDKConnector;
import com.misaza.global.HgActivity;
import com.misaza.global.R;
import com.misaza.global.global.Global;
import com.misaza.global.standin.AndroidKeyStoreStandIn;
import com.misaza.global.standin.SdkServer;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.torsato.TorsaTo;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * The example: does the host's (Unity's) part under Robolectric, with the SDK server stand-in on
 * this machine. It starts the game's activity as the app would and calls the connectors as
 * Unity's scripts would; where a screen waits for the player, it taps as the player would. The
 * engine stand-in prints each message that reaches Unity. Run by the README's start command, not
 * by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost
{
    /**
     * Works like ServerTestBase.await but without the final assertion, so a wait that runs out
     * after about five seconds just lets the run go on.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception
    {
        AndroidKeyStoreStandIn.install();
        SdkServer server = new SdkServer();
        System.setProperty(TorsaTo.SERVER_URL_SETTING, server.url());
        UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        USDKConnector sdk = USDKConnector.Instance;
        sdk.Init();
        // Init shows an alert dialog, and its positive button accepts it. The run then waits until
        // Global reports isShowQk.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        System.out.println("player: agrees");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Global.getInstance().isShowQk());

        Global.getInstance().setShowProtocol(false);
        sdk.Login();
        // Login only asks to start HgActivity, and Robolectric does not launch it, so the run
        // builds the activity from the intent the host activity started.
        ActivityController<HgActivity> screen = Robolectric.buildActivity(HgActivity.class,
                shadowOf(unity).getNextStartedActivity()).setup();
        BaseDialog login = DialogManager.top(screen.get());
        LinearLayout options = (LinearLayout) login.findView(R.id.ll_login_way);
        // The guest option is found among the login-way views by comparing each one's text with
        // the tourist string resource.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (option.getText().toString().equals(unity.getString(R.string.hg_str_tourist))) {
                System.out.println("player: logs in as a guest");
                option.performClick();
            }
        }
        waitFor(() -> Global.getInstance().isLogin());
        // Dialogs are dismissed and the screen destroyed once Global is logged in. The token can
        // arrive after that, hence the wait that follows.
        DialogManager.dismissAll(screen.get());
        screen.destroy();
        waitFor(() -> sdk.GetTokenID() != null);
        System.out.println("GetTokenID: " + sdk.GetTokenID());
        System.out.println("GetChannelUserId: " + sdk.GetChannelUserId());
        // EnterGame takes the role as a JSON string holding the role id, name and level and the
        // server id and name.
        sdk.EnterGame("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"1\",\"serverId\":\"s1\",\"serverName\":\"One\"}");
        System.out.println("GetBDC3Param: " + sdk.GetBDC3Param());
        System.out.println("GetChannelName: " + sdk.GetChannelName());
        System.out.println("GetAppChannelID: " + sdk.GetAppChannelID());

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

        // Logout and Quit(false) come last. A final idle lets their posted work run before the
        // server stops.
        sdk.Logout();
        sdk.Quit(false);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
