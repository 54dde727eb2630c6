package com.misaza.global.ui.layout;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misaza.global.ui.layout.manager.BaseLayout;

/**
 * MyCard payment: the order's page in a WebView. Reaching the guard page ends the payment as
 * paid, the failed page as failed.
 */
public class PayWebLayout extends BaseLayout {
    private WebView webView;

    public PayWebLayout(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        context.setContentView(webView);
    }

    @Override
    public void showAfter() {
        webView.loadUrl(getParam("url", ""));
    }

    /** True when the url ends the payment. */
    public boolean handleUrl(String url) {
        String guard = getParam("url_guard", "");
        String failed = getParam("url_failed", "");
        if (!guard.isEmpty() && url.startsWith(guard)) {
            notifyPaySuccess(getParam("hgOrderNum", ""), getParam("amount", 0d), getParam("currency", ""));
            return true;
        }
        if (!failed.isEmpty() && url.startsWith(failed)) {
            notifyResult(-2, "MyCard payment failed");
            return true;
        }
        return false;
    }

    @Override
    protected void releaseResources() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
