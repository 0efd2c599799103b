/*
 * Builds, on a background thread that the constructor starts, the flat list of rows the reading
 * screen shows, plus maps from sura, page, juz and "sura-aya" to row positions. load reads the
 * sura table, then every aya in sura-then-aya order. It inserts a header row wherever the page or
 * juz changes and a bismillah row before most suras, and attaches each aya's translation from
 * AppUtils.getDb(). The loader thread fills the lists and maps in place, so callers should read
 * them only after isFinishLoad returns true.
 */
package com.bi.quran.id.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;
import com.bi.quran.id.R;
import com.bi.quran.id.models.AyaItems;
import com.bi.quran.id.models.Bookmark;
import com.bi.quran.id.models.Index;
import com.bi.quran.id.models.PageModel;
import com.bi.quran.id.models.SurahModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the whole Quran in the background into the rows of the reading list, with the row each
 * sura, page, juz and aya starts at. isFinishLoad turns true once everything is read.
 */
public class QuranHelper {

    private final Context context;
    /**
     * volatile makes the loader's final write visible to other threads. Because that write comes
     * after load, a reader that sees true also sees every list and map that load filled.
     */
    private volatile boolean finishLoad = false;

    private SurahModel suraModel = new SurahModel();
    private PageModel pageModel = new PageModel();
    private List<AyaItems> ayaList = new ArrayList<>();
    private List<Index> indexList = new ArrayList<>();
    /**
     * Row positions keyed by sura number, page number, 0-based juz position and "sura-aya".
     */
    private HashMap<Integer, Integer> suraSelection = new HashMap<>();
    private HashMap<Integer, Integer> pageSelection = new HashMap<>();
    private HashMap<Integer, Integer> juzSelection = new HashMap<>();
    private HashMap<String, Integer> suraAyaSelection = new HashMap<>();

    public QuranHelper(Context context) {
        this.context = context;
        new Thread() {
            @Override
            public void run() {
                load();
                // Set only after load returns; if load throws, the flag stays false.
                finishLoad = true;
            }
        }.start();
    }

    private void load() {
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        String[] latinNames = context.getResources().getStringArray(R.array.surahs_array);

        List<SurahModel.Sura> suraList = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT sura, name, ayas, type FROM sura ORDER BY sura", null);
        while (c.moveToNext()) {
            SurahModel.Sura sura = new SurahModel.Sura();
            sura.setIndex(c.getInt(0));
            sura.setName(c.getString(1));
            sura.setAyas(c.getInt(2));
            sura.setType(c.getString(3));
            suraList.add(sura);
        }
        c.close();
        suraModel.setSuraList(suraList);

        HashMap<String, String> translate = AppUtils.getDb().getAllTranslate();
        List<PageModel.Page> pages = new ArrayList<>();
        int lastPage = 0, lastJuz = 0;
        c = db.rawQuery("SELECT sura, aya, text, page, juz FROM quran ORDER BY sura, aya", null);
        while (c.moveToNext()) {
            int sura = c.getInt(0), aya = c.getInt(1), page = c.getInt(3), juz = c.getInt(4);
            // start is the position of the first row added for this aya. Page, juz and sura
            // entries therefore point at the header or bismillah row when one is added, not at the
            // aya row.
            int start = ayaList.size();
            // One header row marks a new juz, a new page, or both.
            if (page != lastPage || juz != lastJuz) {
                AyaItems header = newRow(sura, page, juz);
                // With lastPage and lastJuz starting at 0, the very first aya gets a header with
                // both flags true, as long as its page and juz are not 0.
                header.setIsJuz(juz != lastJuz);
                header.setIsMarkPage(page != lastPage);
                ayaList.add(header);
            }
            if (page != lastPage) {
                PageModel.Page p = new PageModel.Page();
                p.setIndex(page);
                pages.add(p);
                pageSelection.put(page, start);
                lastPage = page;
            }
            if (juz != lastJuz) {
                // Juz keys are stored 0-based, so juz 1 is key 0.
                juzSelection.put(juz - 1, start);
                lastJuz = juz;
            }
            if (aya == 1) {
                suraSelection.put(sura, start);
                Index index = new Index();
                // latinNames[sura - 1] relies on suras being numbered from 1 and on the array
                // being in sura order.
                index.setSurahName(latinNames[sura - 1]);
                index.setPage("" + page);
                index.setJuz("" + juz);
                indexList.add(index);
                // Sura 1 opens with the bismillah as its first aya, and sura 9 has none.
                if (sura != 1 && sura != 9) {
                    AyaItems banner = newRow(sura, page, juz);
                    banner.setIsBismillah(true);
                    ayaList.add(banner);
                }
            }
            AyaItems item = newRow(sura, page, juz);
            item.setIndex(aya);
            item.setText(c.getString(2));
            item.setTrans(translate.get(sura + "-" + aya));
            // This is taken before the add, so it is the aya row's own position, unlike start.
            // Example: sura 2 aya 1 on a new page puts a header at row n, the bismillah at n + 1
            // and the aya at n + 2; pageSelection and suraSelection get n, while "2-1" gets n + 2.
            suraAyaSelection.put(sura + "-" + aya, ayaList.size());
            ayaList.add(item);
        }
        c.close();
        db.close();
        pageModel.setPagesList(pages);
    }

    private AyaItems newRow(int sura, int page, int juz) {
        AyaItems row = new AyaItems();
        row.setSuraIndex(sura);
        row.setPageIndex(page);
        row.setJuzIndex(juz);
        return row;
    }

    /**
     * Reads the translation of the current language into the rows again.
     */
    public void refreshTranslation() {
        HashMap<String, String> translate = AppUtils.getDb().getAllTranslate();
        // The translation is set on the existing row objects, so the list keeps the same items.
        for (AyaItems item : ayaList) {
            item.setTrans(translate.get(item.getSuraIndex() + "-" + item.getIndex()));
        }
    }

    /**
     * Every stored bookmark, keyed "sura-aya".
     */
    public HashMap<String, Bookmark> buildBookmarkData() {
        HashMap<String, Bookmark> bookmarkMap = new HashMap<>();
        // The Bookmark table is queried on the calling thread at each call. When two bookmarks
        // share a "sura-aya" key, the later one replaces the earlier one in the map.
        List<Bookmark> bookmarks = new Select().from(Bookmark.class).execute();
        for (Bookmark bookmark : bookmarks) {
            bookmarkMap.put(bookmark.getSuraIndex() + "-" + bookmark.getAyaIndex(), bookmark);
        }
        return bookmarkMap;
    }

    public boolean isFinishLoad() {
        return finishLoad;
    }

    public SurahModel getSuraModel() {
        return suraModel;
    }

    public PageModel getPageModel() {
        return pageModel;
    }

    public List<AyaItems> getAyaList() {
        return ayaList;
    }

    public List<Index> getIndexList() {
        return indexList;
    }

    public HashMap<Integer, Integer> getSuraSelection() {
        return suraSelection;
    }

    public HashMap<Integer, Integer> getPageSelection() {
        return pageSelection;
    }

    public HashMap<Integer, Integer> getJuzSelection() {
        return juzSelection;
    }

    public HashMap<String, Integer> getSuraAyaSelection() {
        return suraAyaSelection;
    }
}
