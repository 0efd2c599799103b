/*
 * Lists the surahs with their number, name, starting page and juz. The first IndexAdapter built in
 * the process appends one blank Index to the list it is given. Every later adapter, through the
 * static flag, uses its list unchanged. Row numbers come from the position plus one.
 */
package com.bi.quran.id.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bi.quran.id.R;
import com.bi.quran.id.models.Index;

import java.util.List;

public class IndexAdapter extends ArrayAdapter<Index> {

    /**
     * Static, so it is shared by all instances for the life of the process; an adapter built later
     * with a fresh list gets no extra entry.
     */
    private static boolean isAdded;

    public IndexAdapter(Context context, int resource, List<Index> objects) {
        super(context, resource, !isAdded? addLastIndex(objects) : objects);
        isAdded = true;
    }

    private static List<Index> addLastIndex(List<Index> objects) {
        Index lastIndex = new Index();
        // Changes the caller's list in place, so the list passed in must allow add.
        objects.add(lastIndex);
        return objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexHolder indexHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.index_item,null);
            indexHolder = new IndexHolder();
            convertView.setTag(indexHolder);
        }
        else {
            indexHolder = (IndexHolder) convertView.getTag();
        }
        // bind runs on every call, including recycled rows, so the view lookups repeat even though
        // the holder is cached in the tag.
        indexHolder.bind(convertView);
        // Position 0 shows "1", matching 1-based surah numbering.
        indexHolder.tvNo.setText(""+(position+1));
        indexHolder.tvSurahName.setText(getItem(position).getSurahName());
        indexHolder.tvStartPage.setText(getItem(position).getPage());
        indexHolder.tvJuz.setText(getItem(position).getJuz());
        convertView.setVisibility(View.VISIBLE);
        return convertView;
    }

    private class IndexHolder{
        private TextView tvNo;
        private TextView tvSurahName;
        private TextView tvStartPage;
        private TextView tvJuz;

        void bind(View view){
            tvNo = (TextView) view.findViewById(R.id.tvNo);
            tvSurahName = (TextView) view.findViewById(R.id.tvSuraName);
            tvStartPage = (TextView) view.findViewById(R.id.tvPage);
            tvJuz = (TextView) view.findViewById(R.id.tvJuz);
        }
    }
}
