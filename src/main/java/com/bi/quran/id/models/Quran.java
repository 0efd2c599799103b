/*
 * Holds a list of Sura objects, with only a getter and setter.
 */
package com.bi.quran.id.models;

import java.util.List;

public class Quran {
    private List<Sura> suraList;

    public List<Sura> getSuraList() {
        return suraList;
    }

    public void setSuraList(List<Sura> suraList) {
        this.suraList = suraList;
    }
}
