/*
 * Leaving sends -1 with no data to Global.noticePayResult, the cancel state of the game's results,
 * and closes every screen LayoutManager holds on the activity.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.misaza.global.R;
import com.misaza.global.global.Global;
import com.misaza.global.ui.layout.manager.LayoutManager;

/**
 * Asks whether to leave the pay center, which cancels the payment, or to stay.
 */
public class PayTipDialog extends AlertDialog {
    public PayTipDialog(final Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.hg_str_pay_tip));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.hg_str_leave), (dialog, which) -> {
            // Reported before the screens close, so the game hears of the cancel first.
            Global.getInstance().noticePayResult(-1, null);
            LayoutManager.dismissAll(activity);
        });
        // Staying only dismisses this alert; the pay screens stay open.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.hg_str_stay), (dialog, which) -> dismiss());
    }
}
