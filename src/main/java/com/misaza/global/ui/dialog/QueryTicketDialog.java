/*
 * Reuses the shared tips layout to show an order reminder whose text depends on order_status. A
 * boxed contact section is added below it, showing the help phone or, failing that, the help
 * email, with an icon that copies it. The close icon and the confirm button both close the dialog
 * through DialogManager, and the cancel button is hidden.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.global.R;
import com.misaza.global.global.Global;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.utils.StringUtils;
import com.misaza.global.widget.fancybuttons.FancyButton;

import java.util.Map;

/**
 * 订单查询
 */
public class QueryTicketDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout closeLayout;
    private FancyButton cancelButton;
    private FancyButton confirmButton;

    private int orderStatus; //订单状态, 决定提示文案

    public QueryTicketDialog(Activity context) {
        super(context);
    }

    @Override
    public void setParams(Map<String, Object> data) {
        super.setParams(data);

        // Read from getParam after super.setParams has stored the map; the value must be an
        // Integer, or the cast fails.
        orderStatus = (int) getParam("order_status");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    /**
     * Both the close icon and confirm close the top dialog through DialogManager; no other view is
     * registered with this listener.
     */
    @Override
    public void onClick(View v) {
        //关闭
        if (v == closeLayout || v == confirmButton) {
            DialogManager.closeDialog(activity);
        }
    }

    @Override
    protected void initView() {
        closeLayout = (LinearLayout) findView(R.id.img_close);
        closeLayout.setOnClickListener(this);

        TextView titleTextView = (TextView) findView(R.id.txt_title);
        titleTextView.setText(getString(R.string.hg_str_reminder));

        //获取内容布局
        LinearLayout contentLayout = (LinearLayout) findView(R.id.layout_content);
        //获取左对齐布局
        View leftTextView = findView(R.id.txt_content_gravity_left_default);
        // The left-aligned default text is hidden and the centred text view is used instead.
        leftTextView.setVisibility(View.GONE);
        //获取居中布局
        TextView centerTextView = (TextView) findView(R.id.txt_content_gravity_center);
        centerTextView.setVisibility(View.VISIBLE);
        // Only status 0 (paid, not yet delivered) and status 1 (paid, asks whether the goods
        // arrived) set text; any other value keeps the layout's default text.
        if (orderStatus == 0) {
            centerTextView.setText(getString(R.string.hg_sdk_order_success_not_deliver_goods));
        } else if (orderStatus==1){
            centerTextView.setText(getString(R.string.hg_sdk_order_success_whether_get_it));
        }

        // The contact box is added as the last child of layout_content, below the message.
        contentLayout.addView(buildContactLayout());

        cancelButton = (FancyButton) findView(R.id.btn_cancel);
        // Only one button is shown, and confirm is relabelled as the "got it" action.
        cancelButton.setVisibility(View.GONE);

        confirmButton = (FancyButton) findView(R.id.btn_confirm);
        confirmButton.setText(getString(R.string.hg_sdk_got_it));
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void adjustLayout() {
        super.adjustLayout();

        // Width is one unit and height 1.077 units; for example, a unit height of 500 gives 538
        // after truncation.
        int w = getUnitWidth();
        int h = (int) (getUnitHeight() * 1.077);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;

        findView(R.id.layout_root).setLayoutParams(params);
    }

    /**
     * The box has a hint line, a 1dp divider, and a row with the contact text and a copy icon.
     */
    private LinearLayout buildContactLayout() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackground(CommonUtils.createRoundDrawable(activity, "#EDEDED", "#F9F9F9", 10));

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the 60px top gap looks different across screen
        // densities, unlike the divider below, which uses dp2px.
        linearLayoutParams.setMargins(10, 60, 10, 10);
        layout.setLayoutParams(linearLayoutParams);

        TextView textView = new TextView(activity);
        textView.setText(getString(R.string.hg_sdk_order_fail_contact_cs));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setPadding(20, 20, 20, 20);
        layout.addView(textView);

        View line = new View(activity);
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1)));
        line.setBackgroundColor(Color.parseColor("#EDEDED"));
        layout.addView(line);

        LinearLayout contactLayout = new LinearLayout(activity);
        contactLayout.setOrientation(LinearLayout.HORIZONTAL);
        contactLayout.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contactLayout.setLayoutParams(params);
        layout.addView(contactLayout);

        TextView contactTextView = new TextView(activity);
        // The phone number is preferred over the email; only one of them is shown.
        if (!StringUtils.isEmpty(Global.getInstance().getHelpTell())) {
            contactTextView.setText(Global.getInstance().getHelpTell());
        } else if (!StringUtils.isEmpty(Global.getInstance().getHelpEmail())) {
            contactTextView.setText(Global.getInstance().getHelpEmail());
        } else {
            // With no phone and no email, the whole box is hidden, although it is still added to
            // the content layout.
            layout.setVisibility(View.GONE);
        }
        contactTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        contactTextView.setTextColor(Color.parseColor("#666666"));
        // Zero width with weight 1 lets the text fill the row and pushes the copy icon to the
        // right edge.
        contactTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        contactLayout.addView(contactTextView);

        ImageView copyImageView = new ImageView(activity);
        copyImageView.setBackgroundResource(ResUtils.id(activity, R.drawable.hg_sdk_icon_copy));
        // The text is read when the icon is tapped, not when the box is built.
        copyImageView.setOnClickListener(view -> onCopyClick(contactTextView, view));
        contactLayout.addView(copyImageView);

        return layout;
    }

    private void onCopyClick(TextView contactTextView, View copyImageView) {
        // Surrounding whitespace is trimmed before the text is copied.
        copyToClipboard(contactTextView.getText().toString().trim());
    }

    private void copyToClipboard(String content) {
        try {
            // Any exception, such as a missing clipboard service, is printed; the success toast
            // appears only after setPrimaryClip returns.
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("hgsdkTxtEmail", content);
            clipboardManager.setPrimaryClip(clipData);
            CommonUtils.showToast(activity, activity.getString(ResUtils.id(activity,R.string.hg_str_copy_success)), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
