/*
 * Built in code on BaseDialog's plain column: one line of text and a confirm button that closes
 * every dialog on the activity.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * After a new account's first login: shows its user id ("suid") to keep.
 */
public class SaveAccountDialog extends BaseDialog {
    public SaveAccountDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        LinearLayout column = setColumnContent();
        // The suid comes from the params DialogManager handed over; without one, the empty default
        // is formatted into the string.
        addText(column, activity.getString(R.string.hg_str_save_account_prompt, getParam("suid", "")));
        addButton(column, getString(R.string.hg_str_confirm), v -> DialogManager.dismissAll(activity));
    }
}
