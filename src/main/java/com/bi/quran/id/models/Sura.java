/*
 * Holds one sura's index, name and Aya list. index is a boxed Integer, so it is null until set,
 * and unboxing it then throws NullPointerException.
 */
package com.bi.quran.id.models;

import java.util.List;

public class Sura {
    private Integer index;
    private String name;
    private List<Aya> ayaList;

    public Integer getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAyaList(List<Aya> ayaList) {
        this.ayaList = ayaList;
    }

    public List<Aya> getAyaList() {
        return ayaList;
    }
}
