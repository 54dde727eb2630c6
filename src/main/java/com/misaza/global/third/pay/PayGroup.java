/*
 * Filters payment items down to those usable on the current network and folds items that share a
 * parent pay type into one PayGroup. That group stands in the list where the first such item
 * appeared. Items without a parent pass through unchanged, so the result mixes plain PayItems and
 * PayGroups in input order.
 */
package com.misaza.global.third.pay;

import android.content.Context;

import com.misaza.global.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PayGroup extends PayItem {
    private PayItem head;
    private List<PayItem> items;

    public PayGroup(PayItem head, Context context) {
        this.payType = head.payType.getParent();
        this.items = new ArrayList<>(1);
        this.items.add(head);
    }

    /**
     * Null input gives an empty list. Example: for available items A (parent P), B (no parent) and
     * C (parent P), the result is [group P holding A and C, B].
     */
    public static List<PayItem> group(PayItem[] suffixPayItems, Context context) {
        final int networkType = NetworkUtils.getNetworkType(context);
        List<PayItem> items = new ArrayList<>();
        if(suffixPayItems != null) {
            List<PayGroup> groups = new ArrayList<>();
            for(PayItem item : suffixPayItems) {
                if(item.isAvailable(networkType)) {
                    PayType payType = item.payType.getParent();
                    if(payType != null) {
                        PayGroup group = null;
                        // A linear search over the groups built so far; enum constants are
                        // compared by identity, so == is enough.
                        for(PayGroup pg : groups) {
                            if(pg.payType == payType) {
                                group = pg;
                                break;
                            }
                        }
                        if(group == null) {
                            group = new PayGroup(item, context);
                            groups.add(group);
                            items.add(group);
                        } else {
                            group.addItem(item);
                        }
                    } else {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    private void addItem(PayItem item) {
        this.items.add(item);
    }

    @Override
    public PayItem getSelf() {
        return this.head == null ? null : this.head.getSelf();
    }

    @Override
    public PayType getPayType() {
        return this.head == null ? payType : this.head.getPayType();
    }

    public List<PayItem> getItems() {
        return items;
    }
}
