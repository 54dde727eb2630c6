/*
 * Checks that HttpManager.addHeader keeps every value given for a name, in call order, rather than
 * replacing the earlier one. The static header map is reset to null after the test so it cannot
 * leak into other tests.
 */
package com.misaza.global.http;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    @After
    public void clearHeaders() {
        HttpManager.headers = null;
    }

    @Test
    public void everyAddedHeaderIsKept() {
        HttpManager.addHeader("lang", "en");
        HttpManager.addHeader("channel", "gp");
        HttpManager.addHeader("lang", "ja");
        assertEquals(List.of("en", "ja"), HttpManager.headers.get("lang"));
        assertEquals(List.of("gp"), HttpManager.headers.get("channel"));
    }
}
