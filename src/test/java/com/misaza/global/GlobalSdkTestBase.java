package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;

import com.misaza.global.global.Global;
import com.misaza.global.utils.CommonUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The global SDK set up against the server stand-in, as a game does it. */
public abstract class GlobalSdkTestBase extends ServerTestBase {
    protected final List<Intent> results = new ArrayList<>();
    protected final OnResultListener listener = results::add;

    @Before
    public void initSdk() throws Exception {
        CommonUtils.sLastClickLoginTimeStamp = 0;
        CommonUtils.sLastClickPayTimeStamp = 0;
        // An installed app is signed; Robolectric's package has no signature until given one.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        Global.getInstance().setLoginResult(null).setShowQk(false);
        SDKManager.init(activity, new Config().setGameId("g1").setProductCode("p1").setProductKey("k1")
                .setProjectId("proj").setUrlServer(server.url()));
        await(() -> Global.getInstance().isShowQk());
    }

    /** The SDK screen that the last call started, created as the system would. */
    protected ActivityController<HgActivity> openHg() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no SDK screen started", intent);
        return Robolectric.buildActivity(HgActivity.class, intent).setup();
    }

    /** The result the listener got last, after waiting for it. */
    protected Intent result(int count) throws Exception {
        await(() -> results.size() >= count);
        return results.get(count - 1);
    }

    /** Logs in as the device's guest, directly. */
    protected Intent loginAsTourist() throws Exception {
        CommonUtils.sLastClickLoginTimeStamp = 0;
        Global.getInstance().setShowProtocol(false);
        int before = results.size();
        SDKManager.startTouristLogin(activity, listener);
        openHg();
        Intent data = result(before + 1);
        assertEquals(0, data.getIntExtra("state", -9));
        return data;
    }
}
