package com.misaza.global.ui.dialog;

import com.misaza.global.utils.ConstantUtils;

/**
 * Clears the state of a login flow once its screen has gone.
 */
public class DialogHelper {
    public void onLoginFlowFinished() {
        ConstantUtils.sLoginContext = null;
        ConstantUtils.sIsAutoLogin = false;
        ConstantUtils.sClickedLoginType = 0;
    }
}
