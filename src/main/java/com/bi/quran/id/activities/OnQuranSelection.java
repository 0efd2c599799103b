package com.bi.quran.id.activities;

/**
 * Argument order differs: QuranFromAyah takes the aya first, updateSearchPosition takes the sura
 * first.
 */
public interface OnQuranSelection {
    void QuranFromAyah(int ayaIndex,int suraIndex);
    void QuranFromSurah(int suraIndex);
    void changeMode(int mode);
    int   updateSearchPosition(int suraIndex,int ayaIndex);
    void removeSearchMark(int position);
}
