/*
 * A read-only query layer over the bundled SQLite content database, returning Quran translation
 * and tafsir rows. Each query picks an Indonesian or English table by comparing the stored "lang"
 * preference with Finals.INDONESIAN_LANG, so a language change takes effect on the next call.
 * createDatabase and then open must be called before any query, because open is where mDb is set.
 * Rows are read by position (column 0 is sura, column 1 is aya, column 2 is the text), and the
 * search methods add the distinct sura numbers from a second query with the same filter.
 */
package com.bi.quran.id.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bi.quran.id.common.Finals;
import com.bi.quran.id.models.SearchResult;
import com.bi.quran.id.models.Translate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentDataSources {

    private static final String TABLE_TAFSER = "tafsir_id";
    private static final String TABLE_TRANS = "trans_id";
    private static final String TABLE_TAFSER_EN = "tafsir_en";
    private static final String TABLE_TRANS_EN = "trans_en";

    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    ContentDataSources(Context context) {
        mDbHelper = new DataBaseHelper(context);
    }

    ContentDataSources createDatabase() {
        mDbHelper.createDataBase();
        return this;
    }

    /**
     * Opens through the helper, closes it, then takes a fresh readable handle. mDb is assigned
     * only here, so every query throws NullPointerException if open was skipped.
     */
    public ContentDataSources open() {
        mDbHelper.openDataBase();
        mDbHelper.close();
        mDb = mDbHelper.getReadableDatabase();
        return this;
    }

    /**
     * Loads every row of the active translation table into one map keyed "sura-aya"; for example,
     * row (2, 255, text) gives key "2-255". A repeated pair keeps the last row read, and an empty
     * table gives an empty map.
     */
    HashMap<String,String> getAllTranslate(){
        HashMap<String,String> transMap = new HashMap<>();
        String table;
        // When "lang" has never been stored, it reads as 0.
        if(AppUtils.getSharedPrefInteger("lang", 0) == Finals.INDONESIAN_LANG){
            table = TABLE_TRANS;
        } else {
            table = TABLE_TRANS_EN;
        }
        String selectQuery = "SELECT  * FROM " + table ;
        Cursor c = mDb.rawQuery(selectQuery, null);
        // move to first element
        if (c.moveToFirst()) {
            do {
                transMap.put(c.getInt(0)+"-"+c.getInt(1),c.getString(2));
            } while (c.moveToNext());
        }
        c.close();
        return transMap;
    }

    /**
     * sura 0 searches all suras, and any other value adds a sura filter. The query text is bound
     * as the MATCH parameter, while the sura number is appended as an int. For example, hits in
     * suras 2, 2 and 3 give a translate list of three rows and a sura list holding 2 and 3.
     */
    public SearchResult findTranslate(String query, int sura){
        SearchResult results = new SearchResult();
        List<Translate> translates = new ArrayList<Translate>();

        String table;
        if(AppUtils.getSharedPrefInteger("lang", 0) == Finals.INDONESIAN_LANG){
            table = TABLE_TRANS;
        } else {
            table = TABLE_TRANS_EN;
        }
        String selectQuery;
        if(sura == 0){
            selectQuery = "SELECT * FROM " + table + " WHERE trans MATCH ?";
        } else {
            selectQuery = "SELECT * FROM " + table + " WHERE trans MATCH ? and sura = "+ sura;
        }

        Cursor c = mDb.rawQuery(selectQuery,new String[] {query});
        if (c.moveToFirst()) {
            do {
                Translate result = new Translate();
                result.setSura(c.getInt(0));
                result.setAya(c.getInt(1));
                result.setTrans(c.getString(2));
                translates.add(result);
            } while (c.moveToNext());
        }
        results.setTranslates(translates);

        c.close();

        results.setSuraList(getSuraInteger(query,table, sura));
        return results;
    }

    /**
     * Uses the same WHERE clause as findTranslate, so the sura list covers exactly the suras of
     * the returned rows.
     */
    private List<Integer> getSuraInteger(String query, String table, int sura){
        List<Integer> suraIndex = new ArrayList<>();
        String selectQuery;
        if(sura == 0){
            selectQuery = "SELECT DISTINCT sura FROM " + table + " WHERE trans MATCH ?";
        } else {
            selectQuery = "SELECT DISTINCT sura FROM " + table + " WHERE trans MATCH ? and sura = "+ sura;
        }

        Cursor c = mDb.rawQuery(selectQuery,new String[] {query});
        if (c.moveToFirst()) {
            do {
                suraIndex.add(c.getInt(0));
            } while (c.moveToNext());
        }
        c.close();
        return suraIndex;
    }

    /**
     * Searches the tafsir column of the active tafsir table with no sura filter. Each result has
     * only sura, aya and tafser set.
     */
    public SearchResult findTafser(String query){
        SearchResult results = new SearchResult();
        List<Translate> translates = new ArrayList<Translate>();

        String table;
        if(AppUtils.getSharedPrefInteger("lang", 0) == Finals.INDONESIAN_LANG){
            table = TABLE_TAFSER;
        } else {
            table = TABLE_TAFSER_EN;
        }
        String selectQuery = "SELECT * FROM " + table + " WHERE tafsir MATCH ?" ;
        Cursor c = mDb.rawQuery(selectQuery,new String[] {query});
        Log.d("q", selectQuery);
        if (c.moveToFirst()) {
            do {
                Translate result = new Translate();
                result.setSura(c.getInt(0));
                result.setAya(c.getInt(1));
                result.setTafser(c.getString(2));
                translates.add(result);
            } while (c.moveToNext());
        }
        results.setTranslates(translates);

        c.close();

        results.setSuraList(getSuraIntegerTafser(query,table));
        return results;
    }

    /**
     * Returns the tafsir for one verse. If no row matches, the empty Translate created before the
     * loop is returned, never null; if several match, the last one read wins. The Indonesian
     * branch inlines the numbers while the English branch binds them as strings, and both read the
     * same columns.
     */
    public Translate findTafser(int sura, int aya){
        String selectQuery = "";
        String[] param = {};
        if(AppUtils.getSharedPrefInteger("lang", 0) == Finals.INDONESIAN_LANG){
            selectQuery = "SELECT * FROM " + TABLE_TAFSER + " WHERE sura = " + sura + " and aya = "+ aya;
        } else {
            selectQuery = "SELECT * FROM " + TABLE_TAFSER_EN + " WHERE sura = ? and aya = ?" ;
            param = new String[]{sura+"",aya+""};
        }
        Cursor c = mDb.rawQuery(selectQuery,param);
        Translate result = new Translate();
        if (c.moveToFirst()) {
            do {
                result = new Translate();
                result.setSura(c.getInt(0));
                result.setAya(c.getInt(1));
                result.setTafser(c.getString(2));
            } while (c.moveToNext());
        }
        c.close();
        return result;
    }

    /**
     * Same as getSuraInteger but on the tafsir column, with no sura filter.
     */
    private List<Integer> getSuraIntegerTafser(String query, String table){
        List<Integer> suraIndex = new ArrayList<>();
        String selectQuery;

        selectQuery = "SELECT DISTINCT sura FROM " + table + " WHERE tafsir MATCH ?";

        Cursor c = mDb.rawQuery(selectQuery,new String[] {query});
        if (c.moveToFirst()) {
            do {
                suraIndex.add(c.getInt(0));
            } while (c.moveToNext());
        }
        c.close();
        return suraIndex;
    }

}
