/*
 * Shows one password field. On confirm, a non-empty password goes to ThirdLoginHelper.setPassword,
 * and the reply Intent's "state" and "msg" are read. The global status listener hears every reply;
 * state 0 closes all dialogs, while other states keep this dialog open and toast the message.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.misaza.global.R;
import com.misaza.global.global.Global;
import com.misaza.global.listener.IStatusListener;
import com.misaza.global.login.ThirdLoginHelper;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * Sets a password on the logged-in account; the result goes to the status listener.
 */
public class AccountBindDialog extends BaseDialog {
    public AccountBindDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        LinearLayout column = setColumnContent();
        addText(column, getString(R.string.hg_str_set_password));
        final EditText password = addInput(column, R.string.hg_str_input_password_hint, true);
        addButton(column, getString(R.string.hg_str_confirm), v -> {
            String pwd = password.getText().toString();
            // Empty input stops here, with the hint shown as a toast; nothing is sent.
            if (TextUtils.isEmpty(pwd)) {
                showToast(getString(R.string.hg_str_input_password_hint));
                return;
            }
            ThirdLoginHelper.setPassword(activity, pwd, data -> {
                // -2 is the fallback when the reply carries no state, so a missing state is
                // treated as a failure.
                int state = data.getIntExtra("state", -2);
                IStatusListener listener = Global.getInstance().getStatusListener();
                if (listener != null) {
                    listener.onStatus(state, data.getStringExtra("msg"));
                }
                // Only 0 counts as success; the status listener has already been told either way.
                if (state == 0) {
                    DialogManager.dismissAll(activity);
                } else {
                    showToast(data.getStringExtra("msg"));
                }
            });
        });
    }
}
