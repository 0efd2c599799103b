package com.bi.quran.id.models;

import java.util.List;

/**
 * The ayas a search found, in Quran order, and the distinct suras they belong to.
 */
public class SearchResult {
    private List<Translate> translates;
    private List<Integer> suraList;

    public List<Translate> getTranslates() {
        return translates;
    }

    public void setTranslates(List<Translate> translates) {
        this.translates = translates;
    }

    public List<Integer> getSuraList() {
        return suraList;
    }

    public void setSuraList(List<Integer> suraList) {
        this.suraList = suraList;
    }
}
