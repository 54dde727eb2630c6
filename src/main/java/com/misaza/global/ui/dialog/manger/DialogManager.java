package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.misaza.global.HgActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The SDK's dialogs on each activity, as a stack: a dialog opens on top of the one before, and
 * HgActivity finishes when its last dialog goes (a game's own activity stays).
 */
public class DialogManager {
    private static final Map<Activity, List<BaseDialog>> stacks = new WeakHashMap<>();

    /** Parameters of a dialog, chained. */
    public static class DialogParams<K, V> {
        final Map<K, V> map = new LinkedHashMap<>();

        public DialogParams<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }
    }

    public static DialogParams<String, Object> newParams() {
        return new DialogParams<>();
    }

    private static List<BaseDialog> stack(Activity activity) {
        List<BaseDialog> stack = stacks.get(activity);
        if (stack == null) {
            stack = new ArrayList<>();
            stacks.put(activity, stack);
        }
        return stack;
    }

    public static BaseDialog show(Activity activity, Class<?> dialogClass, DialogParams<String, Object> params) {
        return showDialog(activity, dialogClass, params.map, false);
    }

    public static BaseDialog showDialog(Activity activity, Class<?> dialogClass, DialogParams<String, Object> params) {
        return showDialog(activity, dialogClass, params.map, false);
    }

    public static BaseDialog showDialog(Activity activity, Class<?> dialogClass, DialogParams<String, Object> params, boolean cancelable) {
        return showDialog(activity, dialogClass, params.map, cancelable);
    }

    public static BaseDialog showDialog(Activity activity, Class<?> dialogClass, Map<String, Object> params) {
        return showDialog(activity, dialogClass, params, false);
    }

    /**
     * Opens the dialog on top of the stack.
     *
     * @param cancelable whether back and a touch outside close it
     */
    public static BaseDialog showDialog(Activity activity, Class<?> dialogClass, Map<String, Object> params, boolean cancelable) {
        try {
            BaseDialog dialog = (BaseDialog) dialogClass.getConstructor(Activity.class).newInstance(activity);
            stack(activity).add(dialog);
            dialog.setParams(params == null ? newParams().map : params);
            dialog.setCancelable(cancelable);
            if (stack(activity).contains(dialog) && !activity.isFinishing()) {
                dialog.show();
            }
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static BaseDialog showDialogWithParams(Activity activity, Class<?> dialogClass, DialogParams<String, Object> params, boolean cancelable) {
        return showDialog(activity, dialogClass, params.map, cancelable);
    }

    /** Closes one dialog; the activity finishes when it was the last. */
    public static void close(Activity activity, BaseDialog dialog) {
        List<BaseDialog> stack = stack(activity);
        if (!stack.remove(dialog)) {
            return;
        }
        destroy(dialog);
        if (stack.isEmpty()) {
            finish(activity);
        }
    }

    private static void destroy(BaseDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.onDestroy();
    }

    /** Closes the top dialog, showing the one under it. */
    public static void closeDialog(Activity activity) {
        List<BaseDialog> stack = stack(activity);
        if (!stack.isEmpty()) {
            close(activity, stack.get(stack.size() - 1));
        } else {
            finish(activity);
        }
    }

    public static void goBack(Activity activity) {
        closeDialog(activity);
    }

    /** Closes every dialog and so HgActivity. */
    public static void dismissAll(Activity activity) {
        List<BaseDialog> stack = stack(activity);
        while (!stack.isEmpty()) {
            destroy(stack.remove(stack.size() - 1));
        }
        finish(activity);
    }

    private static void finish(Activity activity) {
        if (activity instanceof HgActivity) {
            activity.finish();
        }
    }

    public static void dismiss(Activity activity) {
        dismissAll(activity);
    }

    /** The dialog on top, or null. */
    public static BaseDialog top(Activity activity) {
        List<BaseDialog> stack = stacks.get(activity);
        return stack == null || stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public static void onResume(Activity activity) {
        BaseDialog dialog = top(activity);
        if (dialog != null) {
            dialog.onResume();
        }
    }

    public static void onPause(Activity activity) {
        BaseDialog dialog = top(activity);
        if (dialog != null) {
            dialog.onPause();
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseDialog dialog : new ArrayList<>(stack(activity))) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (BaseDialog dialog : new ArrayList<>(stack(activity))) {
            dialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (BaseDialog dialog : new ArrayList<>(stack(activity))) {
            dialog.onConfigurationChanged(newConfig);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (BaseDialog dialog : new ArrayList<>(stack(activity))) {
            dialog.onNewIntent(intent);
        }
    }

    /** The activity is going: its dialogs close without finishing it again. */
    public static void onDestroy(Activity activity) {
        List<BaseDialog> stack = stacks.remove(activity);
        if (stack != null) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                destroy(stack.get(i));
            }
        }
    }
}
