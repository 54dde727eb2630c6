/*
 * Checks that SDKInfo, once the Unity activity has started, reports the package, version code and
 * game version, and reads the carrier codes and country from the device configuration.
 */
package com.Common;

import static org.junit.Assert.assertEquals;

import com.JalbeTia.SDK.UnityStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SDKInfoTest
{
    @Test
    @Config(qualifiers = "mcc460-mnc01-zh-rCN")
    public void describesTheRunningApp() throws Exception
    {
        UnityStartTest.start();
        assertEquals("com.JalbeTia.SDK", SDKInfo.GetPackageName());
        assertEquals("1", SDKInfo.GetVersionCode());
        // The qualifiers above set MCC 460, MNC 01 and region CN, and SDKInfo reads them back; MNC
        // 01 comes back as the int 1.
        assertEquals(460, SDKInfo.GetMobileMCC());
        assertEquals(1, SDKInfo.GetMobileMNC());
        assertEquals("CN", SDKInfo.GetCountry());
        assertEquals("1.0", SDKInfo.GetGameVersion());
    }
}
