/*
 * Stores a bookmark as an ActiveAndroid Model in the Bookmark table, with aya and sura indexes, a
 * name and a badge string in named columns. The static getColorIdByTag reads no stored field; it
 * maps a colour tag to a drawable resource id, with one fixed drawable for any unknown tag.
 */
package com.bi.quran.id.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.bi.quran.id.R;

@Table(name = "Bookmark")
public class Bookmark extends Model {

    @Column(name = "aya_index")
    private int ayaIndex;

    @Column(name = "sura_index")
    private int suraIndex;

    @Column(name = "name")
    private String name;

    @Column(name = "badge")
    private String badge;

    public int getAyaIndex() {
        return ayaIndex;
    }

    public void setAyaIndex(int ayaIndex) {
        this.ayaIndex = ayaIndex;
    }

    public int getSuraIndex() {
        return suraIndex;
    }

    public void setSuraIndex(int suraIndex) {
        this.suraIndex = suraIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Matches only the exact lowercase strings orange, yellow, green, blue and purple; anything
     * else, such as Orange, falls to the default drawable. A null tag throws NullPointerException,
     * because switch on a String calls its hashCode.
     */
    public static int getColorIdByTag(String tag) {
        int colorId;
        switch (tag) {
            case "orange":
                colorId = R.drawable.ico_booko;
                break;
            case "yellow":
                colorId = R.drawable.ico_booky;
                break;
            case "green":
                colorId = R.drawable.ico_bookg;
                break;
            case "blue":
                colorId = R.drawable.ico_bookb;
                break;
            case "purple":
                colorId = R.drawable.ico_bookp;
                break;
            default:
                colorId = R.drawable.ico_bookr;
        }
        return colorId;
    }
}
