/*
 * Carries one aya's translation and tafsir text with its sura and aya numbers, and lazily builds
 * highlighted copies of either text. Both getSpannable methods go through createMarkWord, which
 * colours hits with the primary colour from AppUtils.getColorRes, and each caches its result in
 * its own field.
 */
package com.bi.quran.id.models;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.bi.quran.id.R;
import com.bi.quran.id.utils.AppUtils;

import java.util.Locale;

public class Translate {
    private int sura;
    private int aya;
    private String tafser;
    private String trans;
    private SpannableStringBuilder ssbTafser = null;
    private SpannableStringBuilder ssbTrans = null;

    public String getTafser() {
        return tafser;
    }

    public String getTrans() {
        return trans;
    }

    /**
     * Built once: the first call's keyword is kept, so a later call with another keyword still
     * returns the first keyword's spans.
     */
    public SpannableStringBuilder getSpannableTafser(String keyword) {
        if (ssbTafser == null) {
            ssbTafser = createMarkWord(keyword, tafser);
        }

        return ssbTafser;
    }

    // Colors every case-insensitive occurrence of each whitespace-separated keyword
    private SpannableStringBuilder createMarkWord(String keyword, String word) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(word);
        for (String key : keyword.split("\\s+")) {
            // Splitting a keyword that starts with whitespace yields an empty first token; indexOf
            // of an empty key matches at every index and then keeps returning the text length, so
            // without this skip the loop would never end.
            if (key.isEmpty()) {
                continue;
            }
            int i = -1;
            while (true) {
                // The search restarts one char past the last hit, so overlapping hits count: key
                // aa in aaa is coloured at 0 and at 1.
                i = word.toLowerCase(Locale.getDefault()).indexOf(key.toLowerCase(Locale.getDefault()), i + 1);
                if (i == -1) {
                    break;
                }
                ssb.setSpan(new ForegroundColorSpan(AppUtils.getColorRes(R.color.primary)), i, i + key.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }

    public void setTafser(String tafser) {
        this.tafser = tafser;
    }

    public int getSura() {
        return sura;
    }

    public void setSura(int sura) {
        this.sura = sura;
    }

    public int getAya() {
        return aya;
    }

    public void setAya(int aya) {
        this.aya = aya;
    }

    public SpannableStringBuilder getSpannableTrans(String keyword) {
        if (ssbTrans == null) {
            ssbTrans = createMarkWord(keyword, trans);
        }

        return ssbTrans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }
}
