/*
 * Collects a search request as a keyword, a method code and a one-based sura number. The spinner
 * and radio-group listeners update the fields while the dialog is shown, and the caller reads them
 * through the getters inside the listener it passes to searchClick.
 */
package com.bi.quran.id.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.bi.quran.id.R;

import java.util.ArrayList;
import java.util.List;

public class SearchDialog extends Dialog {

    public static final int ALL_SURAH_METHOD = 0;
    public static final int SPECIFIC_SURAH_METHOD = 1;

    private Button btnSearch;
    private EditText etKeyword;
    /**
     * Matches rbAllSurah, which is checked by default below.
     */
    private int method = ALL_SURAH_METHOD;
    /**
     * One-based to match the "1. " numbering of the spinner labels; 1 is also the first item,
     * which the spinner shows initially.
     */
    private int sura = 1;
    private List<String> listSura = new ArrayList<>();

    public SearchDialog(Context context, int theme) {
        super(context, theme);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.search_dialog);

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        etKeyword = (EditText) findViewById(R.id.etKeyword);

        RadioGroup rgMode = (RadioGroup) findViewById(R.id.rgMode);
        Spinner spnSurah = (Spinner) findViewById(R.id.spnSurah);

        // Set before the change listener is attached, so it does not fire; method keeps its
        // initial ALL_SURAH_METHOD.
        rgMode.check(R.id.rbAllSurah);

        // Labels are numbered from 1 in resource order, so the third entry becomes "3. " followed
        // by its name.
        String[] suraArr = getContext().getResources().getStringArray(R.array.surahs_array);
        int counter = 1;
        for (String sura : suraArr) {
            listSura.add(counter + ". " + sura);
            counter++;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_list_item, listSura);
        spnSurah.setAdapter(adapter);
        spnSurah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the zero-based position to the sura number: position 0 gives 1,
                // position 113 gives 114.
                sura = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbAllSurah:
                        method = ALL_SURAH_METHOD;
                        break;
                    case R.id.rbSpecific:
                        method = SPECIFIC_SURAH_METHOD;
                        break;
                    case R.id.rbCommentary:
                        // The commentary option has no named constant, so callers of getMethod
                        // must compare against the literal 2.
                        method = 2;
                        break;
                }
            }
        });
    }

    /**
     * Returns the raw text, which may be empty or carry surrounding spaces.
     */
    public String getKeyword() {
        return etKeyword.getText().toString();
    }

    public int getSura() {
        return sura;
    }

    public int getMethod() {
        return method;
    }

    /**
     * The search button does not dismiss the dialog itself, so the given listener decides whether
     * to close it.
     */
    public void searchClick(View.OnClickListener o) {
        btnSearch.setOnClickListener(o);
    }
}
