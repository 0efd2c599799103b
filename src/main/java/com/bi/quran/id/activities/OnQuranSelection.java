/*
 * Callbacks for opening the Quran at a sura or aya, changing mode, and adding or removing search
 * marks.
 */
package com.bi.quran.id.activities;

public interface OnQuranSelection {
    void QuranFromAyah(int suraIndex,int ayaIndex);
    void QuranFromSurah(int suraIndex);
    void changeMode(int mode);
    int   updateSearchPosition(int suraIndex,int ayaIndex);
    void removeSearchMark(int position);
}
