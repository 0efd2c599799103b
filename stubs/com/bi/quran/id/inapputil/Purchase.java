// Stand-in for Google Play billing, which cannot be had here: it answers unpaid. Only a test's own
// call to IabHelper.payNextPurchase makes the next purchase of a product paid.
package com.bi.quran.id.inapputil;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
