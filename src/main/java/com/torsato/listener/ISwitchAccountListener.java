package com.torsato.listener;

import com.torsato.bean.UserInfo;

/**
 * The end of a switch of account.
 */
public interface ISwitchAccountListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg);

    void onCancel();
}
