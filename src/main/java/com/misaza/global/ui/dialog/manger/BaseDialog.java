/*
 * Subclasses either return a layout id or build a column of text, inputs and buttons in initView
 * with the add helpers, and sizes come from the screen's short side. Params are a map read by key
 * with a default. One loading spinner is held at a time, and a main-thread handler carries delayed
 * work; onDestroy drops both. A cancel by the back key or an outside touch is routed through
 * close.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.text.InputType;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.global.widget.fancybuttons.FancyButton;

import java.util.Map;

/**
 * An SDK dialog on its activity: its layout, parameters, sizes, loading and toasts. DialogManager
 * creates it with the activity, hands it its parameters and shows it; onCreate then puts up the
 * layout, initView finds the views and adjustLayout sizes them.
 */
public abstract class BaseDialog extends Dialog {
    protected final Activity activity;
    /**
     * Main-looper handler for subclasses' delayed work; onDestroy removes all its pending
     * callbacks and messages, so work posted through it does not run after the dialog closes.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Object> params;
    /**
     * At most one spinner at a time; showLoadingDialog dismisses the previous one before making a
     * new one.
     */
    private ProgressDialog loading;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // A cancel goes through close, so DialogManager does the closing here as it does for any
        // other close.
        setOnCancelListener(dialog -> close());
    }

    /** The layout resource; 0 for a dialog that builds its view in initView or has none. */
    protected int getLayoutId() {
        return 0;
    }

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is set, here or in initView's setColumnContent, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets only the content's own background show, such as the white
        // column.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With 0 nothing is inflated, and initView must set the content itself.
        if (getLayoutId() != 0) {
            setContentView(getLayoutInflater().inflate(getLayoutId(), null));
        }
        // initView runs after the content exists so its views can be found; adjustLayout runs last
        // so it sizes the finished window.
        initView();
        adjustLayout();
    }

    /** A plain content for a dialog without a layout: a padded column, set as its view. */
    protected LinearLayout setColumnContent() {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        // 16 dp on each side, which is 32 px on a density 2.0 screen.
        column.setPadding(dp2px(16), dp2px(16), dp2px(16), dp2px(16));
        setContentView(column);
        return column;
    }

    protected TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setPadding(0, dp2px(4), 0, dp2px(4));
        parent.addView(view);
        return view;
    }

    protected EditText addInput(LinearLayout parent, int hintId, boolean password) {
        EditText input = new EditText(activity);
        input.setHint(hintId);
        input.setSingleLine(true);
        if (password) {
            // The text class with the password variation masks the typed characters.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        parent.addView(input);
        return input;
    }

    protected FancyButton addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        FancyButton button = new FancyButton(activity);
        button.setText(text);
        button.setPadding(0, dp2px(10), 0, dp2px(10));
        button.setOnClickListener(listener);
        // Buttons stretch to the column's width, with an 8 dp gap above each.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(8);
        parent.addView(button, lp);
        return button;
    }

    /** Sizes the dialog; by default one unit wide, as tall as its content. */
    protected void adjustLayout() {
        // A WRAP_CONTENT height lets the window follow its content; a subclass overrides this to
        // use getDialogHeight or another size.
        getWindow().setLayout(getUnitWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Object getParam(String key) {
        // A null params map and a missing key both give null.
        return params == null ? null : params.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T def) {
        Object value = getParam(key);
        // A stored null also gives the default. The cast is unchecked, so a param of another type
        // fails only where the caller uses it as T.
        return value == null ? def : (T) value;
    }

    public DialogManager.DialogParams<String, Object> newParams() {
        return DialogManager.newParams();
    }

    public Activity getActivity() {
        return activity;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /** The short side of the screen, less a margin: the width of a dialog. */
    protected int getUnitWidth() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // 0.85 of the short side, so the width is the same in portrait and landscape: on a 1080 x
        // 2340 screen, 1080 * 0.85 = 918 px.
        return (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.85f);
    }

    protected int getUnitHeight() {
        // 0.62 of the unit width: 918 px wide gives (int) 569.16 = 569 px.
        return (int) (getUnitWidth() * 0.62f);
    }

    protected int getDialogWidth() {
        return getUnitWidth();
    }

    protected int getDialogHeight() {
        return getUnitHeight();
    }

    protected int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 2.625 is 7.875
        // + 0.5, which gives 8 rather than 7.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // A spinner with no message that the user cannot cancel.
        showLoadingDialog(null, false, null);
    }

    public void showLoadingDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        hideLoading();
        loading = new ProgressDialog(activity);
        loading.setMessage(msg);
        loading.setCancelable(cancelable);
        loading.setOnCancelListener(onCancel);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /** Closes this dialog through DialogManager. */
    public void close() {
        DialogManager.close(activity, this);
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    /** The dialog has closed. */
    public void onDestroy() {
        // Dismisses any spinner and drops the handler's pending work, so neither outlives the
        // closed dialog.
        hideLoading();
        handler.removeCallbacksAndMessages(null);
    }
}
