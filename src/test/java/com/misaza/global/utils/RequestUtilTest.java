/*
 * Sends requests through RequestUtil to the local SdkServer and checks how the replies reach a
 * ClassCallback. send writes the outcome into a three-slot array: the parsed model or error code
 * in slot 0, the message in slot 1 and the callback's looper in slot 2. It then waits for slot 0
 * and checks that the callback ran on the main looper, even though the reply is answered from
 * another thread.
 */
package com.misaza.global.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.misaza.global.ServerTestBase;
import com.misaza.global.api.ApiPath;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.domain.SdkConfig;
import com.misaza.global.global.Global;
import com.misaza.global.http.ClassCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest extends ServerTestBase {
    private final Object[] outcome = new Object[3];

    private <T extends com.misaza.global.domain.BaseResponse> void send(ApiPath.ApiAction action, Map<String, Object> params, Class<T> model) throws Exception {
        RequestUtil.request(activity, action.getPath(), params, new ClassCallback<T>(model) {
            @Override
            public void onSuccess(T result, boolean cached) {
                outcome[0] = result;
                outcome[2] = Looper.myLooper();
            }

            @Override
            public void onFailure(int code, String message) {
                outcome[0] = code;
                outcome[1] = message;
                outcome[2] = Looper.myLooper();
            }
        });
        await(() -> outcome[0] != null);
        assertSame(Looper.getMainLooper(), outcome[2]);
    }

    @Test
    public void successIsParsedIntoItsModelWithTheQueryParameters() throws Exception {
        // The INIT reply is parsed into SdkConfig. As a side effect, it sets Global's user
        // agreement URL from the server's address.
        send(ApiPath.ApiAction.INIT, Map.of("smd5", "abc"), SdkConfig.class);
        SdkConfig config = (SdkConfig) outcome[0];
        assertEquals(1, config.getQkLogin());
        assertEquals(server.helpEmail, config.getEmail());
        assertEquals(server.url() + "/agreement/user", Global.getInstance().getUserAgrUrl());
        // The server records each request's parameters. gameId comes from the Config set in
        // ServerTestBase, not from the map passed here.
        Map<String, String> sent = server.requests.get(0);
        assertEquals("abc", sent.get("smd5"));
        assertEquals("g1", sent.get("gameId"));
    }

    @Test
    public void initConfigWithoutHelpInfoStillParsesItsControl() throws Exception {
        SdkConfig config = new SdkConfig();
        // A reply with control flags but no help info still fills those flags. The email then
        // falls back to an empty string rather than null.
        config.parseJson(new JSONObject().put("code", 0).put("control", new JSONObject().put("fb_login", 1)));
        assertEquals(1, config.getFbLogin());
        assertEquals("", config.getEmail());
    }

    @Test
    public void serverErrorCodeReachesOnFailure() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("suid", "nobody");
        params.put("password", "x");
        // An unknown suid gets error code 1 and the server's message, delivered through onFailure
        // rather than as a parsed LoginInfo.
        send(ApiPath.ApiAction.UN_NAME_LOGIN, params, LoginInfo.class);
        assertEquals(1, outcome[0]);
        assertEquals("Wrong ID or password", outcome[1]);
    }

    @Test
    public void serverNotListeningGivesConnectionClosed() throws Exception {
        // With the server stopped before sending, the failure code is -1006.
        server.stop();
        send(ApiPath.ApiAction.INIT, null, SdkConfig.class);
        assertEquals(-1006, outcome[0]);
    }

    @Test
    public void cancelledRequestDeliversNothing() throws Exception {
        RequestUtil.request(activity, ApiPath.ApiAction.INIT.getPath(), null, new ClassCallback<SdkConfig>(SdkConfig.class) {
            @Override
            public void onSuccess(SdkConfig result, boolean cached) {
                outcome[0] = result;
            }

            @Override
            public void onFailure(int code, String message) {
                outcome[0] = code;
            }
        });
        // The request is cancelled right after sending, yet the server still receives it. The
        // sleep and idle that follow give any reply time to be posted, and still neither callback
        // runs.
        RequestUtil.cancelRequest(activity, true);
        await(() -> !server.requests.isEmpty());
        Thread.sleep(200);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(outcome[0]);
    }
}
