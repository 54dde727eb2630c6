package com.misaza.global.ui.layout.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.misaza.global.OrderInfo;
import com.misaza.global.global.Global;

import java.util.Map;

/**
 * One screen of the pay center on HgActivity. LayoutManager creates it, hands it its parameters
 * (the game's OrderInfo under "data") and shows it: its layout becomes the activity's content,
 * initView finds the views and showAfter starts its work. Its result goes to the game through
 * Global, which ends the pay center.
 */
public abstract class BaseLayout {
    protected final Activity context;
    protected OrderInfo orderInfo;
    private Map<String, Object> params;
    private ProgressDialog loading;
    private boolean released;

    public BaseLayout(Activity context) {
        this.context = context;
    }

    /** The layout resource, or 0 for a screen with no view of its own. */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected int getThemeId() {
        return 0;
    }

    protected void releaseResources() {
    }

    public void initData(Map<String, Object> params) {
        this.params = params;
        orderInfo = (OrderInfo) params.get("data");
    }

    void show() {
        if (getThemeId() != 0) {
            context.setTheme(getThemeId());
        }
        if (getLayoutId() != 0) {
            context.setContentView(getLayoutId());
        }
        initView();
        showAfter();
    }

    public void showAfter() {
    }

    public Object getParam(String key) {
        return params == null ? null : params.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T def) {
        Object value = getParam(key);
        return value == null ? def : (T) value;
    }

    public LayoutManager.Params<String, Object> newParams() {
        return LayoutManager.newParams();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public View findView(int id) {
        return context.findViewById(id);
    }

    public int getViewId(View view) {
        return view.getId();
    }

    public void setTitle(CharSequence title) {
        context.setTitle(title);
    }

    public void startLayout(Class<?> layoutClass, LayoutManager.Params<String, Object> params, boolean closeCurrent) {
        params.put("data", orderInfo);
        LayoutManager.show(context, layoutClass, params, closeCurrent);
    }

    public void showLoading() {
        dismissLoading();
        if (released || context.isFinishing()) {
            return;
        }
        loading = new ProgressDialog(context);
        loading.setCancelable(false);
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void showError(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** The payment's result to the game (0 success, -1 cancel, -2 failure); the pay center ends. */
    public void notifyResult(int code, String msg) {
        Global.getInstance().noticePayResult(code, msg);
        LayoutManager.dismissAll(context);
    }

    public void notifyPaySuccess(String productName, double price, String currency) {
        Global.getInstance().noticePaySuccess(productName, price, currency);
        LayoutManager.dismissAll(context);
    }

    /** Back cancels the payment; a layout that returns false lets the activity close. */
    public boolean onBackPressed() {
        notifyResult(-1, null);
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void release() {
        if (!released) {
            released = true;
            dismissLoading();
            releaseResources();
        }
    }
}
