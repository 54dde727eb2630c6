/*
 * Has no layout and builds no views; it only reads the third-party id from "K_THIRD" and hands it
 * to ThirdLoginHelper.loginThirdOrCached.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;

import com.misaza.global.login.ThirdLoginHelper;
import com.misaza.global.ui.dialog.manger.BaseDialog;

import java.util.Map;

/**
 * 谷歌用户协议逻辑流程处理
 */
public class ProtocolsGoogleDialog extends BaseDialog {

    private int thirdParty;

    public ProtocolsGoogleDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setParams(Map<String, Object> data) {
        try {
            super.setParams(data);
            // A missing or non-int "K_THIRD" throws; the exception is printed and swallowed, and
            // no login starts.
            thirdParty = (int) data.get("K_THIRD");
            ThirdLoginHelper.loginThirdOrCached(activity, thirdParty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
    }

}
