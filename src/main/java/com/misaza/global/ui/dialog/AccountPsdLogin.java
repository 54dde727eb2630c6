/*
 * Collects an account and a password, sends them to ThirdLoginHelper.loginWithAccount only when
 * both are filled in, and hands the whole reply Intent to Global before acting on it. A "state" of
 * 0 closes every dialog. Any other state, including the -2 used when the reply has none, keeps the
 * dialog open and toasts the reply's "msg".
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.misaza.global.R;
import com.misaza.global.global.Global;
import com.misaza.global.login.ThirdLoginHelper;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * Logs in with an account and its password; the result goes to the account-password listener.
 */
public class AccountPsdLogin extends BaseDialog {
    public AccountPsdLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        LinearLayout column = setColumnContent();
        addText(column, getString(R.string.hg_str_account));
        final EditText account = addInput(column, R.string.hg_str_input_account_hint, false);
        final EditText password = addInput(column, R.string.hg_str_input_password_hint, true);
        addButton(column, getString(R.string.hg_str_login), v -> {
            String name = account.getText().toString();
            String pwd = password.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                // When both fields are empty the account hint is shown, because the account is
                // checked first.
                showToast(getString(TextUtils.isEmpty(name) ? R.string.hg_str_input_account_hint : R.string.hg_str_input_password_hint));
                return;
            }
            ThirdLoginHelper.loginWithAccount(activity, name, pwd, data -> {
                // Global is told before any dialog closes, on success and failure alike.
                Global.getInstance().noticeAccountPasswordResult(data);
                if (data.getIntExtra("state", -2) == 0) {
                    DialogManager.dismissAll(activity);
                } else {
                    showToast(data.getStringExtra("msg"));
                }
            });
        });
    }
}
