/*
 * Lists the pay items' payTypeName strings in a plain ListView inside an AlertDialog. A tap
 * dismisses the dialog and reports the tapped row's position, which is also that item's index in
 * the given list.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.misaza.global.third.pay.PayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of a pay group; one tap picks one.
 */
public class ChannelPickDialog extends AlertDialog {
    public interface OnChannelPickListener {
        void onPick(int position);
    }

    /**
     * Can be set after construction; while it is null, a tap only dismisses the dialog.
     */
    private OnChannelPickListener listener;

    public ChannelPickDialog(Activity activity, List<PayItem> channels) {
        super(activity);
        List<String> names = new ArrayList<>();
        for (PayItem item : channels) {
            names.add(item.payTypeName);
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the listener runs, so it is already gone when the
            // pick is handled.
            dismiss();
            if (listener != null) {
                listener.onPick(position);
            }
        });
        setView(list);
    }

    public void setOnChannelPickListener(OnChannelPickListener listener) {
        this.listener = listener;
    }
}
