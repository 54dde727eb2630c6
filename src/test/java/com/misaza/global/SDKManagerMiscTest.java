/*
 * Exercises the SDK calls outside login: sharing, store queries, vendor initialisation, role and
 * data handling, getters, and analytics events. Where a test checks what reached the vendor side,
 * it first swaps ThirdController's static vendor field by reflection for a recorder that logs each
 * call's method name and arguments and then passes the call on. The swapped vendor and the static
 * unacknowledged set are shared across tests, so the After method puts both back after every test.
 * Alerts are confirmed by their positive button followed by an idle main looper, so posted
 * handlers run before the next check.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.misaza.analytics.android.sdk.DataAPI;
import com.misaza.global.domain.RoleInfo;
import com.misaza.global.global.Global;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.vendor.VendorSdks;
import com.misaza.global.ui.dialog.QueryTicketDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK setup and the guest login come from the base; results, answers and vendorCalls are fresh
 * for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerMiscTest extends GlobalSdkTestBase {
    /**
     * Answers from share, store and GAID callbacks, in the order they came.
     */
    private final List<Object> answers = new ArrayList<>();
    /** Each vendor call that the SDK made, as its name and arguments. */
    private final List<List<Object>> vendorCalls = new ArrayList<>();

    /** Puts a vendor in ThirdController's place that records each call and hands it to the stand-in. */
    private void recordVendorCalls() throws Exception {
        // Recording happens before super.call, so a call is logged even if the vendor then fails.
        ThirdController.Vendor vendor = new VendorSdks() {
            @Override
            public Object call(Context context, String method, Object... args) {
                List<Object> call = new ArrayList<>(List.of(method));
                call.addAll(Arrays.asList(args));
                vendorCalls.add(call);
                return super.call(context, method, args);
            }
        };
        Field field = ThirdController.class.getDeclaredField("vendor");
        field.setAccessible(true);
        // The field is static, so the target of set is null.
        field.set(null, vendor);
    }

    @After
    public void restoreVendor() throws Exception {
        Field field = ThirdController.class.getDeclaredField("vendor");
        field.setAccessible(true);
        // Setting the field back to null and emptying the pending purchases keeps one test's
        // vendor and orders out of the next.
        field.set(null, null);
        VendorSdks.unacknowledged.clear();
    }

    private void confirmLatestAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the click run before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lineSharePermissionPromptRetryAndSettings() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        SDKManager.lineShare(activity, bitmap, answers::add);
        // The first share asks via an alert; confirming it requests the storage permission with
        // the LINE request code.
        confirmLatestAlert();
        assertEquals(SDKManager.LINE_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);

        SDKManager.onRequestPermissionsResult(activity, SDKManager.LINE_REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the share goes on and ends in the toast saying LINE is
        // not installed.
        assertEquals(activity.getString(R.string.hg_str_share_not_install_line_prompt), ShadowToast.getTextOfLatestToast());

        SDKManager.onRequestPermissionsResult(activity, SDKManager.LINE_REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial brings another alert; confirming it answers 0.
        confirmLatestAlert();
        assertEquals(List.of(0), answers);
        SDKManager.lineShare(activity, bitmap, answers::add);
        // A later share answers 0 straight away, with no alert to confirm.
        assertEquals(List.of(0, 0), answers);
    }

    @Test
    public void sharesHandTheirContentToTheVendor() throws Exception {
        recordVendorCalls();
        // The permission is granted up front, so neither share stops for a prompt.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        SDKManager.twitterShare(activity, bitmap, answers::add);
        assertEquals(List.of(1), answers);
        SDKManager.openFBShareLink(activity, "https://game.example", "t", "d", "https://img.example", new FBShareListener() {
            @Override
            public void onSuccess(String shared) {
                answers.add("shared");
            }

            @Override
            public void onError(String msg) {
                answers.add("error " + msg);
            }
        });
        assertEquals(List.of(1, "shared"), answers);
        // The Twitter share reaches the vendor as an empty first argument followed by the bitmap.
        assertEquals(List.of("twitter.share", "", bitmap), vendorCalls.get(0));
        assertEquals(List.of("facebook.share", "link", "https://game.example", "t", "d", "https://img.example"),
                vendorCalls.get(1));
    }

    @Test
    public void storeQueriesAndVendorInits() throws Exception {
        ISkuDetailsListener skuListener = new ISkuDetailsListener() {
            @Override
            public void onSuccess(List<String> skuDetails) {
                answers.addAll(skuDetails);
            }

            @Override
            public void onFailed(String msg) {
                answers.add("failed: " + msg);
            }
        };
        // An empty SKU list fails at once with the parameter message; a non-empty list's answer
        // must mention the requested SKU.
        SDKManager.getSkuDetailsList(activity, new ArrayList<>(), skuListener);
        SDKManager.getSkuDetailsList(activity, List.of("gem_100"), skuListener);
        assertEquals("failed: Please input goods list params", answers.get(0));
        assertTrue(answers.get(1).toString().contains("gem_100"));

        SDKManager.getGAID(activity, answers::add);
        // The GAID answer comes back asynchronously, so the test waits for the third answer.
        await(() -> answers.size() == 3);
        assertNotNull(answers.get(2));

        SDKManager.queryTicket(activity);
        // With no pending purchase, queryTicket opens no ticket dialog.
        assertFalse(DialogManager.top(activity) instanceof QueryTicketDialog);
        // a purchase whose success never reached the SDK
        VendorSdks.unacknowledged.add("HG-pending");
        SDKManager.queryTicket(activity);
        assertTrue(DialogManager.top(activity) instanceof QueryTicketDialog);

        // Recording starts only here, so only the init calls below are logged.
        recordVendorCalls();
        SDKManager.initOppoSdk(activity, "");
        SDKManager.initVivoSdk(activity, "vivo-id");
        SDKManager.initAGConnect(activity);
        // The Oppo init with an empty id reaches no vendor; only the Vivo and AGConnect inits are
        // logged.
        assertEquals(List.of(List.of("vivo.init", "vivo-id"), List.of("agconnect.init")), vendorCalls);
    }

    @Test
    public void roleLogoutClearDataAndGetters() throws Exception {
        String suid = loginAsTourist().getStringExtra("uid");
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        SDKManager.setRoleInfo(activity, role);
        assertEquals("r1", Global.getInstance().getRoleInfoResult().getRoleId());
        // The guest's uid is stored under the game id g1 and is gone after clearData.
        assertEquals(suid, ConfigUtil.getSuid(activity, "g1"));
        SDKManager.clearData(activity);
        assertNull(ConfigUtil.getSuid(activity, "g1"));
        SDKManager.logout(activity);
        assertFalse(Global.getInstance().isLogin());

        // The device id that the SDK returns must equal the one sent in its last server request.
        assertEquals(server.requests.get(server.requests.size() - 1).get("deviceId"), SDKManager.getDeviceID(activity));
        // The description is "v", then the version name, a dash, and the version date.
        assertEquals("v" + SDKManager.getVersionName() + "-" + SDKManager.getVersionDate(), SDKManager.getVersionDesc());
        assertEquals(server.url() + "/agreement/user", SDKManager.getUserAgreement());
        assertEquals(server.url() + "/agreement/rule", SDKManager.getGameManagementAgreement());
        assertEquals("g1", SDKManager.getConfig().getGameId());
        SDKManager.setShowTouristButton(true);
        assertTrue(Global.getInstance().isShowTouristButton());
        SDKManager.setLogoWithName("hg_sdk_icon_google");
        ImageView logo = new ImageView(activity);
        CommonUtils.setImageLogo(activity, logo);
        // The logo name resolves to the drawable of that name, here the Google icon.
        assertEquals(R.drawable.hg_sdk_icon_google, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // The name is reset afterwards so later logo lookups no longer use it.
        SDKManager.setLogoWithName(null);
    }

    @Test
    public void analyticsEventsCarryTheCurrentUserAndRole() throws Exception {
        SDKManager.startAnalyze(activity);
        DataAPI analytics = DataAPI.sharedInstance(activity);
        // Only events logged after this index are checked, so events from setup are left out.
        int from = analytics.events.size();
        String suid = loginAsTourist().getStringExtra("uid");
        RoleInfo role = new RoleInfo();
        role.setRoleId("r2");
        role.setRoleName("Aki");
        SDKManager.setRoleInfo(activity, role);
        CommonUtils.sLastClickLoginTimeStamp = 0;
        SDKManager.startLogin(activity, listener);

        Map<String, JSONObject> tracked = new HashMap<>();
        for (DataAPI.Event event : analytics.events.subList(from, analytics.events.size())) {
            // A later event with the same name overwrites an earlier one, so each name maps to its
            // last event.
            tracked.put(event.name, event.properties);
        }
        assertEquals(suid, tracked.get("user_login_success").getString("user_id"));
        assertEquals("1", tracked.get("user_login_success").getString("is_success"));
        // The login click is tracked with the role set just before it, along with the logged-in
        // user.
        assertEquals("r2", tracked.get("login_click").getString("role_id"));
        assertEquals("Aki", tracked.get("login_click").getString("role_name"));
        assertEquals(suid, tracked.get("login_click").getString("user_id"));
    }
}
