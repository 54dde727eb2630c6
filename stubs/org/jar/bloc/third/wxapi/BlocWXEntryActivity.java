package org.jar.bloc.third.wxapi;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat entry activity of the bloc SDK, whose WeChat API handles each intent
 * that WeChat sends. Here the hooks keep the entry activity and the intents that it handles.
 */
public class BlocWXEntryActivity extends Activity
{
    public static Activity current;
    public static final List<Intent> handledIntents = new ArrayList<>();

    public static void onCreate(Activity activity)
    {
        current = activity;
        handledIntents.add(activity.getIntent());
    }

    public static void onNewIntent(Activity activity, Intent intent)
    {
        activity.setIntent(intent);
        handledIntents.add(intent);
    }

    public static void onDestroy(Activity activity)
    {
        if (current == activity) {
            current = null;
        }
    }
}
