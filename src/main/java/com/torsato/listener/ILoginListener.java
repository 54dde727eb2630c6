package com.torsato.listener;

import com.torsato.bean.UserInfo;

/**
 * The end of a login.
 */
public interface ILoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg);

    void onCancel();
}
