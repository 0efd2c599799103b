/*
 * Holds an index entry's surah name, page and juz, all as strings with no parsing or checks.
 */
package com.bi.quran.id.models;

public class Index {
    private String surahName;
    private String page;
    private String juz;

    public String getSurahName() {
        return surahName;
    }

    public void setSurahName(String surahName) {
        this.surahName = surahName;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getJuz() {
        return juz;
    }

    public void setJuz(String juz) {
        this.juz = juz;
    }
}
