package com.misaza.global.listener;

/**
 * Told when a share's storage permission is refused for good (0).
 */
public interface IPermissionsPromptListener {
    void onResult(int code);
}
