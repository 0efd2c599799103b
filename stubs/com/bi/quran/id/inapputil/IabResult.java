// Stand-in for Google Play billing, which cannot be had here: it answers unpaid. Only a test's own
// call to IabHelper.payNextPurchase makes the next purchase of a product paid.
package com.bi.quran.id.inapputil;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
