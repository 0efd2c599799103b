// Stand-in for Google Play billing, which cannot be had here: it answers unpaid. Only a test's own
// call to IabHelper.payNextPurchase makes the next purchase of a product paid.
package com.bi.quran.id.inapputil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the store says the purchases changed.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.receivedBroadcast();
    }
}
