package com.misaza.global.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.misaza.global.ServerTestBase;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.domain.OrderResult;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.domain.PayResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;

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
        LoginInfo first = (LoginInfo) ((LoginResult) login(ThirdChannel.TOURIST)).getExtra("login_result");
        assertEquals(0, first.getCode());
        assertEquals(1, first.getStatus());
        LoginResult again = (LoginResult) login(ThirdChannel.TOURIST);
        LoginInfo second = (LoginInfo) again.getExtra("login_result");
        assertEquals(first.getSuid(), second.getSuid());
        assertEquals(first.getAccessToken(), again.getAccessToken());
        assertEquals(0, second.getStatus());
    }

    @Test
    public void thirdPartyLoginComesFromTheVendorForThatChannel() throws Exception {
        assertEquals("cancel:line", login(ThirdChannel.LINE));
        System.setProperty("vendor.account", "ann");
        LoginResult result = (LoginResult) login(ThirdChannel.LINE);
        assertEquals(ThirdChannel.LINE, result.getChannel());
        assertEquals("ann", result.getUsername());
        assertTrue(result.getOpenId().startsWith("line_"));
        assertEquals(result.getOpenId(), ((LoginResult) login(ThirdChannel.LINE)).getOpenId());
    }

    @Test
    public void billingAnswersUnpaid() throws Exception {
        OrderResult order = new OrderResult();
        ThirdController.payThird(activity, ThirdChannel.GOOGLE, order, new OnPayListener() {
            @Override
            public void onPaySucceed(ThirdChannel channel, PayResult result) {
                results.add(result);
            }

            @Override
            public void onPayFailed(ThirdChannel channel, String error) {
                results.add(error);
            }

            @Override
            public void onPayCancel(ThirdChannel channel) {
                results.add("cancel");
            }
        });
        await(() -> !results.isEmpty());
        assertEquals("cancel", results.get(0));
        assertNotNull(ThirdController.callVendor(activity, "advertisingId"));
    }
}
