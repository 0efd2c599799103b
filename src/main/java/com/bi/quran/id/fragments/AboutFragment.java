/*
 * Shows an about screen with the app's version, a rate row, a back button, a logo that opens a web
 * page, a donation button and a fixed list of four related apps. onCreateView hides the activity
 * toolbar and inflates the layout. onViewCreated then creates the InAppBilling instance, reads the
 * version name and wires every click handler. A donation goes through a ProductDialog: its item
 * click records the product id on iab and starts the purchase flow on the static
 * InAppBilling.mHelper with RC_REQUEST. The result returns through onActivityResult, which hands
 * it to that helper, and onDestroy disposes the helper and sets the static field to null.
 */
package com.bi.quran.id.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bi.quran.id.R;
import com.bi.quran.id.common.Finals;
import com.bi.quran.id.components.InAppBilling;
import com.bi.quran.id.components.ProductDialog;
import com.bi.quran.id.inapputil.IabBroadcastReceiver;
import com.bi.quran.id.models.Product;
import com.bi.quran.id.models.Products;
import com.bi.quran.id.utils.AppUtils;

import java.util.List;

public class AboutFragment extends ActionBarFragment {

    ListView lvApp;
    TextView tvVersion;
    LinearLayout llRate;
    Button btnDonate;
    ImageView ivBack, ivLogo;
    /**
     * Stays empty if the package lookup fails, so the version label then shows only the version
     * word followed by a space.
     */
    String versionName = "";
    IabBroadcastReceiver mBroadcastReceiver;

    // request code for the purchase flow
    static final int RC_REQUEST = 10001;
    static final String TAG = "InAppBilling";

    /**
     * Created in onViewCreated and passed as the listener to launchPurchaseFlow; it receives the
     * product id of the tapped item before each launch.
     */
    InAppBilling iab;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        setFragmentInflater(inflater);

        // The toolbar is hidden because this screen has its own back and logo views;
        // onHiddenChanged hides it again each time the fragment is shown.
        mainActivity.getToolbar().setVisibility(View.GONE);

        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built before any click handler is wired, so the donation dialog's item click can use it;
        // the string given is the thank-you message for a donation.
        iab = InAppBilling.newInstance(getActivity(), getString(R.string.thank_you_donate));

        // A failed package lookup is swallowed and versionName keeps its empty default.
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        lvApp = (ListView) view.findViewById(R.id.lvApp);
        tvVersion = (TextView) view.findViewById(R.id.tvVersion);
        tvVersion.setText(getString(R.string.version) + " " + versionName);
        llRate = (LinearLayout) view.findViewById(R.id.llRate);
        btnDonate = (Button) view.findViewById(R.id.btnCheck);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivLogo = (ImageView) view.findViewById(R.id.ivLogo);

        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this app's own package.
                goRate(getActivity().getPackageName());
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.backToQuran();
            }
        });

        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example/"));

                startActivity(i);
            }
        });

        btnDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The donation product list is rebuilt on each tap and is final so the item
                // listener below can index it by the tapped position.
                final List<Product> listProduct = Products.newInstance(Products.Type.DONATE, getContext());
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

                        // The tapped position indexes listProduct directly, so the dialog must
                        // show its rows in that list's order.
                        String productId = listProduct.get(position).getId();
                        // The product id is recorded on iab before the flow starts; any exception,
                        // including one from a null helper, is swallowed and the tap has no
                        // effect.
                        try {
                            iab.setSKU(productId);
                            InAppBilling.mHelper.launchPurchaseFlow(getActivity(), productId,
                                    RC_REQUEST, iab);
                        } catch (Exception e) {
                            // Do nothing.
                        }
                    }
                });

                dialog.show();
            }
        });

        lvApp.setAdapter(new AppAdapter());

        // Positions follow the order of AppAdapter's arrays: 0, 1 and 3 open store pages through
        // goRate, 2 opens a web page, and any other position does nothing.
        lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        goRate("com.bi.masjeed");
                        break;
                    case 1:
                        goRate("com.bi.learnquran");
                        break;
                    case 2:
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://webapp.example/"));
                        startActivity(i);
                        break;
                    case 3:
                        goRate("com.bi.doainquran");
                        break;
                }
            }
        });
    }

    /**
     * Serves the fixed list of related apps from four parallel arrays indexed by row position;
     * getCount uses nameApp's length, so all four arrays must keep the same length and order.
     * getItem and getItemId return placeholders, so callers work from the position, as the click
     * listener does.
     */
    class AppAdapter extends BaseAdapter {

        String[] nameApp = {"Masjeed", "Learn Quran", "Quran Prize", "Dua In Quran"};
        String[] appType = {"Android App", "Android App", "Web App", "Android App"};
        int[] iconApp = {R.drawable.img_masjeed, R.drawable.img_learnquran, R.drawable.img_quranprize, R.drawable.img_duainquran};
        String[] appDesc = {"Mosque Social Network","Learn to read Quran from zero to hero","Appraisal or assessment on mastering Quran","Collection of dua from the Holy Quran"};

        @Override
        public int getCount() {
            return nameApp.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when one is given; otherwise inflates a new one with the
            // fragment's stored inflater and no parent.
            if (convertView == null) {
                convertView = getFragmentInflater().inflate(R.layout.app_list_item, null);
            }

            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            TextView tvAppType = (TextView) convertView.findViewById(R.id.tvAppType);
            TextView tvDescription = (TextView)convertView.findViewById(R.id.tvDescription);
            ImageView ivApp = (ImageView) convertView.findViewById(R.id.imgApp);
            ivApp.setImageResource(iconApp[position]);
            tvName.setText(nameApp[position]);
            tvAppType.setText(appType[position]);
            tvDescription.setText(appDesc[position]);

            return convertView;
        }
    }

    /**
     * Tries the market scheme with a language hint first; if no activity handles it, the catch
     * opens the store's web address for the same package instead. NO_HISTORY keeps the store
     * activity out of the history once it is left, and NEW_DOCUMENT with MULTIPLE_TASK start it in
     * a separate task.
     */
    private void goRate(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName + "&hl=in");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show and hide do not run onCreateView again, so the toolbar is
        // hidden here on each return.
        if (!hidden) {
            Log.d("show", "About");
            mainActivity.getToolbar().setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Results are forwarded only while the static helper exists; once onDestroy has cleared
        // it, the result is just logged.
        if (InAppBilling.mHelper != null) {
            // Pass on the activity result to the helper for handling
            try {
                // handleActivityResult returns false for results it does not own, and those go to
                // the default handling; exceptions from the helper are swallowed.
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
        // InAppBilling.mHelper, not just this fragment.
        if (InAppBilling.mHelper != null) {
            InAppBilling.mHelper.dispose();
            InAppBilling.mHelper = null;
        }
    }
}
