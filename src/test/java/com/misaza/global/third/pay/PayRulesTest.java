/*
 * Checks pay-channel rules without a server: how PayItem reads its JSON and how PayGroup.group
 * merges and filters items. It also covers the PayHelper lookups from a PayType to an order action
 * and to a result class, along with payability and currency symbols. item builds a PayItem for
 * goods "gem" with the given pay id and showOnWifi flag.
 */
package com.misaza.global.third.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.misaza.global.api.ApiPath.ApiAction;
import com.misaza.global.domain.BaseResponse;
import com.misaza.global.domain.GoodsOrder;
import com.misaza.global.domain.OrderResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    private static PayItem item(int payId, int showOnWifi) throws Exception {
        PayItem item = new PayItem();
        item.fromJson(new JSONObject().put("payId", payId).put("goodsId", "gem").put("showOnWifi", showOnWifi));
        return item;
    }

    @Test
    public void fromJsonFillsTheTypeAndDefaults() throws Exception {
        // Pay id 1 maps to GOOGLE_PLAY with its display name. The price stays null when absent,
        // and a showOnWifi of 1 reads as true.
        PayItem item = item(1, 1);
        assertSame(PayType.GOOGLE_PLAY, item.getPayType());
        assertEquals("Google Play", item.payTypeName);
        assertNull(item.price);
        assertTrue(item.showOnWifi);
        // An empty object has no pay id, so the type is INVALID and no name is set.
        PayItem unknown = new PayItem();
        unknown.fromJson(new JSONObject());
        assertSame(PayType.INVALID, unknown.getPayType());
        assertNull(unknown.payTypeName);
    }

    @Test
    public void groupMergesMyCardChannelsAtTheFirstPlaceAndDropsInvalid() throws Exception {
        // Ids 11 and 17 merge into one PayGroup of type MY_CARD, placed at the index of 11, the
        // first of them. Id 99 is dropped, which leaves the group followed by id 1.
        List<PayItem> list = PayGroup.group(new PayItem[]{item(11, 1), item(1, 1), item(99, 1), item(17, 1)},
                RuntimeEnvironment.getApplication());
        assertEquals(2, list.size());
        assertTrue(list.get(0) instanceof PayGroup);
        assertSame(PayType.MY_CARD, list.get(0).getPayType());
        assertEquals(2, ((PayGroup) list.get(0)).getItems().size());
        assertSame(PayType.GOOGLE_PLAY, list.get(1).getPayType());
        // A null array yields an empty list, not null.
        assertTrue(PayGroup.group(null, RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void orderTypeResultClassAndPayability() throws Exception {
        assertSame(ApiAction.PAY_ORDER, PayHelper.toOrderType(PayType.GOOGLE_PLAY));
        assertSame(ApiAction.PAY_ORDER_BAZAAR, PayHelper.toOrderType(PayType.BAZAAR));
        assertSame(ApiAction.PAY_ORDER_MYCARD, PayHelper.toOrderType(PayType.MYCARDPOINT));
        assertNull(PayHelper.toOrderType(PayType.INVALID));
        assertSame(OrderResult.class, PayHelper.getResultClass(PayType.HMS));
        assertSame(GoodsOrder.class, PayHelper.getResultClass(PayType.MYCARDBILLING_YT));
        // INVALID has no order action but falls back to BaseResponse as its result class.
        assertSame(BaseResponse.class, PayHelper.getResultClass(PayType.INVALID));
        // An item with showOnWifi 0 is payable when the first argument is 2 but not when it is 1.
        // An INVALID item is not payable with 2, even when its showOnWifi is 1.
        assertTrue(PayHelper.isPayable(2, item(1, 0)));
        assertFalse(PayHelper.isPayable(1, item(1, 0)));
        assertFalse(PayHelper.isPayable(2, item(99, 1)));
        assertEquals("$", PayHelper.localizeCurrency("USD"));
    }
}
