/*
 * Static helpers shared by the SDK's login screens and setup. Some read and rewrite the saved list
 * of past accounts, which ObjectCache keeps under "loginSwitchAccount". Others copy the server's
 * init config into Global, or replay a saved login and then close the login activity. Smaller
 * helpers post work to the main thread, read package and signing details, fetch the advertising id
 * on the SDK's thread pool, and build the logo and rounded backgrounds for views. State lives in
 * Global, ObjectCache, SharedPreferences, and the static timestamps and logo name here.
 */
package com.misaza.global.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.misaza.global.OnResultListener;
import com.misaza.global.R;
import com.misaza.global.api.ApiPath;
import com.misaza.global.bean.HistoryUser;
import com.misaza.global.domain.LoginInfo;
import com.misaza.global.domain.SdkConfig;
import com.misaza.global.global.Global;
import com.misaza.global.http.ClassCallback;
import com.misaza.global.listener.IResultListener;
import com.misaza.global.login.ThirdLoginHelper;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CommonUtils {
    /** When the last login and the last payment were accepted; 0 lets the next one through. */
    public static long sLastClickLoginTimeStamp;
    public static long sLastClickPayTimeStamp;
    /**
     * Static, so a name set once applies to every later setImageLogo call until it is replaced.
     */
    private static String logoName;

    public static void runOnMainThread(Context context, Runnable runnable) {
        // Posts rather than running directly, so the runnable always runs later on the main
        // thread, even when the caller is already on it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void showToast(Context context, String msg, int duration) {
        // Toast needs a Looper on the calling thread, so call this from the main thread or wrap it
        // in runOnMainThread.
        Toast.makeText(context, msg, duration).show();
    }

    /** Hides the tourist login button from now on. */
    public static void setHideTourist() {
        Context context = Global.getInstance().getApplicationContext();
        // Nothing is written while Global has no application context yet; the 0 is stored as an
        // int by ConfigUtil.
        if (context != null) {
            ConfigUtil.writeConfig2SharedPreferences(context, "hgIsShowTourist", 0);
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<HistoryUser> getHistoryUserList(Context context) {
        Object list = ObjectCache.getInstance(context).get("loginSwitchAccount");
        // Returns null when nothing is cached, when the file could not be read, or when the stored
        // object is not an ArrayList; the cast is unchecked, so the elements are not checked to be
        // HistoryUser.
        return list instanceof ArrayList ? (ArrayList<HistoryUser>) list : null;
    }

    /** After a tourist account is bound, it leaves the history as a tourist. */
    public static void removeTouristCacheAfterBind(Activity activity, String suid) {
        ArrayList<HistoryUser> users = getHistoryUserList(activity);
        if (users == null) {
            return;
        }
        // An Iterator lets entries be removed mid-loop; removing from the list inside a for-each
        // would throw ConcurrentModificationException.
        Iterator<HistoryUser> it = users.iterator();
        while (it.hasNext()) {
            HistoryUser user = it.next();
            // Only tourist entries with the same suid are removed; a null suid removes nothing.
            if (user.userType == ThirdChannel.TOURIST.getValueInt() && suid != null && suid.equals(user.suid)) {
                it.remove();
            }
        }
        // The list is written back even when nothing was removed, replacing the cached file.
        ObjectCache.getInstance(activity).put("loginSwitchAccount", users);
    }

    /** The server's init config: the login options, help contacts and agreement pages. */
    public static void setInitFlags(SdkConfig config) {
        // Each flag is true only when the server sends exactly 1; 0, 2 or any other value turns
        // the option off. The setters chain, each returning Global.
        Global.getInstance()
                .setShowQk(config.getQkLogin() == 1)
                .setShowFb(config.getFbLogin() == 1)
                .setShowGp(config.getGoogleLogin() == 1)
                .setShowTwitter(config.getTwitterLogin() == 1)
                .setShowLine(config.getLineLogin() == 1)
                .setShowHmsLogin(config.getHuaweiLogin() == 1)
                .setShowOPPOLogin(config.getOppoLogin() == 1)
                .setShowUname(config.getUnameLogin() == 1)
                .setShowAccount(config.getExtLogin() == 1)
                .setShowLoginBind(config.getShowLoginBind() == 1)
                .setShowHelpDialog(config.getShowHelpDialog() == 1)
                .setShowRegister(config.getShowRegisterTip() == 1)
                .setShowProtocol(config.getShowAgr() == 1);
        Global.getInstance().setHelpEmail(config.getEmail());
        Global.getInstance().setHelpTell(config.getTel());
        Global.getInstance().setFbFansPage(config.getFacebook());
    }

    /**
     * Logs the history user marked for auto login in again without the login dialog, then closes
     * the login screen, whose end reports the login to the game.
     */
    public static void cacheAutoLogin(final Activity activity) {
        HistoryUser user = null;
        ArrayList<HistoryUser> users = getHistoryUserList(activity);
        // The first entry marked autoLogin wins. A missing list is treated as empty, so user stays
        // null and the activity simply finishes.
        for (HistoryUser candidate : users == null ? new ArrayList<HistoryUser>() : users) {
            if (candidate.autoLogin) {
                user = candidate;
                break;
            }
        }
        // Shared by the account and username branches: whatever the outcome, the login screen
        // closes.
        final OnResultListener done = data -> activity.finish();
        if (user == null) {
            activity.finish();
        } else if (user.userType == 9) {
            // User type 9 logs in with the saved account name and the password decrypted with the
            // keystore key; type 6 below does the same with the suid as the user name.
            ThirdLoginHelper.loginWithAccount(activity, user.account, CipherUtil.decryptWithKeystore(user.password), done);
        } else if (user.userType == 6) {
            ThirdLoginHelper.loginWithUsername(activity, user.suid, CipherUtil.decryptWithKeystore(user.password), done);
        } else if (user.userType == ThirdChannel.TOURIST.getValueInt()) {
            // Tourist logins go through the third-party controller again instead of using saved
            // credentials. Only a result with code 0 is stored in Global, tagged with the tourist
            // type, yet the screen closes in every callback.
            ThirdController.loginThird(activity, ThirdChannel.TOURIST, new OnLoginListener() {
                @Override
                public void onLoginSucceed(ThirdChannel channel, LoginResult loginResult) {
                    LoginInfo info = (LoginInfo) loginResult.getExtra("login_result");
                    if (info.getCode() == 0) {
                        Global.getInstance().setLoginResult(info.setUserType(channel.getValueInt()));
                    }
                    activity.finish();
                }

                @Override
                public void onLoginFailed(ThirdChannel channel, String msg) {
                    activity.finish();
                }

                @Override
                public void onLoginCancel(ThirdChannel channel) {
                    activity.finish();
                }
            });
        } else {
            // Any other type replays the cached third-party login: the saved access token, open id
            // and login ticket go to the THIRD_LOGIN action. RequestUtil turns nonzero server
            // codes into onFailure, so onSuccess stores only accepted logins.
            HashMap<String, Object> params = new HashMap<>();
            params.put("userType", user.userType);
            params.put("cToken", user.accessToken);
            params.put("cUid", user.openId);
            params.put("extra", user.loginTicket);
            RequestUtil.request(activity, ApiPath.ApiAction.THIRD_LOGIN.getPath(), params,
                    new ClassCallback<LoginInfo>(LoginInfo.class) {
                        @Override
                        public void onSuccess(LoginInfo info, boolean cached) {
                            Global.getInstance().setLoginResult(info);
                            activity.finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            activity.finish();
                        }
                    });
        }
    }

    public static boolean isContainPkgName(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; an unknown package throws NameNotFoundException,
            // which is read as not installed.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The MD5 of the app's signing certificate, or "" when it cannot be read. */
    public static String getSignMd5Str(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; any failure, including an empty signature array,
            // lands in the catch and gives "".
            byte[] md5 = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            // Signum 1 reads the 16 bytes as a positive number, and %032x pads to 32 hex digits,
            // so a digest starting with a zero byte keeps its leading "00".
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's advertising id, from the Google services (null when there is none). */
    public static void getGAID(final Context context, final IResultListener listener) {
        // The vendor call runs off the main thread on the SDK's pool and the result is posted
        // back, so the listener always runs on the main thread; any non-null result is passed on
        // as its toString.
        ExecutorHolder.getInstance().execute(() -> {
            Object id = ThirdController.callVendor(context, "advertisingId");
            runOnMainThread(context, () -> listener.onResult(id == null ? null : id.toString()));
        });
    }

    public static GradientDrawable createRoundDrawable(Context context, String strokeColor, String fillColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else; the 1-pixel stroke and the radius are in
        // pixels, not dp.
        drawable.setColor(Color.parseColor(fillColor));
        drawable.setStroke(1, Color.parseColor(strokeColor));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** The logo the game chose by drawable name; the SDK's own when unset. */
    public static void setLogoWithName(String name) {
        logoName = name;
    }

    public static void setImageLogo(Activity activity, ImageView imageView) {
        int id = 0;
        if (!StringUtils.isEmpty(logoName)) {
            // getIdentifier returns 0 when the app has no drawable of that name, and that falls
            // back to the SDK logo below, as does an empty name.
            id = activity.getResources().getIdentifier(logoName, "drawable", activity.getPackageName());
        }
        imageView.setImageResource(id != 0 ? id : R.drawable.hg_sdk_logo);
    }
}
