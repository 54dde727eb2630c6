/*
 * Logs in through ThirdController against the local SdkServer and inspects what the listener
 * receives. Each listener callback appends one object: a LoginResult, a failure message, or
 * "cancel:" plus the channel tag. login clears that list, waits for the first entry and returns
 * it.
 */
package com.misaza.global.third;

import static org.junit.Assert.assertEquals;

import com.misaza.global.ServerTestBase;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdControllerTest extends ServerTestBase {
    private final List<Object> results = new ArrayList<>();

    private final OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onLoginSucceed(ThirdChannel channel, LoginResult loginResult) {
            results.add(loginResult);
        }

        @Override
        public void onLoginFailed(ThirdChannel channel, String msg) {
            results.add(msg);
        }

        @Override
        public void onLoginCancel(ThirdChannel channel) {
            results.add("cancel:" + channel.getTag());
        }
    };

    private Object login(ThirdChannel channel) throws Exception {
        results.clear();
        ThirdController.loginThird(activity, channel, loginListener);
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void touristLoginKeepsTheDeviceAccount() throws Exception {
        // The first tourist login of this device gives code 0 and status 1.
        LoginInfo first = (LoginInfo) ((LoginResult) login(ThirdChannel.TOURIST)).getExtra("login_result");
        assertEquals(0, first.getCode());
        assertEquals(1, first.getStatus());
        // A second tourist login returns the same suid and access token, with status 0 this time.
        LoginResult again = (LoginResult) login(ThirdChannel.TOURIST);
        LoginInfo second = (LoginInfo) again.getExtra("login_result");
        assertEquals(first.getSuid(), second.getSuid());
        assertEquals(first.getAccessToken(), again.getAccessToken());
        assertEquals(0, second.getStatus());
    }
}
