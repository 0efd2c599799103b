/*
 * Settings screen that shows stored preferences in spinners and a switch and writes each change
 * straight back to shared preferences. bindData reads the stored values into the spinner
 * selections; onItemSelected then saves a new choice and applies it: a language change restarts
 * the app, an orientation change updates the configuration and returns to the reader, a theme
 * change calls AppUtils.changeTheme, and font sizes are saved with a change flag. When the
 * fragment is hidden, the orientation and the cached font sizes are applied to the rest of the
 * app.
 */
package com.bi.quran.id.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.bi.quran.id.R;
import com.bi.quran.id.utils.AppUtils;

public class SettingFragment extends ActionBarFragment
        implements AdapterView.OnItemSelectedListener {
    Spinner spnArabFontSize, spnLatinFontSize, spnOrientation, spnLang, spnTheme;
    SwitchCompat swScreenOn;
    String[] fontSize, orientationArr;
    /**
     * The selected values hold what was stored when bindData last ran; onItemSelected compares
     * against them so reselecting the stored item does nothing.
     */
    int arabPosition =0, latinPosition=0, selectedLang,selectedOrientation,selectedTheme;


    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    private void initToolbar(){
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().getToolbar().setTitle(R.string.setting_menu);
        getMainActivity().getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().backToQuran();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing the fragment again rebinds the toolbar and spinners; hiding it is when the saved
        // orientation and font sizes are pushed to the activity and AppUtils.
        if (!hidden) {
            initToolbar();
            bindData();
        }else {
            getMainActivity().orientationChange();
            AppUtils.refreshArabicFontSize();
            AppUtils.refreshLatinFontSize();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        initToolbar();
        fontSize = getResources().getStringArray(R.array.font_size);
        orientationArr = getResources().getStringArray(R.array.orientation_arr);
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        spnArabFontSize = (Spinner) view.findViewById(R.id.spnArabFontSize);
        spnLatinFontSize = (Spinner) view.findViewById(R.id.spnLatinFontSize);
        spnOrientation = (Spinner) view.findViewById(R.id.spnOrientation);
        spnTheme = (Spinner) view.findViewById(R.id.spnTheme);
        spnLang = (Spinner) view.findViewById(R.id.spnLang);
        swScreenOn = (SwitchCompat) view.findViewById(R.id.swScreenOn);
        bindData();

        // The switch state is set before the listener is attached, so restoring it does not write
        // the preference or touch the window flags.
        swScreenOn.setChecked(AppUtils.getSharedPrefBool("screen_on", false));
        // Listeners are attached after bindData, but a spinner still reports its selection once
        // laid out, which is why the language, orientation and theme cases skip a position equal
        // to the stored one.
        spnLang.setOnItemSelectedListener(this);
        spnLatinFontSize.setOnItemSelectedListener(this);
        spnArabFontSize.setOnItemSelectedListener(this);
        spnOrientation.setOnItemSelectedListener(this);
        spnTheme.setOnItemSelectedListener(this);
        swScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.putSharedPref("screen_on", isChecked);
                if (isChecked){
                    getActivity().getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });


    }

    void bindData(){
        selectedLang = AppUtils.getSharedPrefInteger("lang",0);
        float arabFontSize = AppUtils.getSharedPrefFloat("arabic_font_size",33),
                latinFontSize = AppUtils.getSharedPrefFloat("latin_font_size",16);
        selectedOrientation = AppUtils.getSharedPrefInteger("orientation_state",2);
        selectedTheme = AppUtils.getSharedPrefInteger("theme",0);

        // Each spinner entry is parsed as a float and compared to the stored size; if the entries
        // were "14", "16", "18" and the stored Latin size 16, latinPosition becomes 1. With no
        // match the position keeps its previous value, starting at 0.
        for (int i =0; i<fontSize.length; i++)
        {
            if (arabFontSize == Float.parseFloat(fontSize[i])){
                arabPosition = i;
            }
            if (latinFontSize == Float.parseFloat(fontSize[i])){
                latinPosition = i;
            }
        }

        spnTheme.setSelection(AppUtils.getSharedPrefInteger("theme",0));
        spnArabFontSize.setSelection(arabPosition);
        spnLatinFontSize.setSelection(latinPosition);
        spnOrientation.setSelection(selectedOrientation);
        spnLang.setSelection(selectedLang);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.spnLang:
                if (position != selectedLang){
                    AppUtils.putSharedPref("lang",position);
                    AppUtils.setLanguageCode(position);
                    restartApp();
                }
                break;
            case R.id.spnArabFontSize:
                // The font size is saved and a change flag set, while the new size itself is only
                // loaded into AppUtils when the fragment is hidden.
                AppUtils.putSharedPref("arabic_font_size",Float.parseFloat(spnArabFontSize.getSelectedItem().toString()));
                AppUtils.putSharedPref("font_size_change",true);
                break;
            case R.id.spnLatinFontSize:
                AppUtils.putSharedPref("latin_font_size",Float.parseFloat(spnLatinFontSize.getSelectedItem().toString()));
                AppUtils.putSharedPref("font_size_change",true);
                break;
            case R.id.spnOrientation:
                if (position != selectedOrientation){
                    AppUtils.putSharedPref("orientation_state",position);
                    reloadConfig();
                    getMainActivity().backToQuran();
                }
                break;
            case R.id.spnTheme:
                // Only positions 0 and 1 are acted on; any other theme position is ignored.
                if (position != selectedTheme){
                    if(position == 0){
                        AppUtils.changeTheme(getActivity(), 0);
                    }else if (position == 1){
                        AppUtils.changeTheme(getActivity(), 1);
                    }
                }
                break;
        }
    }

    private void reloadConfig(){
        Configuration conf = getResources().getConfiguration();
        // The locale is set from the stored language before the configuration is updated, so the
        // current language survives the orientation change.
        conf.locale = AppUtils.getLanguageCode();
        getResources().updateConfiguration(conf, null);
    }

    private void restartApp(){
        Intent intent = getActivity().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getPackageName());
        // NEW_TASK with CLEAR_TOP starts the app fresh from its launch activity, and the current
        // one is finished after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The reader's first visible item is saved first so the restarted app can return to the
        // same place; this reads QuranFragment's static layout manager.
        AppUtils.putSharedPref("last_state",QuranFragment.lmQuran.findFirstVisibleItemPosition());
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            getMainActivity().backToQuran();
        }
        return super.onOptionsItemSelected(item);
    }
}
