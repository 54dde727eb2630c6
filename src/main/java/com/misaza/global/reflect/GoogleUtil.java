package com.misaza.global.reflect;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.third.ThirdController;
import com.misaza.global.ui.dialog.QueryTicketDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

import java.util.List;

/**
 * Google Play's store queries through the vendor SDK.
 */
public class GoogleUtil {
    /** How long after init the store is asked for purchases that were paid but not delivered. */
    static final long QUERY_DELAY_MS = 3000;

    public static void startQueryTimer(final Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) {
                queryTicket(activity);
            }
        }, QUERY_DELAY_MS);
    }

    /** When the store holds purchases not yet delivered, tells the player so. */
    public static void queryTicket(Activity activity) {
        Object pending = ThirdController.callVendor(activity, "google.queryPurchases");
        if (pending instanceof List && !((List<?>) pending).isEmpty()) {
            DialogManager.showDialog(activity, QueryTicketDialog.class,
                    DialogManager.newParams().put("key_overlay", true).put("order_status", 0), true);
        }
    }

    @SuppressWarnings("unchecked")
    public static void getSkuDetailsList(Activity activity, List<String> skus, ISkuDetailsListener listener) {
        Object details = ThirdController.callVendor(activity, "google.skuDetails", skus);
        if (details instanceof List) {
            listener.onSuccess((List<String>) details);
        } else {
            listener.onFailed("Google Play billing is not available");
        }
    }
}
