/*
 * Wraps IabHelper so one chosen product is bought and then consumed at once, making it available
 * to buy again. newInstance stores the activity and thank-you message in static fields and starts
 * asynchronous setup; on success a receiver for purchase-update broadcasts is registered, and each
 * broadcast queries the inventory. Both a finished purchase and a successful inventory query pass
 * a purchase of the current SKU to consumeAsync. The activity, message, SKU and helper are static,
 * so a later newInstance or setSKU replaces them for every instance.
 */
package com.bi.quran.id.components;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.bi.quran.id.R;
import com.bi.quran.id.inapputil.IabBroadcastReceiver;
import com.bi.quran.id.inapputil.IabHelper;
import com.bi.quran.id.inapputil.IabResult;
import com.bi.quran.id.inapputil.Inventory;
import com.bi.quran.id.inapputil.Purchase;

public class InAppBilling implements
        IabBroadcastReceiver.IabBroadcastListener,
        IabHelper.QueryInventoryFinishedListener,
        IabHelper.OnIabPurchaseFinishedListener,
        IabHelper.OnConsumeFinishedListener {

    private static final String TAG = "InAppBilling";

    private static Activity mActivity;
    private static String mMessage;

    static final int RC_REQUEST = 10001;
    /**
     * Starts empty, so no purchase matches until setSKU is called.
     */
    private static String SKU = "";
    private IabBroadcastReceiver mBroadcastReceiver;
    public static IabHelper mHelper;

    private InAppBilling() {
        initInAppBilling();
    }

    public static InAppBilling newInstance(Activity myActivity, String myMessage) {
        mActivity = myActivity;
        mMessage = myMessage;
        return new InAppBilling();
    }

    public void setSKU(String SKU) {
        InAppBilling.SKU = SKU;
    }

    private void initInAppBilling() {
        Log.d(TAG, "Creating IAB helper.");
        // The license key comes from string resources, and the helper is created before setup is
        // started below.
        mHelper = new IabHelper(mActivity, mActivity.getString(R.string.in_app_key));
        mHelper.enableDebugLogging(true);

        Log.d(TAG, "Starting setup.");
        IabHelper.OnIabSetupFinishedListener mSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // mHelper is public and static, so it is checked again before it is used from an
                // asynchronous callback.
                if (mHelper == null) return;

                mBroadcastReceiver = new IabBroadcastReceiver(InAppBilling.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // Registered only after setup succeeds, so broadcasts cannot trigger an inventory
                // query on a helper that is not ready.
                mActivity.registerReceiver(mBroadcastReceiver, broadcastFilter);
            }
        };

        mHelper.startSetup(mSetupFinishedListener);
    }

    private void complain(String message) {
        Log.e(TAG, "Error InApp : " + message);
        alert("Error: " + message);
    }

    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    @Override
    public void receivedBroadcast() {
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        mHelper.queryInventoryAsync(this);
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d(TAG, "Product finished: " + result + ", purchase: " + purchase);

        if (mHelper == null) return;

        // Failed or cancelled purchases return silently, without the alert dialog used for setup
        // and inventory errors.
        if (result.isFailure()) {
            return;
        }

        // Only the current SKU is thanked and consumed; purchases of other products are logged but
        // left untouched.
        if (purchase.getSku().equals(SKU)) {
            alert(mMessage);
            mHelper.consumeAsync(purchase, this);
        }

        Log.d(TAG, "Product successful.");
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        Log.d(TAG, "Query inventory finished.");

        if (mHelper == null) return;

        if (result.isFailure()) {
            complain("Inventory Error");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // A purchase still owned from an earlier session is consumed here, so the product can be
        // bought again.
        Purchase purchase = inv.getPurchase(SKU);
        if (purchase != null) {
            mHelper.consumeAsync(purchase, this);
        }
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        // Each failed consume starts another consume attempt with this as listener; any exception
        // thrown while starting it is dropped.
        if (!result.isSuccess()) {
            // retry consuming the purchase
            try {
                mHelper.consumeAsync(purchase, this);
            } catch (Exception ignored) {

            }
        }
    }
}
