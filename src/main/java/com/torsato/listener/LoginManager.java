package com.torsato.listener;

import com.torsato.bean.UserInfo;
import com.torsato.bury.UiUtils;

/**
 * Keeps the game's login callback and finishes each successful login on the main thread.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    ILoginListener callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(ILoginListener callback) {
        this.callback = callback;
    }

    public ILoginListener getCallback() {
        return callback;
    }

    public void onLoginSuccess(UserInfo userInfo) {
        UiUtils.post(new LoginSuccessTask(this, userInfo));
    }
}
