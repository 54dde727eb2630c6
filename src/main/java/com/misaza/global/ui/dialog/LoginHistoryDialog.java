/*
 * Reads the device's saved accounts and adds one button per account, labelled with its username
 * (or its suid when the username is empty) and its login type. A tap marks only that account for
 * auto-login, stores the whole list under "loginSwitchAccount", shows loading and calls
 * CommonUtils.cacheAutoLogin. With no saved accounts, only a close button is shown.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;

import com.misaza.global.R;
import com.misaza.global.bean.HistoryUser;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ObjectCache;

import java.util.ArrayList;

/**
 * The accounts that logged in on this device; one tap logs that account in again, and it logs
 * in by itself from then on.
 */
public class LoginHistoryDialog extends BaseDialog {
    public LoginHistoryDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        LinearLayout column = setColumnContent();
        addText(column, getString(R.string.hg_str_history_title));
        final ArrayList<HistoryUser> users = CommonUtils.getHistoryUserList(activity);
        if (users == null || users.isEmpty()) {
            addButton(column, getString(R.string.hg_str_close), v -> close());
            return;
        }
        for (final HistoryUser user : users) {
            // Both null and "" fall back to the suid.
            String name = user.username == null || user.username.isEmpty() ? user.suid : user.username;
            addButton(column, name + " (" + ThirdChannel.getLoginType(user.userType) + ")", v -> {
                for (HistoryUser other : users) {
                    // Compared by identity, so only the tapped entry gets true and every other
                    // entry gets false; for example, tapping the second of three gives false,
                    // true, false.
                    other.autoLogin = other == user;
                }
                ObjectCache.getInstance(activity).put("loginSwitchAccount", users);
                showLoading();
                CommonUtils.cacheAutoLogin(activity);
            });
        }
    }
}
