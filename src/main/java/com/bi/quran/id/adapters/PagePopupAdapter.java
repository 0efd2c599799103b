/*
 * Lists mushaf pages, each row showing the page's number as text. Rows reuse a recycled view when
 * one is given and otherwise inflate the layout passed to the constructor, which must contain a
 * TextView with the id item_tv.
 */
package com.bi.quran.id.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bi.quran.id.R;
import com.bi.quran.id.models.PageModel;

import java.util.List;

public class PagePopupAdapter extends ArrayAdapter<PageModel.Page> {

    private int resource;

    public PagePopupAdapter(Context context, int resource, List<PageModel.Page> pages) {
        super(context, resource, pages);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, null);
        }
        ((TextView) convertView.findViewById(R.id.item_tv)).setText("" + getItem(position).getIndex());
        return convertView;
    }
}
