/*
 * Built in code on BaseDialog's column: two inputs and a login button. The button checks both
 * fields locally, then ThirdLoginHelper sends them, and its answer is passed on through Global
 * before every dialog on the activity is dismissed.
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
 * Logs in with a user id (suid) and its password; the result goes to the suid-password listener
 * and the screen closes.
 */
public class SuidPsdLogin extends BaseDialog {
    public SuidPsdLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        LinearLayout column = setColumnContent();
        final EditText suid = addInput(column, R.string.hg_str_suid_login_id_hint, false);
        // True makes this a masked password field.
        final EditText password = addInput(column, R.string.hg_str_suid_login_psd_hint, true);
        addButton(column, getString(R.string.hg_str_login), v -> {
            String id = suid.getText().toString();
            String pwd = password.getText().toString();
            // Empty fields stop here with no request; the toast reuses the hint of the first empty
            // field, the id before the password.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pwd)) {
                showToast(getString(TextUtils.isEmpty(id) ? R.string.hg_str_suid_login_id_hint : R.string.hg_str_suid_login_psd_hint));
                return;
            }
            ThirdLoginHelper.loginWithUsername(activity, id, pwd, data -> {
                // Each answer the helper passes in is forwarded and then closes the screen, with
                // no check of its content here.
                Global.getInstance().noticeSuidPasswordResult(data);
                DialogManager.dismissAll(activity);
            });
        });
    }
}
