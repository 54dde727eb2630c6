/*
 * Backs a grid of pay channels from the given list, drawing each one as a TextView with the
 * channel icon above its name. setSelectedPosition stores the chosen index and redraws the grid.
 * getView colors that cell with the main visual color and white text, while the others stay
 * transparent.
 */
package com.misaza.global.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.third.pay.PayHelper;
import com.misaza.global.third.pay.PayItem;

import java.util.List;

/**
 * The pay channels as a grid of icons with their names; the selected one is highlighted.
 */
public class PayChannelAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PayItem> channels;
    private final int numColumns;
    /**
     * -1 means nothing is selected, since no cell has that position.
     */
    private int selectedPosition = -1;

    public PayChannelAdapter(Activity activity, List<PayItem> channels, int numColumns) {
        this.activity = activity;
        this.channels = channels;
        this.numColumns = numColumns;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The selected channel, or null. */
    public PayItem getSelectedItem() {
        // An index past the list also gives null instead of throwing, for example 5 in a 3-item
        // list.
        return selectedPosition >= 0 && selectedPosition < channels.size() ? channels.get(selectedPosition) : null;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public PayItem getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view only if it is a TextView; otherwise a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        PayItem item = channels.get(position);
        int icon = PayHelper.getIconRes(item.getPayType());
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        // The item's payTypeName wins, and the pay type's own name is the fallback.
        view.setText(item.payTypeName != null ? item.payTypeName : item.getPayType().getName());
        view.setGravity(Gravity.CENTER);
        // Each cell is at least an equal share of the parent width: 900 pixels over 3 columns
        // gives 300. Math.max keeps a column count of 0 from dividing by zero.
        view.setMinWidth(parent.getWidth() / Math.max(numColumns, 1));
        view.setPadding(8, 8, 8, 8);
        view.setBackgroundColor(position == selectedPosition
                ? activity.getResources().getColor(R.color.hg_sdk_main_visual_color_normal) : Color.TRANSPARENT);
        view.setTextColor(position == selectedPosition ? Color.WHITE : activity.getResources().getColor(R.color.hg_sdk_font_color_17));
        return view;
    }
}
