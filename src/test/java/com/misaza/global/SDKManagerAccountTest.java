/*
 * Drives the account features of the SDK through its public calls and screens, on top of a base
 * that has already initialised the SDK against a local server. Each test logs in as the device
 * guest where it needs a user, then opens the screen that the last SDK call started and fills its
 * dialog through submit. Results pile up in one shared list, so each test reads them by their
 * running count. The login throttle timestamp is reset before each login call that must go
 * through.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.misaza.global.bean.HistoryUser;
import com.misaza.global.global.Global;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.AccountBindDialog;
import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The password screens, third-party account switching, and binding state are each checked both
 * before and after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerAccountTest extends GlobalSdkTestBase {
    /** The dialog's inputs filled in order, then its first button pressed. */
    private static void submit(BaseDialog dialog, String... values) {
        // The content view's first child is taken to be the dialog's column of inputs and buttons,
        // so dialogs laid out differently will fail the cast.
        LinearLayout column = (LinearLayout) ((android.view.ViewGroup) dialog.getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        // Index into values; an input beyond the given values throws
        // ArrayIndexOutOfBoundsException rather than being left empty.
        int input = 0;
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof EditText) {
                ((EditText) column.getChildAt(i)).setText(values[input++]);
            } else if (column.getChildAt(i) instanceof com.misaza.global.widget.fancybuttons.FancyButton) {
                // Only the first FancyButton is clicked, and inputs after it are left as they are.
                column.getChildAt(i).performClick();
                return;
            }
        }
    }

    /**
     * Before a login, setSuidPassword only shows the login-first toast and setPasswordWithUI
     * starts no screen; the rest runs on a guest account.
     */
    @Test
    public void passwordScreensNeedALoginThenSetAndLogIn() throws Exception {
        SDKManager.setSuidPassword(activity, (status, msg) -> { });
        assertEquals(activity.getString(R.string.hg_str_login_before), ShadowToast.getTextOfLatestToast());
        SDKManager.setPasswordWithUI(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        String suid = loginAsTourist().getStringExtra("uid");
        List<Integer> statuses = new ArrayList<>();
        SDKManager.setSuidPassword(activity, (status, msg) -> statuses.add(status));
        ActivityController<HgActivity> hg = openHg();
        assertTrue(DialogManager.top(hg.get()) instanceof AccountBindDialog);
        submit(DialogManager.top(hg.get()), "pw2");
        // The status arrives after the request to the server, so the list is polled rather than
        // read straight away.
        await(() -> !statuses.isEmpty());
        assertEquals(List.of(0), statuses);
        assertTrue(hg.get().isFinishing());

        SDKManager.suidLogin(activity, listener);
        hg = openHg();
        submit(DialogManager.top(hg.get()), suid, "pw2");
        assertEquals(suid, result(2).getStringExtra("uid"));

        SDKManager.accountPasswordLogin(activity, listener);
        hg = openHg();
        submit(DialogManager.top(hg.get()), suid, "wrong");
        assertEquals(-2, result(3).getIntExtra("state", 0));
        // A failed attempt keeps the same dialog open, so the second try is submitted on that
        // screen without opening a new one.
        submit(DialogManager.top(hg.get()), suid, "pw2");
        assertEquals(9, result(4).getIntExtra("userType", 0));
        // The new password must appear neither among stored preference values nor in any saved
        // history entry.
        assertFalse(ConfigUtil.prefs(activity).getAll().containsValue("pw2"));
        for (HistoryUser user : CommonUtils.getHistoryUserList(activity)) {
            assertNotEquals("pw2", user.password);
        }
        // quickLogin follows a login immediately and would otherwise be held back by the click
        // throttle.
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.quickLogin(activity, listener);
        assertEquals(suid, result(5).getStringExtra("uid"));
    }

    @Test
    public void switchAccountOpensTheLoginDialogOrTheThirdParty() throws Exception {
        Global.getInstance().setShowProtocol(false);
        SDKManager.startLogin(activity, listener);
        // The first screen is destroyed without a login; result(2) below therefore counts its
        // answer as the first.
        openHg().destroy();
        SDKManager.switchAccount(activity);
        ActivityController<HgActivity> hg = openHg();
        assertTrue(DialogManager.top(hg.get()) instanceof LoginDialog);
        assertFalse(Global.getInstance().isLogin());

        // The third-party Google switch is made with this property set and answers with state 2,
        // not 0.
        System.setProperty("vendor.account", "bob");
        SDKManager.switchAccount(activity, ThirdChannel.GOOGLE.getValueInt(), listener);
        openHg();
        assertEquals(2, result(2).getIntExtra("state", 0));
    }

    @Test
    public void bindStateAndBinding() throws Exception {
        // With nobody logged in, startBind still opens a screen but ends with the login-first
        // toast.
        SDKManager.startBind(activity);
        openHg();
        assertEquals(activity.getString(R.string.hg_str_login_before), ShadowToast.getTextOfLatestToast());

        loginAsTourist();
        SDKManager.getBindState(activity, listener);
        // A fresh guest has no bindings, so the state is an empty JSON array.
        assertEquals("[]", result(2).getStringExtra("bindState"));

        System.setProperty("vendor.account", "cat");
        SDKManager.bindFacebook(activity, listener);
        openHg();
        Intent bound = result(3);
        assertEquals(0, bound.getIntExtra("state", -9));
        assertEquals(ThirdChannel.FB.getValueInt(), bound.getIntExtra("userType", 0));

        SDKManager.startBind(activity);
        ActivityController<HgActivity> hg = openHg();
        assertTrue(DialogManager.top(hg.get()) instanceof AlreadyRelatedDialog);
        SDKManager.getBindState(activity, listener);
        // After the Facebook bind, the state is a JSON array holding only that channel's number.
        assertEquals(new JSONArray().put(ThirdChannel.FB.getValueInt()).toString(), result(4).getStringExtra("bindState"));
    }
}
