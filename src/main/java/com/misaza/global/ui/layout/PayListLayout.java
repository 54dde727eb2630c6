/*
 * Payment-center screen that shows the grouped channels from the "channels" param in a grid,
 * tracks the user's choice, and pays it when commit is pressed. Tapping a grid entry does one of
 * three things: it selects a plain channel, selects a group's own channel when the group has no
 * sub-channels, or opens ChannelPickDialog for the sub-channels and leaves selectedChannel null
 * until a pick arrives. The chosen channel's goods, localized price and name fill the text fields
 * and the button. On commit, ensureChannelSelected resolves the choice before PayLauncher.pay
 * runs. A -2 result shows an error and keeps the screen open. Back opens PayTipDialog instead of
 * leaving.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.view.adapter.PayChannelAdapter;
import com.misaza.global.global.Global;
import com.misaza.global.third.pay.PayGroup;
import com.misaza.global.third.pay.PayHelper;
import com.misaza.global.third.pay.PayItem;
import com.misaza.global.third.pay.PayLauncher;
import com.misaza.global.ui.dialog.ChannelPickDialog;
import com.misaza.global.ui.dialog.PayTipDialog;
import com.misaza.global.ui.layout.manager.BaseLayout;
import com.misaza.global.utils.Logger;
import com.misaza.global.widget.fancybuttons.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付布局
 */
public class PayListLayout extends BaseLayout implements View.OnClickListener {

    private TextView commitButton;
    private TextView welcomeText;
    private TextView amountText;
    private TextView goodsText;
    private TextView emailText;
    /**
     * The grouped list built by PayIndexLayout. An empty ArrayList is given to getParam as the
     * default.
     */
    private List<PayItem> channelList;
    private PayChannelAdapter channelAdapter;
    private GridView channelGrid;
    /**
     * The channel that commit will pay. Null means nothing is resolved yet, including while the
     * group picker is open.
     */
    private PayItem selectedChannel;

    public PayListLayout(Activity context) {
        super(context);
    }

    @Override
    public void initData(Map<String, Object> params) {
        super.initData(params);
        channelList = getParam("channels", new ArrayList<PayItem>());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_layout_paylist;
    }

    @Override
    protected void initView() {
        setTitle(DeviceInfoUtil.getAppName(context));
        commitButton = (TextView) findView(R.id.commit);
        welcomeText = (TextView) findView(R.id.welcome);
        amountText = (TextView) findView(R.id.amount);
        goodsText = (TextView) findView(R.id.goods);
        emailText = (TextView) findView(R.id.email);
        commitButton.setOnClickListener(this);

        String uid = Global.getInstance().getLoginResult().getSuid();
        // The welcome text is a format string filled with the logged-in user's suid.
        welcomeText.setText(String.format(getString(R.string.hg_str_welcome_pay_center), uid));
        String email = Global.getInstance().getHelpEmail();
        // A null help email is shown as an empty string rather than "null".
        emailText.setText(String.format(getString(R.string.hg_str_pay_email), null == email ? "" : email));

        channelGrid = (GridView) findView(R.id.gridview);
        // The grid's column count comes from the device, and the adapter is given the same count.
        int numColumns = DeviceInfoUtil.getColumnCount(context);
        channelAdapter = new PayChannelAdapter(context, channelList, numColumns);
        channelGrid.setAdapter(channelAdapter);

        // 默认选中第一个
        selectChannel(0);
        // The click listener is attached after the first entry is preselected, so the preselection
        // goes through selectChannel directly.
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectChannel(position);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returning true reports the press as handled; the tip dialog appears instead of closing
        // the screen.
        new PayTipDialog(context).show();
        return true;
    }

    private void selectChannel(int pos) {
        // A null list or an out-of-range position is ignored. With an empty list, the initial
        // selectChannel(0) returns here and nothing is selected.
        if (null == channelList || pos >= channelList.size()) {
            Logger.d("payChannels == null || pos > payChannels.size()");
            return;
        }
        // The highlight moves even when a group picker is about to open, so ensureChannelSelected
        // can fall back to it.
        channelAdapter.setSelectedPosition(pos);
        PayItem item = channelList.get(pos);

        if (item instanceof PayGroup) {
            PayGroup group = (PayGroup) item;
            List<PayItem> channels = group.getItems();
            if (null == channels || channels.isEmpty()) {
                // this group doesn't have sub channels
                if (null != group.getSelf()) {
                    // A group without sub-channels stands for its own channel, which is shown
                    // directly.
                    selectedChannel = group.getSelf();
                    showChannelInfo(group.getSelf());
                }
                // Returning here skips the click-tracking below, so a group's own channel chosen
                // this way is not tracked.
                return;
            } else {
                // Nothing is chosen until the picker answers, so commit does not pay an earlier
                // channel.
                selectedChannel = null;
                showChannelDialog(channels);
            }
        } else {
            selectedChannel = item;
            showChannelInfo(item);
        }
        // Null after the group-picker branch; that pick is tracked in onPick instead.
        if (null != selectedChannel) {
            AnalyticsTracker.trackClickPaymentMethod(context, null, orderInfo, selectedChannel.getPayType().getValue());
        }
    }

    private void showChannelDialog(final List<PayItem> channels) {
        ChannelPickDialog dialog = new ChannelPickDialog(context, channels);
        dialog.setOnChannelPickListener(new ChannelPickDialog.OnChannelPickListener() {
            @Override
            public void onPick(int position) {
                // position indexes the list handed to the dialog, so it must be read from that
                // same sub-channel list.
                selectedChannel = channels.get(position);
                showChannelInfo(channels.get(position));
                AnalyticsTracker.trackClickPaymentMethod(context, null, orderInfo, selectedChannel.getPayType().getValue());
            }
        });
        dialog.show();
    }

    private void showChannelInfo(final PayItem item) {
        if (null == item) {
            return;
        }
        String channelName = item.payTypeName;
        // Example: localizeCurrency(currency) followed by " " and price gives something like
        // "<localized> 0.99". The button shows the channel name, two spaces, then this amount.
        String amount = PayHelper.localizeCurrency(item.currency) + " " + item.price;
        goodsText.setText(item.propName);
        amountText.setText(amount);
        commitButton.setText(channelName + "  " + amount);
    }

    @Override
    public void onClick(View v) {
        // Only the commit button is handled; other view ids fall through with no action.
        int viewId = getViewId(v);
        if (viewId == R.id.commit) {
            checkOrderAndPay();
        }
    }

    private void checkOrderAndPay() {
        // When no channel can be resolved, or a picker was just opened, this press does nothing.
        if (!ensureChannelSelected()) {
            Logger.d("checkOrder failed");
            return;
        }
        showLoading();
        PayLauncher.pay(context, selectedChannel, orderInfo, new PayLauncher.PayCallback() {
            @Override
            public void onResult(int resultCode, String msg) {
                dismissLoading();
                // Only -2 shows an error here. Other codes just hide the spinner and leave the
                // screen as it is.
                if (resultCode == -2) { // Failure
                    showError(msg);
                }
            }
        });
    }

    /**
     * Returns true at once if selectedChannel is set. Otherwise it falls back to the adapter's
     * highlighted item. A plain item is used as is. A group with its own channel resolves to that
     * channel and is tracked. A group without one opens the picker and returns false, so the user
     * must press commit again after picking.
     */
    private boolean ensureChannelSelected() {
        if (null == selectedChannel) {
            selectedChannel = channelAdapter.getSelectedItem();
            if (null == selectedChannel) {
                return false;
            }
            if (selectedChannel instanceof PayGroup) {
                PayGroup group = (PayGroup) selectedChannel;
                if (null != group.getSelf()) {
                    selectedChannel = group.getSelf();
                    AnalyticsTracker.trackClickPaymentMethod(context, null, orderInfo, selectedChannel.getPayType().getValue());
                    return true;
                } else {
                    showChannelDialog(group.getItems());
                    return false;
                }
            }
        }
        return true;
    }

}
