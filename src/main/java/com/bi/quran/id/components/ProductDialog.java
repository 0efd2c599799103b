/*
 * Shows a title-less dialog that lists products through ProductAdapter in a ListView. Callers
 * react to a choice by passing a listener to productClick after construction.
 */
package com.bi.quran.id.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bi.quran.id.R;
import com.bi.quran.id.adapters.ProductAdapter;
import com.bi.quran.id.models.Product;

import java.util.List;

public class ProductDialog extends Dialog {

    private ListView lvProducts;

    public ProductDialog(Context context, int theme, List<Product> products) {
        super(context, theme);
        // The window feature must be requested before setContentView, which initDialog calls next.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog(products);
    }

    private void initDialog(List<Product> products) {
        setContentView(R.layout.product_dialog);

        ProductAdapter productAdapter = new ProductAdapter(getContext(), R.layout.product_item, products);
        lvProducts = (ListView) findViewById(R.id.lvProductButtons);
        lvProducts.setAdapter(productAdapter);
    }

    /**
     * lvProducts is assigned in the constructor, so this can be called any time after creation; a
     * new listener replaces the previous one.
     */
    public void productClick(AdapterView.OnItemClickListener o) {
        lvProducts.setOnItemClickListener(o);
    }
}
