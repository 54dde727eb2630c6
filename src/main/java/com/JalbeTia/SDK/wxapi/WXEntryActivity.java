/*
 * Entry activity for the login library's third-party callback: create, new-intent and destroy each
 * run the superclass step, then pass this activity to BlocWXEntryActivity's static handler of the
 * same name.
 */
package com.JalbeTia.SDK.wxapi;

import android.content.Intent;
import android.os.Bundle;

import org.jar.bloc.third.wxapi.BlocWXEntryActivity;

public class WXEntryActivity extends BlocWXEntryActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BlocWXEntryActivity.onCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BlocWXEntryActivity.onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlocWXEntryActivity.onDestroy(this);
    }
}
