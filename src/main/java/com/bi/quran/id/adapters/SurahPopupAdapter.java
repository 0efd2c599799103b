/*
 * Fills the surah picker popup. Each row shows the 1-based surah number and the Latin name, taken
 * from a string array at the same position, in parentheses, followed by the model's name. Row
 * views are reused, but their text views are looked up again on every call.
 */
package com.bi.quran.id.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bi.quran.id.R;
import com.bi.quran.id.models.SurahModel;

import java.util.List;

public class SurahPopupAdapter extends ArrayAdapter<SurahModel.Sura> {

    private String[] surahLatinName;

    public SurahPopupAdapter(Context context, int resource, List<SurahModel.Sura> objects) {
        super(context, resource, objects);

        // Loaded once and indexed by position, so the array must be in the same order as the list
        // and at least as long.
        surahLatinName = getContext().getResources().getStringArray(R.array.surahs_array);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.menu_item_surah, null);
        }

        TextView tvMenu = (TextView) convertView.findViewById(R.id.menu_tv);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.number_tv);

        // Position 0 shows number "1" and text "(<latin name>) <name>"; a position past the
        // array's end would throw.
        tvMenu.setText("(" + surahLatinName[position] + ") " + getItem(position).getName());
        tvNumber.setText("" + (position + 1));

        return convertView;
    }
}
