package com.bi.quran.id.models;

/**
 * One aya: its number in the sura, the Arabic text and the translation.
 */
public class Aya {
    private int index;
    private String text;
    private String trans;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }
}
