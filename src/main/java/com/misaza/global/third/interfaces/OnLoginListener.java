/*
 * Callbacks that end a third-party login; each names the channel, so one listener can serve
 * several channels.
 */
package com.misaza.global.third.interfaces;

import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.domain.LoginResult;

public interface OnLoginListener {
    void onLoginSucceed(ThirdChannel channel, LoginResult loginResult);

    void onLoginFailed(ThirdChannel channel, String msg);

    void onLoginCancel(ThirdChannel channel);
}
