package com.misaza.global.ui.layout.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pay center's layouts on each activity, as a stack: the top one is on screen and gets back
 * presses and the activity's calls.
 */
public class LayoutManager {
    private static final Map<Activity, List<BaseLayout>> stacks = new WeakHashMap<>();

    /** Parameters of a layout, chained. */
    public static class Params<K, V> {
        final Map<K, V> map = new LinkedHashMap<>();

        public Params<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }
    }

    /** Parameters that a layout passes on to the next. */
    public static class Extras<K, V> extends Params<K, V> {
        @Override
        public Extras<K, V> put(K key, V value) {
            super.put(key, value);
            return this;
        }
    }

    public static Params<String, Object> newParams() {
        return new Params<>();
    }

    public static Extras<String, Object> newExtras() {
        return new Extras<>();
    }

    private static List<BaseLayout> stack(Activity activity) {
        List<BaseLayout> stack = stacks.get(activity);
        if (stack == null) {
            stack = new ArrayList<>();
            stacks.put(activity, stack);
        }
        return stack;
    }

    public static BaseLayout show(Activity activity, Class<?> layoutClass, Params<String, Object> params) {
        return show(activity, layoutClass, params, false);
    }

    /**
     * Shows the layout on top.
     *
     * @param closeCurrent whether the layout on screen goes, instead of staying under the new one
     */
    public static BaseLayout show(Activity activity, Class<?> layoutClass, Params<String, Object> params, boolean closeCurrent) {
        try {
            List<BaseLayout> stack = stack(activity);
            if (closeCurrent && !stack.isEmpty()) {
                stack.remove(stack.size() - 1).release();
            }
            BaseLayout layout = (BaseLayout) layoutClass.getConstructor(Activity.class).newInstance(activity);
            stack.add(layout);
            layout.initData(params == null ? newParams().map : params.map);
            layout.show();
            return layout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static BaseLayout top(Activity activity) {
        List<BaseLayout> stack = stacks.get(activity);
        return stack == null || stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Closes every layout and the activity. */
    public static void dismissAll(Activity activity) {
        onDestroy(activity);
        activity.finish();
    }

    /** True when the top layout took the back press. */
    public static boolean onBackPressed(Activity activity) {
        BaseLayout layout = top(activity);
        return layout != null && layout.onBackPressed();
    }

    public static void onResume(Activity activity) {
        BaseLayout layout = top(activity);
        if (layout != null) {
            layout.onResume();
        }
    }

    public static void onPause(Activity activity) {
        BaseLayout layout = top(activity);
        if (layout != null) {
            layout.onPause();
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BaseLayout layout = top(activity);
        if (layout != null) {
            layout.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onDestroy(Activity activity) {
        List<BaseLayout> stack = stacks.remove(activity);
        if (stack != null) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                stack.get(i).release();
            }
        }
    }
}
