/*
 * An ad screen that can hold a finished login. The starter passes key_callback 0 and a UserInfo in
 * key_content, and the login reaches LoginManager only when the screen is destroyed. While it is
 * resumed, SdkManager reports an ad on screen, and key_show_close and key_show_back decide whether
 * a button or back can close it.
 */
package com.torsato.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torsato.bean.UserInfo;
import com.torsato.bury.SdkManager;
import com.torsato.listener.LoginManager;

/**
 * The channel's ad screen. While it is on screen a finished login waits here ("key_content",
 * for callback 0, the login callback) and is handed on when the ad closes.
 */
public class AdActivity extends Activity {
    public static final int CALLBACK_LOGIN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        if (getIntent().getBooleanExtra("key_show_close", true)) {
            Button close = new Button(this);
            close.setText(android.R.string.cancel);
            close.setOnClickListener(v -> finish());
            root.addView(close);
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().setAdShowing(true);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless key_show_back is true; its default is false, unlike
        // key_show_close, which defaults to true.
        if (getIntent().getBooleanExtra("key_show_back", false)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().setAdShowing(false);
        // The ad flag is cleared before the login is handed on; a missing key_callback reads as -1
        // and hands nothing on.
        if (getIntent().getIntExtra("key_callback", -1) == CALLBACK_LOGIN
                && getIntent().getSerializableExtra("key_content") instanceof UserInfo) {
            LoginManager.getInstance().onLoginSuccess((UserInfo) getIntent().getSerializableExtra("key_content"));
        }
    }
}
