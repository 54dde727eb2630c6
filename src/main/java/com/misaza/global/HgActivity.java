/*
 * Hosts the SDK's login, account, third-party and payment screens in one activity, with the screen
 * chosen in onCreate from the integer "type" extra. The static launch helpers build the intent and
 * start it on the main thread. onCreate then does one of three things: shows a dialog through
 * DialogManager, shows the payment layout through LayoutManager, or hands off to ThirdLoginHelper.
 * The resume, pause, activity-result, permission, new-intent and destroy callbacks are forwarded
 * to DialogManager, ThirdController and LayoutManager in that order, while configuration changes
 * reach only DialogManager. onDestroy reports the login result for types 0, 6 and 10, so closing
 * any of those screens ends the login flow.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Toast;

import com.misaza.global.bean.HistoryUser;
import com.misaza.global.global.Global;
import com.misaza.global.login.ThirdLoginHelper;
import com.misaza.global.third.ThirdController;
import com.misaza.global.ui.dialog.AccountBindDialog;
import com.misaza.global.ui.dialog.AccountPsdLogin;
import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.DialogHelper;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.LoginHistoryDialog;
import com.misaza.global.ui.dialog.ProtocolsDialog;
import com.misaza.global.ui.dialog.SuidPsdLogin;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.layout.PayIndexLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConstantUtils;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.utils.ProtocolUtils;

import java.util.ArrayList;

/**
 * Des: 承载SDK的对话框和界面，由 "type" 参数决定显示的内容
 */
public class HgActivity extends Activity {

    /**
     * The screen to show, from the "type" extra. Read again in onDestroy to decide whether the
     * login result is reported. If the intent is null it keeps its default 0, so that early finish
     * still reports a login result. If the type extra is missing it is -1, which reports nothing.
     */
    private int type;

    /**
     * start HgActivity with the given type
     */
    public static void launch(Context context, int type) {
        // Passing null data means no "data" extra is put, so onCreate reads a null Parcelable. No
        // "third" extra is set either, so later reads of it get 0.
        launchWithData(context, type, null);
    }

    /**
     * start HgActivity with the given type and third-party type
     */
    public static void launchWithThird(final Context context, final int type, final int third) {
        // No "data" extra is set here, so any dialog shown gets a null data value. The third-party
        // code travels in "third", which onCreate reads for types 3, 4 and 5 and for the protocol
        // dialog of types 0 and 6.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, HgActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("third", third);
                context.startActivity(intent);
            }
        };
        // startActivity runs at once on the main thread and is otherwise posted to the main
        // looper, so worker threads can launch too. A posted launch happens after this method has
        // returned.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(context.getMainLooper()).post(runnable);
        }
    }

    /**
     * Starts the activity with a "type" and an optional Parcelable under "data". No "third" extra
     * is set, so onCreate reads 0 wherever it asks for the third-party code.
     */
    public static void launchWithData(final Context context, final int type, final Parcelable data) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, HgActivity.class);
                intent.putExtra("type", type);
                if (data != null)
                    intent.putExtra("data", data);
                context.startActivity(intent);
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(context.getMainLooper()).post(runnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        type = intent.getIntExtra("type", -1);
        if (type == -1) {
            finish();
            return;
        }
        // getParcelableExtra gives null when no data was passed, and that null is still put into
        // the dialog params.
        Parcelable data = intent.getParcelableExtra("data");
        // params and tClass are set by each case that breaks out of the switch and are consumed by
        // the single DialogManager.show call after it. Cases that return show nothing through
        // DialogManager.
        DialogManager.DialogParams<String, Object> params;
        Class tClass;
        switch (type) {
            case 0:
                // For type 0, while protocols must be shown and are not yet agreed, the protocol
                // dialog is shown in "ui" mode instead of the login dialog, carrying the
                // third-party code from the intent.
                if (Global.getInstance().isShowProtocol() && !ProtocolUtils.isProtocolAgreed(this)) {
                    params = DialogManager.newParams().put("key_overlay", true).put("data", data).put("type", "ui").put("K_THIRD", intent.getIntExtra("third", 0));
                    tClass = ProtocolsDialog.class;
                    break;
                }
                // Auto-login is chosen if at least one saved history user has autoLogin set. A
                // null or empty history list leaves it false and leads to the login dialog.
                boolean isNeedAutoLogin = false;
                ArrayList<HistoryUser> historyUserList = CommonUtils.getHistoryUserList(this);
                if (historyUserList != null && !historyUserList.isEmpty()) {
                    for (HistoryUser historyUser : historyUserList) {
                        if (historyUser.autoLogin) {
                            isNeedAutoLogin = true;
                            break;
                        }
                    }
                }
                Logger.d("hgsdk", "V_TYPE_LOGIN isNeedAutoLogin:" + isNeedAutoLogin);
                // With auto-login, the global flag is set and CommonUtils.cacheAutoLogin is
                // called. The method then returns before DialogManager.show, so no login dialog
                // appears and the activity is not finished here.
                if (isNeedAutoLogin) {
                    ConstantUtils.sIsAutoLogin = true;
                    CommonUtils.cacheAutoLogin(this);
                    return;
                } else {
                    // The flag is reset on every type 0 launch without auto-login, so a value from
                    // an earlier auto-login does not carry over.
                    ConstantUtils.sIsAutoLogin = false;
                }
                params = DialogManager.newParams().put("key_overlay", true).put("data", data);
                tClass = LoginDialog.class;
                break;
            case 1:
                // Types 1 and 2 need a logged-in user. Without a login result in Global, the
                // activity finishes and a short toast asks the user to log in first.
                if (Global.getInstance().getLoginResult() == null) {
                    finish();
                    Toast.makeText(HgActivity.this, getString(ResUtils.id(HgActivity.this, R.string.hg_str_login_before)), Toast.LENGTH_SHORT).show();
                    return;
                }
                params = DialogManager.newParams().put("key_overlay", true).put("data", data);
                tClass = AlreadyRelatedDialog.class;
                break;
            case 2:
                if (Global.getInstance().getLoginResult() == null) {
                    finish();
                    Toast.makeText(HgActivity.this, getString(ResUtils.id(HgActivity.this, R.string.hg_str_login_before)), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Payment uses LayoutManager, not DialogManager. That is why onBackPressed asks
                // LayoutManager first. Without a login result the screen closes with a toast.
                LayoutManager.show(this, PayIndexLayout.class, LayoutManager.newParams().put("key_overlay", true).put("data", data));
                return;
            case 3:
                // Type 3 is the third-party login with no UI of its own. If protocols are still
                // pending, the protocol dialog is shown instead in "noui" mode, with the same
                // third-party code.
                if (Global.getInstance().isShowProtocol() && !ProtocolUtils.isProtocolAgreed(this)) {
                    params = DialogManager.newParams().put("key_overlay", true).put("data", data).put("type", "noui").put("K_THIRD", intent.getIntExtra("third", 0));
                    tClass = ProtocolsDialog.class;
                    break;
                }
                // Cases 3, 4 and 5 pass the "third" code (0 if the extra is absent) to
                // ThirdLoginHelper and return without showing a dialog.
                ThirdLoginHelper.loginThirdOrCached(this, intent.getIntExtra("third", 0));
                return;
            case 4:
                ThirdLoginHelper.bindThirdByType(this, intent.getIntExtra("third", 0));
                return;
            case 5:
                ThirdLoginHelper.loginThirdByType(this, intent.getIntExtra("third", 0));
                return;
            case 6:
                // Type 6 uses the same protocol gate as type 0 but skips the auto-login check, so
                // the login dialog is always shown once protocols are agreed.
                if (Global.getInstance().isShowProtocol() && !ProtocolUtils.isProtocolAgreed(this)) {
                    params = DialogManager.newParams().put("key_overlay", true).put("data", data).put("type", "ui").put("K_THIRD", intent.getIntExtra("third", 0));
                    tClass = ProtocolsDialog.class;
                    break;
                }
                params = DialogManager.newParams().put("key_overlay", true).put("data", data);
                tClass = LoginDialog.class;
                break;
            case 7:
                // Types 7 to 10 open their dialog with only the overlay flag; the "data" extra is
                // not forwarded to them.
                params = DialogManager.newParams().put("key_overlay", true);
                tClass = SuidPsdLogin.class;
                break;
            case 8:
                params = DialogManager.newParams().put("key_overlay", true);
                tClass = AccountBindDialog.class;
                break;
            case 9:
                params = DialogManager.newParams().put("key_overlay", true);
                tClass = AccountPsdLogin.class;
                break;
            case 10:
                params = DialogManager.newParams().put("key_overlay", true);
                tClass = LoginHistoryDialog.class;
                break;
            // Any other type returns without showing a screen.
            default:
                return;
        }
        DialogManager.show(this, tClass, params);
    }

    @Override
    public void onBackPressed() {
        // If LayoutManager does not consume the press, the activity finishes directly.
        // super.onBackPressed is not called, and DialogManager is not asked.
        if (LayoutManager.onBackPressed(this))
            return;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogManager.onResume(this);
        ThirdController.onResume(this);
        LayoutManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogManager.onPause(this);
        ThirdController.onPause(this);
        LayoutManager.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogManager.onActivityResult(this, requestCode, resultCode, data);
        ThirdController.onActivityResult(this, requestCode, resultCode, data);
        LayoutManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then each manager is told. The login notice comes last,
        // after the screens are torn down.
        DialogManager.onDestroy(this);
        ThirdController.onDestroy(this);
        LayoutManager.onDestroy(this);
        // Only the login entry types report here, and type 0 includes the auto-login path. Type
        // 3's third-party login and the bind and pay types do not trigger the notice from this
        // activity.
        if (type == 0
                || type == 6
                || type == 10){
            Global.getInstance().noticeLoginResult();
            new DialogHelper().onLoginFlowFinished();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DialogManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        ThirdController.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        LayoutManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DialogManager.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DialogManager.onNewIntent(this, intent);
        ThirdController.onNewIntent(this, intent);
        LayoutManager.onNewIntent(this, intent);
    }

}
