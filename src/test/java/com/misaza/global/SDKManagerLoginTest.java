/*
 * Walks the SDK's login paths from a game's side: the agreement pages, the login dialog and its
 * options, quick and automatic login, third-party logins, and direct logins with an account or
 * uid. Each test starts an SDK call, builds the screen it started, acts on the dialog on top, and
 * reads the answers that the shared listener collected in order. State on the Global singleton,
 * the saved history, and the login throttle timestamp carries over between calls in a test, so
 * most tests set or reset it first. The two option helpers are public and static and work on any
 * dialog with the login-way row.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.bean.HistoryUser;
import com.misaza.global.global.Global;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.ProtocolsDialog;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ObjectCache;
import com.misaza.global.widget.fancybuttons.DeviceInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Its setup has already run init, so each test starts from the server's configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerLoginTest extends GlobalSdkTestBase {
    @Test
    public void initBringsTheServerConfigToGlobal() {
        Global global = Global.getInstance();
        // The server's configuration turns these four login options on and leaves the HMS login
        // off.
        assertTrue(global.isShowFb() && global.isShowGp() && global.isShowAccount() && global.isShowProtocol());
        assertFalse(global.isShowHmsLogin());
        assertEquals(server.helpEmail, global.getHelpEmail());
        assertEquals(server.url() + "/agreement/privacy", SDKManager.getPrivacyAgreement());
        assertEquals("proj", SDKManager.getProjectId());
    }

    /**
     * Each child of the login-way row is read as a TextView, so labels come back in on-screen
     * order.
     */
    public static List<String> optionLabels(BaseDialog dialog) {
        LinearLayout options = (LinearLayout) dialog.findView(R.id.ll_login_way);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            labels.add(((TextView) options.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /**
     * An absent label gives index -1, getChildAt then returns null, and the click throws.
     */
    public static void clickOption(BaseDialog dialog, String label) {
        LinearLayout options = (LinearLayout) dialog.findView(R.id.ll_login_way);
        options.getChildAt(optionLabels(dialog).indexOf(label)).performClick();
    }

    @Test
    public void agreementPagesThenLoginDialogThenTouristLogin() throws Exception {
        // With Line and Twitter off, the row is expected to hold exactly Google, Facebook, Account
        // and Guest.
        Global.getInstance().setShowLine(false).setShowTwitter(false);
        SDKManager.startLogin(activity, listener);
        ActivityController<HgActivity> hg = openHg();
        ProtocolsDialog protocols = (ProtocolsDialog) DialogManager.top(hg.get());
        WebView web = (WebView) protocols.findView(R.id.protocol_web_view);
        // The pages come in order (user, then privacy, then rule); each accept moves on to the
        // next one.
        for (String page : new String[]{"user", "privacy", "rule"}) {
            // The main looper is advanced two seconds before reading the URL and again after
            // reporting the page finished, so posted and delayed work runs before the check and
            // the click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(server.url() + "/agreement/" + page, shadowOf(web).getLastLoadedUrl());
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            protocols.findView(R.id.btn_accept).performClick();
        }
        await(() -> DialogManager.top(hg.get()) instanceof LoginDialog);
        // Accepting the last page must record the agreement on the server under this device's id.
        assertTrue(server.hasAgreed(DeviceInfoUtil.getDeviceId(activity)));
        BaseDialog login = DialogManager.top(hg.get());
        assertEquals(List.of(activity.getString(R.string.hg_str_google), activity.getString(R.string.hg_str_facebook),
                activity.getString(R.string.hg_str_account), activity.getString(R.string.hg_str_tourist)), optionLabels(login));

        clickOption(login, activity.getString(R.string.hg_str_tourist));
        await(() -> Global.getInstance().isLogin());
        // The dialogs are dismissed and the screen destroyed before the result is read, the same
        // way the user would leave it.
        DialogManager.dismissAll(hg.get());
        hg.destroy();
        Intent data = result(1);
        assertEquals(0, data.getIntExtra("state", -9));
        assertEquals(Global.getInstance().getLoginResult().getSuid(), data.getStringExtra("uid"));
        assertNotNull(data.getStringExtra("token"));
    }

    @Test
    public void quickLoginAfterAScreenLoginLogsInTheSameAccount() throws Exception {
        Global.getInstance().setShowProtocol(false);
        // With the property set, the Google option completes a login with no further screen.
        System.setProperty("vendor.account", "mio");
        SDKManager.startLogin(activity, listener);
        ActivityController<HgActivity> hg = openHg();
        clickOption(DialogManager.top(hg.get()), activity.getString(R.string.hg_str_google));
        await(() -> Global.getInstance().isLogin());
        DialogManager.dismissAll(hg.get());
        hg.destroy();
        Intent first = result(1);
        assertEquals(ThirdChannel.GOOGLE.getValueInt(), first.getIntExtra("userType", 0));

        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.quickLogin(activity, listener);
        openHg();
        // Quick login reuses the last account, so both the uid and the Google user type must match
        // the first login.
        assertEquals(first.getStringExtra("uid"), result(2).getStringExtra("uid"));
        assertEquals(ThirdChannel.GOOGLE.getValueInt(), result(2).getIntExtra("userType", 0));
    }

    @Test
    public void refusingTheAgreementAsksToExit() {
        SDKManager.startLogin(activity, listener);
        ActivityController<HgActivity> hg = openHg();
        // Refusing the agreement only asks to exit, by an alert carrying the refuse prompt.
        DialogManager.top(hg.get()).findView(R.id.btn_refuse).performClick();
        assertEquals(activity.getString(R.string.hg_str_protocol_refuse_prompt),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void closingTheLoginDialogReportsCancel() throws Exception {
        Global.getInstance().setShowProtocol(false);
        List<Boolean> shown = new ArrayList<>();
        // The show listener gets true when the dialog opens and false when it goes away.
        SDKManager.setLoginDlgShowListener(shown::add);
        SDKManager.startLogin(activity, listener);
        ActivityController<HgActivity> hg = openHg();
        hg.get().onBackPressed();
        // Back press plus the full lifecycle end is what makes the SDK answer with state -1
        // (cancelled).
        hg.pause().stop().destroy();
        assertEquals(-1, result(1).getIntExtra("state", 0));
        assertEquals(List.of(true, false), shown);
    }

    @Test
    public void autoLoginHistoryUserLogsInWithoutTheDialog() throws Exception {
        String suid = loginAsTourist().getStringExtra("uid");
        ArrayList<HistoryUser> history = CommonUtils.getHistoryUserList(activity);
        // The guest's history entry is marked for automatic login and written back under the key
        // the SDK reads it from.
        history.get(0).autoLogin = true;
        ObjectCache.getInstance(activity).put("loginSwitchAccount", history);
        Global.getInstance().setShowProtocol(false);
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLogin(activity, listener);
        ActivityController<HgActivity> hg = openHg();
        // No dialog is shown; the screen logs in by itself and finishes, and the answer is the
        // second result after the guest login.
        assertNull(DialogManager.top(hg.get()));
        await(() -> hg.get().isFinishing());
        hg.destroy();
        assertEquals(suid, result(2).getStringExtra("uid"));
    }

    @Test
    public void thirdPartyLoginRegistersThenUsesTheCachedCredentials() throws Exception {
        Global.getInstance().setShowProtocol(false);
        // Without the property, the LINE login answers -1.
        SDKManager.lineLogin(activity, listener);
        openHg();
        assertEquals(-1, result(1).getIntExtra("state", 0));

        System.setProperty("vendor.account", "ann");
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.lineLogin(activity, listener);
        openHg();
        // With the property, it answers 2, and registerAccount then finishes the registration with
        // state 0 and the LINE user type.
        assertEquals(2, result(2).getIntExtra("state", 0));
        SDKManager.registerAccount(activity, listener);
        Intent registered = result(3);
        assertEquals(0, registered.getIntExtra("state", -9));
        assertEquals(ThirdChannel.LINE.getValueInt(), registered.getIntExtra("userType", 0));

        System.clearProperty("vendor.account");
        CommonUtils.sLastClickLoginTimeStamp = 0;
        // The property is cleared, so this login can only succeed from the credentials kept after
        // the registration.
        SDKManager.startLogin(activity, ThirdChannel.LINE.getValueInt(), listener);
        openHg();
        assertEquals(registered.getStringExtra("uid"), result(4).getStringExtra("uid"));
    }

    @Test
    public void directLoginsCheckFieldsAndThrottle() throws Exception {
        // An empty account is rejected with a toast; the timestamp is reset so the next call is
        // not held back.
        SDKManager.startLoginWithAccount(activity, "", "pw", listener);
        assertEquals(activity.getString(R.string.hg_str_input_account_hint), ShadowToast.getTextOfLatestToast());
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLoginWithSuid(activity, "100001", "", listener);
        assertEquals(activity.getString(R.string.hg_str_suid_login_psd_hint), ShadowToast.getTextOfLatestToast());

        String suid = loginAsTourist().getStringExtra("uid");
        SDKManager.setAccountPassword(activity, "pw1", listener);
        assertEquals(0, result(2).getIntExtra("state", -9));
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLoginWithSuid(activity, suid, "pw1", listener);
        // Two calls in a row: the second falls inside the throttle, so after the wait and the idle
        // looper there are still exactly three results.
        SDKManager.startLoginWithSuid(activity, suid, "pw1", listener);
        assertEquals(suid, result(3).getStringExtra("uid"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, results.size());
        Global.getInstance().setLoginResult(null);
        CommonUtils.sLastClickLoginTimeStamp = 0;
        // A null listener still lets the login complete; only Global's login state shows it.
        SDKManager.startLoginWithSuid(activity, suid, "pw1", null);
        await(() -> Global.getInstance().isLogin());

        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.quickLogin(activity, listener);
        assertEquals(suid, result(4).getStringExtra("uid"));
        // After a uid login, quick login reports user type 6.
        assertEquals(6, result(4).getIntExtra("userType", 0));
    }
}
