package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.misaza.global.global.Global;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerLoginTest extends GlobalSdkTestBase {
    @Test
    public void initBringsTheServerConfigToGlobal() {
        Global global = Global.getInstance();
        assertTrue(global.isShowFb() && global.isShowGp() && global.isShowAccount() && global.isShowProtocol());
        assertFalse(global.isShowHmsLogin());
        assertEquals(server.helpEmail, global.getHelpEmail());
        assertEquals(server.url() + "/agreement/privacy", SDKManager.getPrivacyAgreement());
        assertEquals("proj", SDKManager.getProjectId());
    }

    @Test
    public void loginDialogTouristLoginReportsUidAndToken() throws Exception {
        Global.getInstance().setShowProtocol(false);
        SDKManager.startLogin(activity, listener);
        ActivityController<HgActivity> hg = openHg();
        BaseDialog dialog = DialogManager.top(hg.get());
        assertTrue(dialog instanceof LoginDialog);
        LinearLayout options = (LinearLayout) dialog.findView(R.id.ll_login_way);
        android.widget.TextView tourist = null;
        for (int i = 0; i < options.getChildCount(); i++) {
            android.widget.TextView option = (android.widget.TextView) options.getChildAt(i);
            if (option.getText().toString().equals(activity.getString(R.string.hg_str_tourist))) {
                tourist = option;
            }
        }
        assertNotNull(tourist);
        tourist.performClick();
        await(() -> DialogManager.top(hg.get()) != dialog || hg.get().isFinishing());
        DialogManager.dismissAll(hg.get());
        hg.destroy();
        Intent data = result(1);
        assertEquals(0, data.getIntExtra("state", -9));
        assertNotNull(data.getStringExtra("uid"));
        assertNotNull(data.getStringExtra("token"));
    }
}
