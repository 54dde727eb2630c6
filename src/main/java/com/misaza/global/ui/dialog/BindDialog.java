package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * After a guest login: asks the player to bind the guest account, or to do it later.
 */
public class BindDialog extends BaseDialog {
    public BindDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        LinearLayout column = setColumnContent();
        addText(column, getString(R.string.hg_str_bind_prompt));
        addButton(column, getString(R.string.hg_str_bind_account), v ->
                DialogManager.showDialog(activity, AlreadyRelatedDialog.class, newParams().put("key_overlay", true), true));
        addButton(column, getString(R.string.hg_str_later), v -> DialogManager.dismissAll(activity));
    }
}
