/*
 * Binds products to rows whose whole view is a TextView holding the product title. Rows reuse a
 * recycled view when one is given and otherwise inflate the layout passed to the constructor.
 */
package com.bi.quran.id.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bi.quran.id.models.Product;

import java.util.List;

/**
 * Shows each product's title, in the order of the list given.
 */
public class ProductAdapter extends ArrayAdapter<Product> {

    private int resource;

    public ProductAdapter(Context context, int resource, List<Product> products) {
        super(context, resource, products);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, null);
        }
        ((TextView) convertView).setText(getItem(position).getTitle());
        return convertView;
    }
}
