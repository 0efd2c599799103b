package com.bi.quran.id.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.bi.quran.id.activities.MainActivity;

/**
 * Base of every screen shown in MainActivity. mainActivity is set on attach, before onCreate.
 */
public class ActionBarFragment extends Fragment {

    protected MainActivity mainActivity;
    private LayoutInflater fragmentInflater;
    /**
     * Tag of the screen that was shown before this one.
     */
    private String backFragmentTag;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public LayoutInflater getFragmentInflater() {
        return fragmentInflater;
    }

    public void setFragmentInflater(LayoutInflater fragmentInflater) {
        this.fragmentInflater = fragmentInflater;
    }

    public void setBackFragmentTag(String backFragmentTag) {
        this.backFragmentTag = backFragmentTag;
    }
}
