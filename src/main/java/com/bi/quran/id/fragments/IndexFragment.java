/*
 * Shows the sura index that QuranHelper built inside MainActivity, and moves the reading screen to
 * the sura that is tapped. The toolbar belongs to MainActivity, so it is set up when the view is
 * created and again each time the fragment is shown after being hidden. Both the back arrow and a
 * tap on a sura row return to the reading screen through backToQuran. The list holds whatever the
 * loader has read by the time the view is made.
 */
package com.bi.quran.id.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bi.quran.id.R;
import com.bi.quran.id.adapters.IndexAdapter;
import com.bi.quran.id.utils.AppUtils;

/**
 * Lists the 114 suras with their start page and juz. A tap jumps to the sura.
 */
public class IndexFragment extends ActionBarFragment implements AdapterView.OnItemClickListener {

    ListView lvIndex;

    IndexAdapter indexAdapter;

    public static IndexFragment newInstance() {
        return new IndexFragment();
    }

    private void initToolbar() {
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().getToolbar().setTitle(R.string.index_menu);
        getMainActivity().getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().backToQuran();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentInflater(inflater);
        initToolbar();
        return inflater.inflate(R.layout.fragment_index, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loader adds one entry per sura, in order, when it reads that sura's first aya, so
        // row position p is sura p + 1.
        indexAdapter = new IndexAdapter(getActivity(), R.layout.index_item, AppUtils.getQuranHelper().getIndexList());
        lvIndex = (ListView) view.findViewById(R.id.lvIndex);
        lvIndex.setAdapter(indexAdapter);
        lvIndex.setOnItemClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolbar();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder row IndexAdapter appends has no sura name and does nothing.
        if (indexAdapter.getItem(position).getSurahName() != null) {
            // position + 1 turns the 0-based row into the 1-based sura number, so row 1 opens sura
            // 2.
            getMainActivity().getOnSelectionChange().QuranFromSurah(position + 1);
            getMainActivity().backToQuran();
        }
    }
}
