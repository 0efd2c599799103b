/*
 * Shows the alms screen, with a button that opens a dialog of alms products to buy and a button
 * that opens the profile activity. Each time the view is created or the fragment is shown again,
 * it sets up the toolbar with a back arrow. It also starts a background thread that sends a HEAD
 * request to an ad endpoint and, on HTTP 200, opens the ad activity. A purchase records the chosen
 * product id on iab and starts the flow on the static InAppBilling.mHelper with RC_PAYMENT.
 * onActivityResult forwards the result to that helper, and onDestroy disposes the helper and sets
 * it to null.
 */
package com.bi.quran.id.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.bi.quran.id.R;
import com.bi.quran.id.activities.ActivityProfile;
import com.bi.quran.id.activities.AlmsAd;
import com.bi.quran.id.activities.MainActivity;
import com.bi.quran.id.common.DrawableUtil;
import com.bi.quran.id.common.Finals;
import com.bi.quran.id.components.InAppBilling;
import com.bi.quran.id.components.ProductDialog;
import com.bi.quran.id.inapputil.IabBroadcastReceiver;
import com.bi.quran.id.models.Product;
import com.bi.quran.id.models.Products;
import com.bi.quran.id.utils.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AlmsFragment extends ActionBarFragment {

    Button btnAlms, btnProfile;
    // request code for the purchase flow
    static final int RC_PAYMENT = 10001;
    static final String TAG = "AlmsFragment";
    IabBroadcastReceiver mBroadcastReceiver;

    InAppBilling iab;

    public static AlmsFragment newInstance() {
        return new AlmsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        setFragmentInflater(inflater);

        // Toolbar setup and the ad check run in onCreateView, before the view exists;
        // onHiddenChanged repeats both when the fragment is shown again.
        initToolbar();
        showAlmsAd();

        return inflater.inflate(R.layout.fragment_alms, container, false);
    }

    private void initToolbar() {
        // The toolbar is made visible again because other screens may hide it; the back arrow
        // returns to the Quran screen.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        mainActivity.getToolbar().setTitle(R.string.sedekah_menu);
        mainActivity.getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
        mainActivity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.backToQuran();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before the click handlers are wired; the string given is the thank-you message
        // for alms.
        iab = InAppBilling.newInstance(getActivity(), getString(R.string.thank_you_alms));

        btnAlms = (Button) view.findViewById(R.id.btnAlms);
        DrawableUtil.createBgSelector(btnAlms,
                AppUtils.getColorRes(R.color.primary));
        btnAlms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The alms product list is rebuilt on each tap and is final so the item listener
                // can index it by the tapped position.
                final List<Product> listProduct = Products.newInstance(Products.Type.ALMS, getContext());
                ProductDialog dialog;

                // Any theme state other than light gets the dark dialog style.
                if (AppUtils.getThemeState() == Finals.THEME_LIGHT) {
                    dialog = new ProductDialog(getActivity(), R.style.AppCompatAlertDialogLight, listProduct);
                } else {
                    dialog = new ProductDialog(getActivity(), R.style.AppCompatAlertDialogDark, listProduct);
                }
                dialog.productClick(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The tapped position indexes listProduct directly; the product id is set
                        // on iab before the flow starts, and any exception, including one from a
                        // null helper, is swallowed.
                        String productId = listProduct.get(position).getId();
                        try {
                            iab.setSKU(productId);
                            InAppBilling.mHelper.launchPurchaseFlow(getActivity(), productId,
                                    RC_PAYMENT, iab);
                        } catch (Exception e) {
                            // Do nothing.
                        }
                    }
                });

                dialog.show();
            }
        });

        btnProfile = (Button) view.findViewById(R.id.btnProfile);
        DrawableUtil.createBgSelector(btnProfile,
                AppUtils.getColorRes(R.color.primary));
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profile = new Intent(mainActivity.getApplicationContext(), ActivityProfile.class);
                startActivity(profile);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here super is called only when the helper declines the result, and nothing is forwarded
        // while the static helper is null.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (InAppBilling.mHelper != null) {
            // Pass on the activity result to the helper for handling
            try {
                if (!InAppBilling.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    // not handled by the billing helper
                    super.onActivityResult(requestCode, resultCode, data);
                }
                else {
                    Log.d(TAG, "onActivityResult handled by IABUtil.");
                }

            } catch (Exception e) {
                // Do nothing.
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when a receiver has been set.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }

        Log.d(TAG, "Destroying In App Helper.");
        // mHelper is static, so disposing it and setting it to null affects every user of
        // InAppBilling.mHelper.
        if (InAppBilling.mHelper != null) {
            InAppBilling.mHelper.dispose();
            InAppBilling.mHelper = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Toolbar setup and the ad check run before super on each re-show, so every return to this
        // screen sends a new ad request.
        if (!hidden) {
            initToolbar();
            showAlmsAd();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Copies mainActivity into a final local so the thread uses the activity reference held at the
     * moment of the call; each call starts its own thread.
     */
    public void showAlmsAd() {
        final MainActivity mainActivity = this.mainActivity;

        // checks in the background whether an ad is available and shows it
        new Thread() {
            @Override
            public void run() {
                try {
                    // setFollowRedirects is a static switch, so it applies to every
                    // HttpURLConnection made afterwards in the process. With redirects off, a
                    // redirect reply is not 200 and opens no ad.
                    HttpURLConnection.setFollowRedirects(false);
                    HttpURLConnection con = (HttpURLConnection) new URL(
                            "http://api.ads-host.example/ad.php")
                            .openConnection();
                    // HEAD asks only for the status line and headers; the same address is handed
                    // to the ad activity in the alms_image extra.
                    con.setRequestMethod("HEAD");
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Intent ad = new Intent(mainActivity, AlmsAd.class);

                        ad.putExtra("alms_image","http://api.ads-host.example/ad.php");

                        // Started from the background thread through the fragment; any exception,
                        // from the connection or from the fragment no longer being attached, is
                        // swallowed.
                        startActivity(ad);
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }.start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns to the Quran screen, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            getMainActivity().backToQuran();
        }
        return super.onOptionsItemSelected(item);
    }
}
