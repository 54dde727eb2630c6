package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;

/**
 * The server refused a guest login: its message, then back to the login dialog.
 */
public class MoreTouristDialog extends BaseDialog {
    public MoreTouristDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        LinearLayout column = setColumnContent();
        addText(column, getParam("more_tourist", ""));
        addButton(column, getString(R.string.hg_str_confirm), v -> close());
    }
}
