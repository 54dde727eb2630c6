/*
 * Drives SDKManager.startPay end to end against the local SdkServer and checks the result each
 * payment reports back. Most tests log in as a tourist, register goods on the server with one or
 * more pay ids, call pay and then read the result intents that arrive. VendorSdks.paid decides
 * whether the vendor payment goes through, and it is reset after every test so a paid run cannot
 * carry into the next. Screens are reached by waiting until the wanted layout is on top of the
 * HgActivity, then tapping as a player would.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.misaza.analytics.android.sdk.DataAPI;
import com.misaza.global.record.AnalyticsHelper;
import com.misaza.global.third.vendor.VendorSdks;
import com.misaza.global.ui.dialog.ChannelPickDialog;
import com.misaza.global.ui.dialog.PayTipDialog;
import com.misaza.global.ui.dialog.QueryTicketDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.layout.PayListLayout;
import com.misaza.global.ui.layout.PayWebLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerPayTest extends GlobalSdkTestBase {
    @After
    public void unpaid() {
        VendorSdks.paid = false;
    }

    /**
     * Starts a payment whose cpOrder is "cp-" plus the goods id, so later checks can match it, and
     * returns the controller from openHg. The pay click timestamp is zeroed first so an earlier
     * payment in the same test leaves no stale time behind.
     */
    private ActivityController<HgActivity> pay(String goodsId) {
        CommonUtils.sLastClickPayTimeStamp = 0;
        SDKManager.startPay(activity, new OrderInfo().setGoodsId(goodsId).setCpOrder("cp-" + goodsId), listener);
        return openHg();
    }

    @Test
    public void payNeedsALogin() throws Exception {
        // With no login, startPay answers at once with state -2 and the message "need login".
        SDKManager.startPay(activity, new OrderInfo().setGoodsId("gem"), listener);
        Intent data = result(1);
        assertEquals(-2, data.getIntExtra("state", 0));
        assertEquals("need login", data.getStringExtra("msg"));
    }

    @Test
    public void oneChannelPaysAtOnceAndUnpaidBillingCancels() throws Exception {
        // Analytics is started here only so that DataAPI collects the click_payment event read at
        // the end.
        SDKManager.startAnalyze(activity);
        loginAsTourist();
        // A single pay id means no channel list is shown. With VendorSdks.paid still false, the
        // vendor payment does not go through, which gives state -1 and a finishing activity.
        server.addGoods("gem", "100 gems", 0.99, "USD", 1);
        ActivityController<HgActivity> hg = pay("gem");
        Intent data = result(2);
        assertEquals(-1, data.getIntExtra("state", 0));
        assertTrue(hg.get().isFinishing());
        // Events are keyed by name, so if a name repeats only its last properties remain.
        Map<String, JSONObject> tracked = new HashMap<>();
        for (DataAPI.Event event : DataAPI.sharedInstance(activity).events) {
            tracked.put(event.name, event.properties);
        }
        assertEquals("cp-gem", tracked.get("click_payment").getString("cpOrder"));
    }

    @Test
    public void paidGoogleReportsOrderAmountAndCurrencyAndKeepsARecord() throws Exception {
        loginAsTourist();
        server.addGoods("gem", "100 gems", 0.99, "USD", 1);
        VendorSdks.paid = true;
        pay("gem");
        Intent data = result(2);
        assertEquals(0, data.getIntExtra("state", -9));
        String order = data.getStringExtra("order");
        // A successful order id starts with "HG" and leaves a record under the key built from that
        // id.
        assertTrue(order.startsWith("HG"));
        assertNotNull(ConfigUtil.readConfigFromSharedPreferences(activity, AnalyticsHelper.buildRecordKey(order)));

        // the game has its order, so the store holds nothing undelivered
        SDKManager.queryTicket(activity);
        assertFalse(DialogManager.top(activity) instanceof QueryTicketDialog);
    }

    @Test
    public void paidHmsAndBazaarAreConfirmedByTheServer() throws Exception {
        loginAsTourist();
        server.addGoods("hms", "Pack", 3.5, "EUR", 2);
        server.addGoods("bazaar", "Pack", 9000, "IRR", 6);
        VendorSdks.paid = true;
        // Each of these two channels reports state 1 first and then state 0. The order in that
        // second result is marked paid on the server.
        pay("hms");
        assertEquals(1, result(2).getIntExtra("state", 0));
        Intent hms = result(3);
        assertEquals(0, hms.getIntExtra("state", -9));
        assertTrue(server.isPaid(hms.getStringExtra("order")));

        pay("bazaar");
        assertEquals(1, result(4).getIntExtra("state", 0));
        Intent bazaar = result(5);
        assertEquals(0, bazaar.getIntExtra("state", -9));
        assertTrue(server.isPaid(bazaar.getStringExtra("order")));
    }

    @Test
    public void severalChannelsShowTheListAndPickedChannelPays() throws Exception {
        loginAsTourist();
        // Pay ids 11 and 17 merge into one grid entry, so three ids give two entries.
        server.addGoods("pack", "Starter pack", 4.99, "USD", 1, 11, 17);
        ActivityController<HgActivity> hg = pay("pack");
        await(() -> LayoutManager.top(hg.get()) instanceof PayListLayout);
        GridView grid = hg.get().findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Starter pack", ((TextView) hg.get().findViewById(R.id.goods)).getText().toString());
        // The amount is the localized currency symbol, a space, then the price.
        assertEquals("$ 4.99", ((TextView) hg.get().findViewById(R.id.amount)).getText().toString());

        // Position 1 is the merged entry, since the group takes the place of its first member,
        // which comes after id 1. It opens a ChannelPickDialog to choose among the group's
        // members.
        grid.performItemClick(null, 1, 1);
        ChannelPickDialog pick = (ChannelPickDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView list = (android.widget.ListView) shadowOf(pick).getView();
        // Picking the second member changes the commit button's label to that member's name.
        shadowOf(list).performItemClick(1);
        assertTrue(((TextView) hg.get().findViewById(R.id.commit)).getText().toString().startsWith("MyCard Point"));

        // Pressing back while the list is shown raises a PayTipDialog instead of leaving, and
        // dismissing that dialog returns to the list.
        hg.get().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTipDialog);
        ShadowDialog.getLatestDialog().dismiss();
        hg.get().findViewById(R.id.commit).performClick();
        await(() -> LayoutManager.top(hg.get()) instanceof PayWebLayout);
        PayWebLayout web = (PayWebLayout) LayoutManager.top(hg.get());
        // The commit sends an order request of type POINT and loads the server's pay page in the
        // WebView.
        assertEquals("POINT", server.requests.get(server.requests.size() - 1).get("type"));
        assertTrue(shadowOf((android.webkit.WebView) shadowOf(hg.get()).getContentView()).getLastLoadedUrl()
                .startsWith(server.url() + "/mycard/pay"));
        // Feeding back the url_guard address ends the payment with state 0.
        web.handleUrl(web.getParam("url_guard", ""));
        Intent data = result(2);
        assertEquals(0, data.getIntExtra("state", -9));
    }

    @Test
    public void myCardFailedPageAndMissingChannels() throws Exception {
        loginAsTourist();
        server.addGoods("card", "Card", 1, "TWD", 11);
        ActivityController<HgActivity> hg = pay("card");
        // With only id 11 there is nothing to pick, so the web page opens directly. Its url_failed
        // address gives state -2.
        await(() -> LayoutManager.top(hg.get()) instanceof PayWebLayout);
        PayWebLayout web = (PayWebLayout) LayoutManager.top(hg.get());
        web.handleUrl(web.getParam("url_failed", ""));
        assertEquals(-2, result(2).getIntExtra("state", 0));

        // Goods the server does not know report no channel at all, while goods whose only id is
        // 99, which PayType treats as INVALID, report no valid channel.
        pay("nothing");
        assertEquals("No payment channel", result(3).getStringExtra("msg"));
        server.addGoods("broken", "Broken", 1, "USD", 99);
        pay("broken");
        assertEquals("No valid payment channel", result(4).getStringExtra("msg"));
    }
}
