package com.evmerel.account.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's vivo account service. It keeps the signed-in account of the phone; a
 * sign-in and a password check ask the passport (vivo.passport.url, see HttpConnect) over HTTP.
 * The screens that the real service shows are the user's part: accountLogin and
 * verifyPasswordInfo only note the request, and signIn and submitPassword are what the user enters
 * there. Only system-signed apps may read the token and openid directly.
 */
public class BBKAccountManager
{
    public static final String ACCOUNT_TYPE = "BBKOnLineService";

    private static BBKAccountManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String name;
    private String openid;
    private String token;
    private OnAccountDataListener accountDataListener;
    private final List<OnPasswordInfoVerifyListener> verifyListeners = new ArrayList<>();
    /** The login screen requests, each the caller's package, oldest first. */
    public final List<String> loginRequests = new ArrayList<>();
    private boolean verifyShown;

    private BBKAccountManager(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public static synchronized BBKAccountManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new BBKAccountManager(context);
        }
        return instance;
    }

    public synchronized boolean isLogin()
    {
        return token != null;
    }

    public void accountLogin(String packageName, String from, String type, Activity activity)
    {
        loginRequests.add(packageName);
    }

    /**
     * The user signs in on the login screen. On success the phone gets the system account, which
     * tells AccountManager's listeners. Runs the network on the calling thread; false on failure.
     */
    public boolean signIn(String userName, String password)
    {
        JSONObject answer = post("/account/login", "name", userName, "password", password);
        if (answer == null || answer.optString("vivotoken").isEmpty()) {
            return false;
        }
        synchronized (this) {
            name = userName;
            openid = answer.optString("openid");
            token = answer.optString("vivotoken");
        }
        main.post(() -> AccountManager.get(context).addAccountExplicitly(new Account(userName, ACCOUNT_TYPE), null, null));
        return true;
    }

    private void checkSystemApp()
    {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            throw new SecurityException("not a system-signed app");
        }
    }

    public synchronized String getvivoToken()
    {
        checkSystemApp();
        return token;
    }

    public synchronized String getOpenid()
    {
        checkSystemApp();
        return openid;
    }

    /** The account through the service's binder: answered on the main thread. */
    public void getAccountData(OnAccountDataListener listener)
    {
        accountDataListener = listener;
        main.post(() -> {
            OnAccountDataListener l = accountDataListener;
            if (l != null) {
                l.onAccountInfo(name, openid, token, true);
            }
        });
    }

    public void unRegisterOnAccountDataListener()
    {
        accountDataListener = null;
    }

    public synchronized void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener)
    {
        verifyListeners.add(listener);
    }

    public synchronized void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener)
    {
        verifyListeners.remove(listener);
    }

    public synchronized void verifyPasswordInfo(int type, String packageName, Activity activity, Object extra)
    {
        verifyShown = true;
    }

    /**
     * The user answers the password screen (null: leaves it). The passport checks the password and
     * gives a new token: stat -1; no passport: 13; a wrong password: 1; left: 2. The result goes
     * to the listeners on the main thread. Runs the network on the calling thread.
     */
    public void submitPassword(String password)
    {
        synchronized (this) {
            if (!verifyShown) {
                return;
            }
            verifyShown = false;
        }
        int stat;
        if (password == null) {
            stat = 2;
        } else {
            JSONObject answer = post("/account/verify", "openid", openid, "password", password);
            if (answer == null) {
                stat = 13;
            } else if (answer.optString("vivotoken").isEmpty()) {
                stat = 1;
            } else {
                synchronized (this) {
                    token = answer.optString("vivotoken");
                }
                stat = -1;
            }
        }
        String result = "{\"stat\":" + stat + "}";
        main.post(() -> {
            List<OnPasswordInfoVerifyListener> listeners;
            synchronized (this) {
                listeners = new ArrayList<>(verifyListeners);
            }
            for (OnPasswordInfoVerifyListener l : listeners) {
                l.onPasswordInfoVerifyResult(result);
            }
        });
    }

    /** The passport's JSON answer, or null when it cannot be reached. */
    private JSONObject post(String path, String... keyValues)
    {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], android.net.Uri.encode(keyValues[i + 1]));
        }
        JSONObject[] answer = new JSONObject[1];
        new HttpConnect(context, null, null).connect("https://" + HttpConnect.PASSPORT_HOST + path, null,
                params, HttpConnect.METHOD_POST, HttpConnect.TYPE_STRING, null, new HttpResponed() {
                    @Override
                    public void respond(HttpConnect c, Object tag, int code, android.graphics.Bitmap b) {
                    }

                    @Override
                    public void respond(HttpConnect c, Object tag, int code, String body) {
                        try {
                            answer[0] = code < 0 ? null : new JSONObject(body);
                        } catch (Exception e) {
                            answer[0] = null;
                        }
                    }
                });
        return answer[0];
    }
}
