package com.bi.quran.id.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bi.quran.id.R;

/**
 * The reading modes, in the order of their numbers: 0 Arabic and translation, 1 Arabic only, 2
 * translation only.
 */
public class ModelAdapter extends ArrayAdapter<String> {

    public ModelAdapter(Context context) {
        super(context, R.layout.simple_list_item, new String[]{
                context.getString(R.string.mode_quran_translate),
                context.getString(R.string.mode_quran),
                context.getString(R.string.mode_translate)});
    }
}
