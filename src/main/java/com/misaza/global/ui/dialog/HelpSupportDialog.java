/*
 * Lists the help email, phone and fan page read from Global, in that order, under a heading and
 * above a close button, skipping any that are not set.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.misaza.global.R;
import com.misaza.global.global.Global;
import com.misaza.global.ui.dialog.manger.BaseDialog;

/**
 * Customer service: the help email, phone and fan page that the server's init config gave.
 */
public class HelpSupportDialog extends BaseDialog {
    public HelpSupportDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        LinearLayout column = setColumnContent();
        addText(column, getString(R.string.hg_str_help));
        for (String contact : new String[]{Global.getInstance().getHelpEmail(), Global.getInstance().getHelpTell(),
                Global.getInstance().getFbFansPage()}) {
            // TextUtils.isEmpty covers both null and "", so an unset contact adds no row; if all
            // three are unset, only the heading and the button remain.
            if (!TextUtils.isEmpty(contact)) {
                addText(column, contact);
            }
        }
        addButton(column, getString(R.string.hg_str_close), v -> close());
    }
}
