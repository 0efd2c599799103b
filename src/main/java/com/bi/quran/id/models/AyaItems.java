/*
 * Extends Aya with per-item display state: flags for a bismillah line, juz start, surah start,
 * marked page and search hit, plus juz, sura and page indexes. Each flag starts false and each
 * index starts at 0, except the page index. Setters store values with no range checks.
 */
package com.bi.quran.id.models;

public class AyaItems extends Aya {
    private boolean isBismillah = false;
    private boolean isJuz = false;
    private boolean isStartSurah = false;
    private boolean isMarkPage = false;
    private boolean isSearch = false;
    private int juzIndex = 0;
    private int suraIndex = 0;
    /**
     * Defaults to 1 rather than 0, so an item whose page was never set reads as page 1.
     */
    private int pageIndex = 1;

    public int getJuzIndex() {
        return juzIndex;
    }

    public void setJuzIndex(int juzIndex) {
        this.juzIndex = juzIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getSuraIndex() {
        return suraIndex;
    }

    public void setSuraIndex(int suraIndex) {
        this.suraIndex = suraIndex;
    }

    public boolean isStartSurah() {
        return isStartSurah;
    }

    public void setIsStartSurah(boolean isStartSurah) {
        this.isStartSurah = isStartSurah;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public boolean isMarkPage() {
        return isMarkPage;
    }

    public void setIsMarkPage(boolean isMarkPage) {
        this.isMarkPage = isMarkPage;
    }

    public boolean isBismillah() {
        return isBismillah;
    }

    public void setIsBismillah(boolean isBismillah) {
        this.isBismillah = isBismillah;
    }

    public boolean isJuz() {
        return isJuz;
    }

    public void setIsJuz(boolean isJuz) {
        this.isJuz = isJuz;
    }
}
