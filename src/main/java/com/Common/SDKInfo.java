/*
 * Reads app and device details for the game from the current Unity activity: the version name
 * parsed from the installed package file, the version code, the package name, the SIM country and
 * network codes from the resource configuration, and the locale's region. Every method is static
 * and no state is kept between calls. Each method reads UnityPlayer.currentActivity, so that
 * activity must already be set when it is called.
 */
package com.Common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class SDKInfo {

    //游戏主工程版本(版本名称)
    public static String GetGameVersion() {

        // Stays empty if an exception is thrown before assignment, and becomes null when the
        // archive cannot be parsed, so callers can receive either an empty string or null.
        String GameVersion = "";
        try {

            //获取主工程包信息
            String PackageArchivePath = UnityPlayer.currentActivity.getPackageCodePath();
            PackageManager PackageManager = UnityPlayer.currentActivity.getPackageManager();
            // Parses the APK file at the app's own code path instead of looking the package up by
            // name; the flags also request activity and meta-data entries.
            PackageInfo PackageArchiveInfo = PackageManager.getPackageArchiveInfo(PackageArchivePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            if (PackageArchiveInfo != null) {

                //获取版本名称
                GameVersion = PackageArchiveInfo.versionName;
            }
            else {

                GameVersion = null;
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return GameVersion;
    }

    //程序版本(版本号)
    public static String GetVersionCode() {

        // An empty string is returned when the lookup throws.
        String VersionCode = "";
        try
        {
            PackageInfo PackageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            // From Android 9 (API 28) the long version code is used, which also carries any major
            // version in its high 32 bits; older systems only have the int field, so for example a
            // versionCode of 42 gives "42".
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                VersionCode = String.valueOf(PackageInfo.getLongVersionCode());
            }
            else
            {
                VersionCode =  String.valueOf(PackageInfo.versionCode);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return VersionCode;
    }

    //程序包名
    public static String GetPackageName() {

        String PackageName = "";
        try {

            PackageName = UnityPlayer.currentActivity.getPackageName();

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return PackageName;
    }

    //SIM卡信息(SIM卡 的 国家码 )
    public static int GetMobileMCC(){

        // Zero is returned when resources or configuration are missing, and Android itself reports
        // 0 here when no mobile country code is known.
        int Mcc = 0;
        Resources Resources = UnityPlayer.currentActivity.getResources();
        if(Resources == null)
        {
            return 0;
        }
        Configuration Configuration = Resources.getConfiguration();
        if(Configuration == null)
        {
            return 0;
        }
        Mcc = Configuration.mcc;
        return Mcc;
    }

    //SIM卡信息(SIM卡 的 网络码 )
    public static int GetMobileMNC(){

        // Same zero fallback as the country code; a real network code comes from the SIM
        // configuration.
        int Mnc = 0;
        Resources Resources = UnityPlayer.currentActivity.getResources();
        if(Resources == null)
        {
            return 0;
        }
        Configuration Configuration = Resources.getConfiguration();
        if(Configuration == null)
        {
            return 0;
        }
        Mnc = Configuration.mnc;
        return Mnc;
    }

    //手机信息(地区代码)
    public static String GetCountry(){

        String Country = "";
        Resources Resources = UnityPlayer.currentActivity.getResources();
        if(Resources == null)
        {
            return "";
        }
        Configuration Configuration = Resources.getConfiguration();
        if(Configuration == null)
        {
            return "";
        }
        // The region part of the configuration locale, for example "CN" for zh_CN; it is empty
        // when the locale has no region.
        Country = Configuration.locale.getCountry();
        return Country;
    }
}
