/*
 * Checks that MarketConnector turns each event's JSON object into a bundle of string parameters
 * and sends it to its own platform, as recorded in MarketSDK.events. It also covers revenue, bad
 * JSON and the AppsFlyer ID.
 */
package com.JalbeTia.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.JalbeTia.SDK.Market.MarketConnector;
import com.appsflyer.AppsFlyerProperties;
import com.misaza.market.MarketSDK;
import com.yingxiong.common.ConfigSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketConnectorTest
{
    private MarketConnector connector;

    @Before
    public void setUp() throws Exception
    {
        UnityStartTest.start();
        connector = MarketConnector.Instance;
        // The event list is shared, so it is cleared before each test and last() reads only this
        // test's events.
        MarketSDK.events.clear();
    }

    private MarketSDK.Event last()
    {
        return MarketSDK.events.get(MarketSDK.events.size() - 1);
    }

    @Test
    public void eachEventReachesItsPlatformAsStrings()
    {
        ConfigSDK.instance().setCusetomerUserId("cu-9");
        connector.sendAppsflyerEvent("level", "{\"level\":5,\"name\":\"x\"}");
        assertEquals("appsflyer", last().platform);
        // Numbers and booleans arrive as strings, so level 5 becomes "5".
        assertEquals("5", last().params.getString("level"));
        assertEquals("x", last().params.getString("name"));
        // Sending an AppsFlyer event also sets AppsFlyer's user ID from ConfigSDK's customer user
        // ID.
        assertEquals("cu-9", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        connector.sendFirebaseEvent("f", "{}");
        assertEquals("firebase", last().platform);
        connector.sendFacebookEvent("fb", "{}");
        assertEquals("facebook", last().platform);
        connector.sendAdjustEvent("adj", "{\"a\":true}");
        assertEquals("adjust", last().platform);
        assertEquals("true", last().params.getString("a"));
        connector.sendUnifiedEvent("u", "{}");
        assertEquals("unified", last().platform);
        MarketConnector.trackRevenue("sku1", 1.99, "USD");
        assertEquals("revenue", last().platform);
        // Revenue keeps the price as a double, 1.99, rather than as a string.
        assertEquals(1.99, last().params.getDouble("price"), 0);
    }

    @Test
    public void invalidJsonGivesAnEmptyBundle()
    {
        // Text that is not JSON still sends the event, with an empty bundle.
        connector.sendFirebaseEvent("bad", "not json");
        assertTrue(last().params.isEmpty());
    }

    @Test
    public void appsFlyerIdIsNeverNull()
    {
        assertNotNull(connector.GetAppsFlyerID());
    }
}
