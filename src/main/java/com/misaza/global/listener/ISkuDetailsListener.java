package com.misaza.global.listener;

import java.util.List;

/**
 * The store's details of the asked goods, each a JSON text, or why there are none.
 */
public interface ISkuDetailsListener {
    void onSuccess(List<String> skuDetails);

    void onFailed(String msg);
}
