/*
 * Checks how Global hands login, pay and bind results to their listeners, and what it writes to
 * preferences along the way. setUp gives the singleton the application context and a config for
 * game g1, and it clears any login result left by an earlier test. login builds a LoginInfo from a
 * JSON reply carrying code 0, the given suid and user type, and an access token of "t" plus the
 * suid.
 */
package com.misaza.global.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.misaza.global.Config;
import com.misaza.global.bean.HistoryUser;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
    private final Global global = Global.getInstance();
    private final List<Intent> results = new ArrayList<>();

    @Before
    public void setUp() {
        global.setApplicationContext(RuntimeEnvironment.getApplication()).setConfig(new Config().setGameId("g1"));
        global.setLoginResult(null);
    }

    private static LoginInfo login(String suid, int userType) throws Exception {
        LoginInfo info = new LoginInfo();
        info.parseJson(new JSONObject().put("code", 0).put("suid", suid).put("accessToken", "t" + suid).put("userType", userType));
        return info;
    }

    @Test
    public void noticeLoginResultReportsCancelWithoutResultAndKeepsOneCurrentHistoryEntry() throws Exception {
        // With no login result, the notice is a cancel with state -1, and it zeroes the login
        // click timestamp.
        global.setOnLoginListener(results::add);
        CommonUtils.sLastClickLoginTimeStamp = 5;
        global.noticeLoginResult();
        assertEquals(-1, results.get(0).getIntExtra("state", 0));
        assertEquals(0, CommonUtils.sLastClickLoginTimeStamp);

        // Three logins follow, giving results 1 to 3: suid 100, then 200 through the two-argument
        // notice, then 100 again.
        global.setLoginResult(login("100", 2));
        global.noticeLoginResult();
        global.setLoginResult(login("200", 5));
        global.noticeLoginResult(0, "ok");
        global.setLoginResult(login("100", 2));
        global.noticeLoginResult();
        Intent last = results.get(3);
        assertEquals(0, last.getIntExtra("state", -9));
        assertEquals("100", last.getStringExtra("uid"));
        assertEquals("t100", last.getStringExtra("token"));
        // Logging 100 in twice keeps one entry for it. That entry comes first in the list and is
        // the only one marked current.
        ArrayList<HistoryUser> history = CommonUtils.getHistoryUserList(RuntimeEnvironment.getApplication());
        assertEquals(2, history.size());
        assertTrue(history.get(0).isCurrent);
        assertFalse(history.get(1).isCurrent);
        // The stored suid stays 200, because the later no-argument notice for 100 does not
        // overwrite it.
        assertEquals("200", ConfigUtil.getSuid(RuntimeEnvironment.getApplication(), "g1"));
    }

    @Test
    public void firstNonTouristLoginHidesTheTouristOptionWhenItsButtonIsOff() throws Exception {
        // With the tourist button off, the first login with user type 5 stores 0 under
        // hgIsShowTourist. The read default is -1, so getting -1 back would mean nothing was
        // written.
        global.setShowTouristButton(false).setOnLoginListener(results::add);
        global.setLoginResult(login("300", 5));
        global.noticeLoginResult(0, "ok");
        assertEquals(0, ConfigUtil.readConfigFromSharedPreferences(RuntimeEnvironment.getApplication(), "hgIsShowTourist", -1));
    }

    @Test
    public void payListenerStaysOnlyForStatusOne() {
        global.setOnPayListener(results::add);
        // Status 1 keeps the listener in place, so the next notice still arrives. The -1 notice is
        // delivered and then the listener is gone, so the status 0 notice is dropped.
        global.noticePayResult(1, "HG1");
        global.noticePayResult(-1, null);
        global.noticePayResult(0, "HG2");
        assertEquals(2, results.size());
        assertEquals("HG1", results.get(0).getStringExtra("order"));
        assertEquals(-1, results.get(1).getIntExtra("state", 0));

        global.setOnPayListener(results::add);
        // A success notice likewise reaches a newly set listener only once.
        global.noticePaySuccess("HG3", 0.99, "USD");
        global.noticePaySuccess("HG4", 0.99, "USD");
        assertEquals(3, results.size());
        assertEquals("HG3", results.get(2).getStringExtra("order"));
    }

    @Test
    public void bindResultIsOneShotAndSuccessHidesTheTourist() {
        global.setOnBindListener(results::add);
        // Only the first bind result is delivered. It carries the user type and, being a success,
        // stores 0 under hgIsShowTourist.
        global.noticeBindResult(0, "ok", 2);
        global.noticeBindResult(0, "again", 2);
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).getIntExtra("userType", 0));
        assertEquals(0, ConfigUtil.readConfigFromSharedPreferences(RuntimeEnvironment.getApplication(), "hgIsShowTourist", -1));
        global.setOnBindListener(null);
        assertNull(global.getUnRegLoginResult());
    }
}
