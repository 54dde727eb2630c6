/*
 * Shows the service, privacy and rule agreements one after another in a WebView, then records that
 * the user accepted them. setParams stores the login type and third-party id and puts default
 * service and privacy URLs into the Global singleton. It then asks the INIT endpoint, sending the
 * MD5 of the app's signing certificate, for the real URLs and writes them into Global. initView
 * loads the first non-empty agreement after a one-second delay, and each finished page enables the
 * accept button after another second. Each accept press moves agreementState to the next non-empty
 * agreement. The press after the last one posts UPDATE_AGREEMENT, and on success the dialog saves
 * the accept time and opens LoginDialog or ProtocolsGoogleDialog.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misaza.global.R;
import com.misaza.global.analytics.AnalyticsTracker;
import com.misaza.global.api.ApiPath;
import com.misaza.global.domain.BaseResponse;
import com.misaza.global.domain.SdkConfig;
import com.misaza.global.global.Global;
import com.misaza.global.http.DomainCallback;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.utils.ProtocolUtils;
import com.misaza.global.utils.RequestUtil;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.widget.fancybuttons.DeviceInfoUtil;
import com.misaza.global.widget.fancybuttons.FancyButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户协议
 */
public class ProtocolsDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    private WebView webView;
    private FancyButton refuseButton;
    private FancyButton acceptButton;
    /**
     * Value "ui" leads to LoginDialog after acceptance; any other value starts the third-party
     * login flow.
     */
    private String type;
    /**
     * Row that holds the refuse and accept buttons; adjustLayout removes its padding in portrait.
     */
    private LinearLayout layoutBtn;

    //当前协议的状态: 1 服务协议, 2 隐私协议, 3 规则协议
    private int agreementState = 1;
    //登录的类型
    private int thirdParty;

    /**
     * The popup analytics event is sent when the dialog is constructed, before any agreement page
     * has loaded.
     */
    public ProtocolsDialog(Activity context) {
        super(context);
        AnalyticsTracker.trackPopUserDeal(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_protocols;
    }

    @Override
    public void setParams(Map<String, Object> data) {
        super.setParams(data);
        // "type" is later compared to "ui" in the UPDATE_AGREEMENT success path, and the "K_THIRD"
        // value is passed on to ProtocolsGoogleDialog, so both keys must be present in the params.
        type = (String) data.get("type");
        //登录类型
        thirdParty = (int) data.get("K_THIRD");

        // Fixed service and privacy URLs go into Global first, so there is something to show if
        // INIT fails or answers late; the rule URL is not set here.
        Global.getInstance().setUserAgrUrl("https://www.terms.example/TermofService.html");
        Global.getInstance().setPrivacyAgrUrl("https://www.terms.example/PrivacyPolicy.html");

        // The INIT request runs asynchronously; showAgreement later reads whatever URLs Global
        // holds when its delayed call runs.
        fetchAgreementUrls(getSignMd5());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Height is 1.23 units in both orientations, and only landscape widens the window to 1.55
        // units; for example, a unit width of 400 gives 620 in landscape and 400 in portrait.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横向
                getWindow().setLayout((int) (getUnitWidth() * 1.55), (int) (getUnitHeight() * 1.23));
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //纵向
                getWindow().setLayout(getUnitWidth(), (int) (getUnitHeight() * 1.23));
                break;
        }
    }

    @Override
    protected void initView() {
        refuseButton = (FancyButton) findView(R.id.btn_refuse);
        refuseButton.setOnClickListener(this);
        acceptButton = (FancyButton) findView(R.id.btn_accept);
        acceptButton.setOnClickListener(this);

        // Accept stays disabled with the disabled colour until onPageFinished enables it, so the
        // user cannot accept before a page has loaded.
        acceptButton.setText(getString(R.string.hg_str_agree));
        acceptButton.setEnabled(false);
        acceptButton.setDisabledColor(activity.getResources().getColor(ResUtils.id(activity, R.color.hg_sdk_disable_visual_color)));

        webView = (WebView) findView(R.id.protocol_web_view);

        // JavaScript and a wide viewport with overview mode let the agreement pages render scaled
        // to the dialog width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            // Links inside an agreement open in the same WebView instead of leaving the app; each
            // of these pages also fires onPageFinished and enables accept again.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hiding the loader and enabling accept waits one more second after the page
                // finishes, and the button gets its normal, background and pressed colours.
                new Handler().postDelayed(() -> {
                    hideLoading();
                    acceptButton.setEnabled(true);
                    acceptButton.setNormalColor(activity.getResources().getColor(ResUtils.id(activity, R.color.hg_sdk_main_visual_color_normal)));
                    acceptButton.setBackgroundColor(activity.getResources().getColor(ResUtils.id(activity, R.color.hg_sdk_main_visual_color_normal)));
                    acceptButton.setPressedColor(activity.getResources().getColor(ResUtils.id(activity, R.color.hg_sdk_main_visual_color_pressed)));
                }, 1000);
            }
        });

        showLoading();

        // The first agreement loads one second after the views are set up, which also gives the
        // INIT request time to replace the default URLs.
        new Handler().postDelayed(this::showAgreement, 1000);

        layoutBtn = (LinearLayout) findView(R.id.layout_btn);
    }

    @Override
    protected void adjustLayout() {
        super.adjustLayout();
        // Landscape default is 1.55 by 1.23 units; portrait keeps the 1.23 height but narrows the
        // width to one unit.
        int w = (int) (getUnitWidth() * 1.55);
        int h = (int) (getUnitHeight() * 1.23);

        int orientation = DeviceInfoUtil.getOrientation(activity);
        //当前为竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            w = getUnitWidth();
            layoutBtn.setPadding(0, 0, 0, 0);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;

        findView(R.id.layout_root).setLayoutParams(params);
    }

    @Override
    public void setContentView(View view) {
        // The window is stretched to fill the screen, and adjustLayout then centres layout_root
        // inside it at the computed size.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;

        getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        // Refusing is tracked as "0" and opens a prompt; continue only closes the prompt, and exit
        // calls exitApp.
        if (v == refuseButton) {
            //拒绝
            AnalyticsTracker.trackUserDealResult(activity, "0");
            CustomDialog dialog = new CustomDialog(activity);
            dialog.hideTitle()
                    .setMessage(getString(R.string.hg_str_protocol_refuse_prompt))
                    .setNegativeButton(getString(R.string.hg_str_protocol_continue), null)
                    .setPositiveButton(getString(R.string.hg_str_protocol_exit), this::exitApp)
                    .show();
        } else if (v == acceptButton) {
            //同意
            if (DeviceInfoUtil.isFastClick(2)) {
                // A rapid repeated press, as reported by DeviceInfoUtil.isFastClick(2), is ignored
                // so that one tap cannot skip an agreement or send two requests.
                return;
            }

            // From the service agreement, go to the privacy agreement or, if its URL is empty, to
            // the rule agreement; each step shows the loader, and its onPageFinished enables
            // accept again.
            if (agreementState == 1) {
                //去隐私协议

                if (!TextUtils.isEmpty(Global.getInstance().getPrivacyAgrUrl())) {
                    agreementState = 2;
                    showLoading();
                    loadUrl(Global.getInstance().getPrivacyAgrUrl());
                    return;
                } else {
                    if (!TextUtils.isEmpty(Global.getInstance().getRuleAgrUrl())) {
                        agreementState = 3;
                        showLoading();
                        loadUrl(Global.getInstance().getRuleAgrUrl());
                        return;
                    }
                }
            } else if (agreementState == 2) {
                // From the privacy agreement only the rule agreement can follow; state 3, or any
                // step with no next URL, falls through to the final acceptance below.
                if (!TextUtils.isEmpty(Global.getInstance().getRuleAgrUrl())) {
                    agreementState = 3;
                    showLoading();
                    loadUrl(Global.getInstance().getRuleAgrUrl());

                    return;
                }
            }

            // Reached only after the last available agreement has been accepted, and tracked as
            // "1".
            AnalyticsTracker.trackUserDealResult(activity, "1");

            // This dialog is passed as the cancel listener, so cancelling the loading dialog runs
            // onCancel, which cancels the request and closes the dialog.
            showLoadingDialog(null, true, this);

            Map<String, Object> data = new HashMap<>();
            // The acceptance request carries no parameters.
            RequestUtil.request(activity, ApiPath.ApiAction.UPDATE_AGREEMENT.getPath(), data, new DomainCallback<BaseResponse>() {

                @Override
                public BaseResponse createModel() {
                    return new BaseResponse();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // agreementState is unchanged on failure, so pressing accept again resends the
                    // same request.
                    hideLoading();
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(BaseResponse response, boolean fromCache) {
                    hideLoading();
                    // The accept time is saved as formatted local text, for example "2024年01月05日
                    // 09:30:00" style, and not as a timestamp number.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    ProtocolUtils.saveAgreeTime(activity, "" + sdf.format(curDate));
                    // A "ui" type opens LoginDialog with this dialog's params; any other type
                    // opens ProtocolsGoogleDialog as an overlay with the stored third-party id.
                    if (type.equals("ui")) {
                        DialogManager.showDialog(activity, LoginDialog.class, getParams());
                    } else {
                        // 跳转谷歌用户协议流程
                        DialogManager.showDialogWithParams(activity, ProtocolsGoogleDialog.class,
                                DialogManager.newParams().put("key_overlay", true)
                                .put("K_THIRD", thirdParty),
                                true);
                    }
                }
            });
        }
    }

    /**
     * 不同意 弹框中选择退出
     */
    private void exitApp(DialogInterface dialogInterface, int i) {
        // Finishing the activity and then calling System.exit ends the whole process, not just
        // this dialog.
        activity.finish();
        System.exit(0);
    }

    /**
     * Left empty so that the back key cannot close the dialog; the user must accept or refuse.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels the activity's pending requests, including UPDATE_AGREEMENT, before closing the
        // dialog.
        RequestUtil.cancelRequest(activity, true);
        close();
    }

    /**
     * 链接到某个协议
     *
     * @param url 地址
     */
    private void loadUrl(String url) {
        // webView is null until initView has run.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 展示协议
     */
    private void showAgreement() {
        // Starts at the first agreement whose URL in Global is non-empty and sets agreementState
        // to match; if all three are empty, nothing loads and accept stays disabled.
        if (!TextUtils.isEmpty(Global.getInstance().getUserAgrUrl())) {
            agreementState = 1;
            loadUrl(Global.getInstance().getUserAgrUrl());
            return;
        } else {
            if (!TextUtils.isEmpty(Global.getInstance().getPrivacyAgrUrl())) {
                agreementState = 2;
                loadUrl(Global.getInstance().getPrivacyAgrUrl());
                return;
            } else {
                if (!TextUtils.isEmpty(Global.getInstance().getRuleAgrUrl())) {
                    agreementState = 3;
                    loadUrl(Global.getInstance().getRuleAgrUrl());
                    return;
                }
            }
        }
    }

    /**
     * Failures are ignored, so the default URLs from setParams stay in effect; a success
     * overwrites all three URLs.
     */
    private void fetchAgreementUrls(String signMd5) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("smd5", signMd5);

            RequestUtil.request(activity, ApiPath.ApiAction.INIT.getPath(), params, new DomainCallback<SdkConfig>() {
                @Override
                public SdkConfig createModel() {
                    return new SdkConfig();
                }

                @Override
                public void onFailure(int code, String msg) {
                }

                @Override
                public void onSuccess(SdkConfig sdkConfig, boolean fromCache) {
                    // A null config keeps the URLs already in Global.
                    if (sdkConfig == null) {
                        return;
                    }

                    // An empty value written here makes showAgreement and the accept steps skip
                    // that agreement.
                    Global.getInstance().setUserAgrUrl(sdkConfig.getUserAgrUrl());
                    Global.getInstance().setPrivacyAgrUrl(sdkConfig.getPrivacyAgrUrl());
                    Global.getInstance().setRuleAgrUrl(sdkConfig.getRuleAgrUrl());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the hex MD5 of the first signing certificate, or an empty string if the package
     * lookup fails.
     */
    public String getSignMd5() {
        String signMd5 = "";
        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is hashed, even if the package has several.
            Signature sign = signatures[0];
            signMd5 = ProtocolsDialog.md5Hex(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signMd5;
    }

    /**
     * Builds lowercase hex two characters per digest byte, so an MD5 gives 32 characters; if MD5
     * is unavailable, it returns an empty string.
     */
    public static String md5Hex(byte[] data) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            byte[] md5Bytes = md5.digest();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Integer.toHexString drops leading zeros, so a byte 0x0A gives "a" and is padded
                // to "0a".
                if (Integer.toHexString(0xFF & md5Bytes[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & md5Bytes[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & md5Bytes[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
