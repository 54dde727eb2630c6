/*
 * Asks ThirdLoginHelper.queryBindState for the account's bound channels behind a loading view,
 * then adds one button per entry in CHANNELS. The reply's "bindState" is read as a JSON array of
 * user-type numbers, and a channel counts as bound when its value appears there. Bound channels
 * get a disabled button; an unbound one starts binding with the channel's value.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;

import com.misaza.global.R;
import com.misaza.global.login.ThirdLoginHelper;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.ui.dialog.manger.BaseDialog;

import org.json.JSONArray;

/**
 * The bind card: which third-party accounts are bound to the logged-in account, and a button to
 * bind each of the others.
 */
public class AlreadyRelatedDialog extends BaseDialog {
    /**
     * CHANNELS and LABELS are parallel: index i of one pairs with index i of the other, so both
     * must change together and keep the same length.
     */
    private static final ThirdChannel[] CHANNELS = {ThirdChannel.FB, ThirdChannel.GOOGLE, ThirdChannel.TWITTER, ThirdChannel.LINE};
    private static final int[] LABELS = {R.string.hg_str_facebook, R.string.hg_str_google, R.string.hg_str_twitter, R.string.hg_str_line};

    /**
     * Set in initView before the query starts, so the asynchronous reply can add buttons to it.
     */
    private LinearLayout column;

    public AlreadyRelatedDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        column = setColumnContent();
        addText(column, getString(R.string.hg_str_bind_account));
        showLoading();
        ThirdLoginHelper.queryBindState(activity, data -> {
            hideLoading();
            // Any non-zero state, or -2 when the reply has none, toasts the message and closes the
            // card without adding buttons.
            if (data.getIntExtra("state", -2) != 0) {
                showToast(data.getStringExtra("msg"));
                close();
                return;
            }
            JSONArray bound;
            try {
                // A missing or malformed bindState falls back to an empty array, so every channel
                // shows as unbound; for example, "[1,5]" marks Facebook and Twitter as bound.
                bound = new JSONArray(data.getStringExtra("bindState"));
            } catch (Exception e) {
                bound = new JSONArray();
            }
            for (int i = 0; i < CHANNELS.length; i++) {
                boolean isBound = false;
                for (int j = 0; j < bound.length(); j++) {
                    // Scans the whole array; optInt gives 0 for non-numeric entries, and 0 matches
                    // no channel listed here.
                    isBound |= bound.optInt(j) == CHANNELS[i].getValueInt();
                }
                addChannel(CHANNELS[i], getString(LABELS[i]), isBound);
            }
        });
    }

    private void addChannel(final ThirdChannel channel, String label, boolean bound) {
        if (bound) {
            addButton(column, label + " " + getString(R.string.hg_str_bound), null).setEnabled(false);
        } else {
            addButton(column, label, v -> ThirdLoginHelper.bindThirdByType(activity, channel.getValueInt()));
        }
    }
}
