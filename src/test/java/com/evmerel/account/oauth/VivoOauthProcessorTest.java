/*
 * Drives VivoOauthProcessor.authorize against a local passport server whose address is given by
 * the vivo.passport.url property, with the BBKAccountManager singleton reset for each test.
 * Authorize sends a status request carrying the account's vivo token and openid, together with the
 * config's client ID, response type, scope and redirect URI. The server's answer then leads to one
 * of these outcomes: a code or token, the opening of AuthorizeActivity, a new password check, or
 * an error result. Results reach the test through the callback in the config.
 */
package com.evmerel.account.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.PassportStandIn;
import com.evmerel.account.oauth.activity.AuthorizeActivity;
import com.evmerel.account.oauth.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VivoOauthProcessorTest
{
    private PassportStandIn passport;
    private Activity activity;
    private BBKAccountManager account;
    private final List<OauthResult> results = new ArrayList<>();
    private Oauth.OauthConfig config;

    @Before
    public void setUp() throws Exception
    {
        passport = new PassportStandIn();
        System.setProperty("vivo.passport.url", passport.url());
        Field f = BBKAccountManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Nulls the account singleton so each test starts signed out with a fresh manager.
        f.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        account = BBKAccountManager.getInstance(activity);
        config = new Oauth.OauthConfig(activity, "app-1", "https://game.example/cb", new Oauth.OauthCallback() {
            public void onStartLoading() {}
            public void onEndLoading() {}
            public void onResult(OauthResult result) { results.add(result); }
        });
        config.mScope = "base";
        // Tests run as a system app unless they switch this off.
        systemApp(true);
    }

    @After
    public void tearDown()
    {
        passport.stop();
        System.clearProperty("vivo.passport.url");
    }

    private void systemApp(boolean system)
    {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Sets or clears FLAG_SYSTEM on the running app's ApplicationInfo and leaves the other
        // flags as they are.
        info.flags = system ? info.flags | ApplicationInfo.FLAG_SYSTEM : info.flags & ~ApplicationInfo.FLAG_SYSTEM;
    }

    /** Runs the main looper until the condition holds (the status requests run on a thread). */
    private void until(java.util.function.BooleanSupplier done) throws Exception
    {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the loop runs the callbacks posted by the last step before the final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if the condition still does not hold after about five seconds.
        assertTrue(done.getAsBoolean());
    }

    private OauthResult authorize(String type) throws Exception
    {
        new VivoOauthProcessor(config).authorize(type);
        // Waits for exactly one result; if two arrived, the condition would never hold and the
        // test would fail.
        until(() -> results.size() == 1);
        return results.get(0);
    }

    private String openid()
    {
        return account.getOpenid();
    }

    @Test
    public void loggedInAppGetsCodeWithAllStatusParameters() throws Exception
    {
        assertTrue(account.signIn("ann", "pw"));
        // With this grant in place, authorize ends in success with a non-empty code.
        passport.grant(openid(), "app-1");
        OauthResult result = authorize("code");
        assertEquals(Constant.STATUS.STATUS_SUCCESS, result.getStatusCode());
        assertFalse(result.getCode().isEmpty());
        // The server records each status request's parameters; the first must carry the token, the
        // openid and every config value.
        Map<String, String> sent = passport.statusRequests.get(0);
        assertEquals(account.getvivoToken(), sent.get("vivotoken"));
        assertEquals(openid(), sent.get("openid"));
        assertEquals("app-1", sent.get("client_id"));
        assertEquals("code", sent.get("response_type"));
        assertEquals("base", sent.get("scope"));
        assertEquals("https://game.example/cb", sent.get("redirect_uri"));
    }

    @Test
    public void stateTwoHundredWithoutCodeOrTokenGivesTheServerError() throws Exception
    {
        account.signIn("ann", "pw");
        passport.grant(openid(), "app-1");
        // For id_token the server answers state 200 with neither code nor token, so the result is
        // STATUS_OTHER_ERROR with the server's error text.
        OauthResult result = authorize("id_token");
        assertEquals(Constant.STATUS.STATUS_OTHER_ERROR, result.getStatusCode());
        assertEquals("unsupported_response_type", result.getStatusMsg());
    }

    @Test
    public void notLoggedInStartsLoginAndContinuesOnceAfterIt() throws Exception
    {
        new VivoOauthProcessor(config).authorize("token");
        // While not signed in, authorize first asks the account manager to log in for this
        // package.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(activity.getPackageName()), account.loginRequests);
        assertTrue(account.signIn("bob", "pw"));
        passport.grant(openid(), "app-1");
        until(() -> results.size() == 1);
        assertNotNull(results.get(0).getAccesstoken());
        // A second sign-in must not send another status request, because the wait for login
        // continues only once.
        account.signIn("bob", "pw");
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, passport.statusRequests.size());
    }

    @Test
    public void nonSystemAppGetsTheAccountFromTheDataListener() throws Exception
    {
        account.signIn("cat", "pw");
        passport.grant(openid(), "app-1");
        // As a non-system app, the token is still found and sent, through the account data
        // listener.
        systemApp(false);
        assertEquals(Constant.STATUS.STATUS_SUCCESS, authorize("code").getStatusCode());
        assertFalse(passport.statusRequests.get(0).get("vivotoken").isEmpty());
    }

    @Test
    public void stateFourThousandOneOpensTheAuthorizePage() throws Exception
    {
        // Without a grant, the server answers state 4001. Authorize then opens the authorize page
        // with the URL, redirect URI, openid and token as extras.
        account.signIn("dan", "pw");
        new VivoOauthProcessor(config).authorize("code");
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith(passport.url() + "/oauth/2.0/authorize?client_id=app-1"));
        assertEquals("https://game.example/cb", intent.getStringExtra("redirect_uri"));
        assertEquals(openid(), intent.getStringExtra("vvc_openid"));
        assertEquals(account.getvivoToken(), intent.getStringExtra("vvc_r"));

        AuthorizeActivity page = Robolectric.buildActivity(AuthorizeActivity.class, intent).setup().get();
        // URLs outside the redirect URI are not handled. A redirect URI with a code ends the flow
        // with that code and finishes the page.
        assertFalse(page.handleUrl("https://passport.vivo.com.cn/other"));
        assertTrue(page.handleUrl("https://game.example/cb?code=c-1"));
        assertEquals("c-1", results.get(0).getCode());
        assertTrue(page.isFinishing());
    }

    private void expiredTokenThenPassword(String password) throws Exception
    {
        account.signIn("eve", "pw");
        passport.statusRequests.clear();
        passport.grant(openid(), "app-1");
        // A token lifetime of 0 makes the token count as expired, so authorize asks for the
        // password.
        passport.tokenLifetimeMillis = 0;
        new VivoOauthProcessor(config).authorize("code");
        until(() -> passport.statusRequests.size() == 1);
        Thread.sleep(100);
        // The lifetime is made unlimited again before the password goes in, so the second status
        // request succeeds.
        passport.tokenLifetimeMillis = Long.MAX_VALUE;
        account.submitPassword(password);
        until(() -> results.size() == 1);
    }

    @Test
    public void passwordCheckResults() throws Exception
    {
        expiredTokenThenPassword("pw");
        // After the right password, a second status request is sent and succeeds.
        assertEquals(2, passport.statusRequests.size());
        assertEquals(Constant.STATUS.STATUS_SUCCESS, results.get(0).getStatusCode());

        results.clear();
        // A null password ends with STATUS_USER_ABORT.
        expiredTokenThenPassword(null);
        assertEquals(Constant.STATUS.STATUS_USER_ABORT, results.get(0).getStatusCode());
        assertEquals("verify password for token failed", results.get(0).getStatusMsg());
    }

    @Test
    public void passwordCheckWithoutNetworkFails() throws Exception
    {
        account.signIn("fay", "pw");
        passport.tokenLifetimeMillis = 0;
        new VivoOauthProcessor(config).authorize("code");
        until(() -> passport.statusRequests.size() == 1);
        Thread.sleep(100);
        // Stopping the server before the password goes in gives the no-net failure.
        passport.stop();
        account.submitPassword("pw");
        until(() -> results.size() == 1);
        assertEquals("verify password for token no net", results.get(0).getStatusMsg());
    }

    @Test
    public void otherStatusCodesAndTheRequestLimit() throws Exception
    {
        account.signIn("gus", "pw");
        // With silent auth on, the answer is accepted but holds no result yet, and the result
        // message says so.
        config.mSilentAuth = true;
        assertEquals("request accepted, no result yet", authorize("code").getStatusMsg());

        results.clear();
        // An empty client ID makes the server answer 400, which is reported as an unknown error
        // with that code.
        Oauth.OauthConfig noClient = new Oauth.OauthConfig(activity, "", "https://game.example/cb", config.mCallback);
        new VivoOauthProcessor(noClient).authorize("code");
        until(() -> results.size() == 1);
        assertEquals("unknown error, resoncode 400", results.get(0).getStatusMsg());

        results.clear();
        passport.tokenLifetimeMillis = 0;
        new VivoOauthProcessor(config).authorize("code");
        // The token stays expired, so in each of three rounds the password is entered and one more
        // status request must be sent.
        for (int i = 1; i <= 3; i++) {
            int sent = passport.statusRequests.size();
            until(() -> passport.statusRequests.size() == sent + 1);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            account.submitPassword("pw");
        }
        until(() -> results.size() == 1);
        // After these rounds, authorize gives up with the request limit error and no code.
        assertEquals("unknown error, exceed max request times", results.get(0).getStatusMsg());
        assertNull(results.get(0).getCode());
    }
}
