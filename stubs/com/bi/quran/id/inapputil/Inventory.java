// Stand-in for Google Play billing, which cannot be had here: it answers unpaid. Only a test's own
// call to IabHelper.payNextPurchase makes the next purchase of a product paid.
package com.bi.quran.id.inapputil;

import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    /**
     * The owned, unconsumed purchase of this product, or null.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
