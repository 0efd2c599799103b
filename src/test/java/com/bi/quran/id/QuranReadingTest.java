/*
 * Robolectric tests drive MainActivity through reading the Quran. They check that launch picks the
 * language and the first sura, and that closing the splash while loading opens nothing. They also
 * cover scrolling to a verse, which updates the header, and the back key, which stores the row in
 * "last_state" so a relaunch returns to it. The rest covers the reading-mode spinner, the juz,
 * sura and page popups, the go-to dialog, the index, and the row counts. Rows are found by index
 * through the QuranHelper lookup maps that AppUtils holds statically.
 */
package com.bi.quran.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.bi.quran.id.activities.MainActivity;
import com.bi.quran.id.activities.SplashActivity;
import com.bi.quran.id.fragments.QuranFragment;
import com.bi.quran.id.models.AyaItems;
import com.bi.quran.id.utils.AppUtils;
import com.bi.quran.id.utils.QuranHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Launch, reading, reading mode, jumps, go to, index.
 */
@RunWith(RobolectricTestRunner.class)
public class QuranReadingTest {

    @Test
    public void englishSystemStartsInEnglishOnTheFirstSura() {
        MainActivity main = AppRunner.launch().get();
        // Without a locale qualifier the stored "lang" is 1, and the English translation is shown;
        // the test under the "in" qualifier below expects 0 instead.
        assertEquals(1, AppUtils.getSharedPrefInteger("lang"));
        assertEquals("(Al-Fatihah) الفاتحة", AppRunner.text(main.findViewById(R.id.rlHeader), R.id.surah_tv));
        // Row 1, not row 0, is expected to carry the first aya's translation.
        assertEquals("In the name of Allah, the Entirely Merciful, the Especially Merciful", AppRunner.text(AppRunner.shownRow(main, 1), R.id.translate_tv));
    }

    @Test
    public void splashClosedWhileLoadingOpensNoMainScreenLater() throws InterruptedException {
        // The loop below dereferences this field, so the test relies on SplashActivity's setup
        // assigning a new helper.
        AppUtils.quranHelper = null;
        // The splash is paused, stopped and destroyed right after setup, while loading is still
        // under way.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppRunner.launcher()).setup().pause().stop().destroy().get();
        // Polls for at most 1200 × 50 ms = 60 s of real time for the background load to finish.
        for (int i = 0; i < 1200 && !AppUtils.quranHelper.isFinishLoad(); i++) {
            Thread.sleep(50);
        }
        // Idling after the load gives any delayed start a chance to be recorded, so the null check
        // below is meaningful.
        AppRunner.idle(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "in")
    public void readsAyatKursiInArabicAndIndonesianAndComesBackToIt() {
        MainActivity main = AppRunner.launch().get();
        assertEquals(0, AppUtils.getSharedPrefInteger("lang"));
        // Keys are "sura-aya"; "2-255" is sura 2, aya 255, and the map yields its row in the list.
        int row = AppUtils.getQuranHelper().getSuraAyaSelection().get("2-255");
        // Kept so the relaunch below can be checked against the same loaded helper.
        QuranHelper helper = AppUtils.getQuranHelper();
        QuranFragment.lmQuran.scrollToPositionWithOffset(row, 0);
        AppRunner.firstVisible(main);
        View shown = AppRunner.shownRow(main, row);
        assertEquals("255", AppRunner.text(shown, R.id.aya_no_tv));
        assertTrue(AppRunner.text(shown, R.id.aya_tv).startsWith("اَللّٰهُ"));
        assertTrue(AppRunner.text(shown, R.id.translate_tv).startsWith("Allah, tidak ada tuhan selain Dia"));
        assertEquals("(Al-Baqarah) البقرة", AppRunner.text(main.findViewById(R.id.rlHeader), R.id.surah_tv));
        assertEquals("Juz 3", AppRunner.text(main.findViewById(R.id.rlHeader), R.id.juz_tv));
        assertEquals("Halaman 42", AppRunner.text(main.findViewById(R.id.rlHeader), R.id.page_tv));

        // Leaving the screen writes the current first row into "last_state", as the next line
        // asserts.
        main.onBackPressed();
        assertEquals(row, AppUtils.getSharedPrefInteger("last_state"));
        MainActivity again = AppRunner.launch().get();
        assertEquals(row, AppRunner.firstVisible(again));
        // After the relaunch, AppUtils holds a helper equal to the one from the first launch.
        assertEquals(helper, AppUtils.getQuranHelper());
    }

    @Test
    public void arabicOnlyModeHidesTheTranslation() {
        MainActivity main = AppRunner.launch().get();
        // Position 1 of the mode spinner is Arabic only; the choice is persisted as "quran_mode" =
        // 1.
        main.spnMode.setSelection(1);
        AppRunner.idle(200);
        View shown = AppRunner.shownRow(main, 1);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.aya_tv).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.translate_tv).getVisibility());
        assertEquals(1, AppUtils.getSharedPrefInteger("quran_mode"));
    }

    /**
     * Clicks a bottom-bar element, then reads the popup from QuranFragment's private field by
     * reflection and clicks one of its rows. The click must show the popup first, or the field or
     * its list view is not usable.
     */
    private static void pick(MainActivity main, int navId, String popupField, int position) {
        main.findViewById(navId).performClick();
        ListPopupWindow popup = ReflectionHelpers.getField(AppRunner.quran(main), popupField);
        popup.getListView().performItemClick(null, position, 0);
    }

    @Test
    public void juzSuraAndPagePopupsScrollToTheirStart() {
        MainActivity main = AppRunner.launch().get();
        QuranHelper helper = AppUtils.getQuranHelper();
        View header = main.findViewById(R.id.rlHeader);

        // Popup positions are zero-based: 29 is juz 30, and getJuzSelection is indexed the same
        // way.
        pick(main, R.id.nav_left_ll, "listJuzPopup", 29);
        int row = AppRunner.firstVisible(main);
        assertEquals((int) helper.getJuzSelection().get(29), row);
        assertTrue(helper.getAyaList().get(row).isJuz());
        assertTrue(AppRunner.text(header, R.id.surah_tv).startsWith("(An-Naba') "));
        assertEquals("Juz 30", AppRunner.text(header, R.id.juz_tv));

        // Sura position 17 is sura 18, whose row is keyed by its one-based number in
        // getSuraSelection.
        pick(main, R.id.nav_center_ll, "listSuraPopup", 17);
        row = AppRunner.firstVisible(main);
        assertEquals((int) helper.getSuraSelection().get(18), row);
        assertEquals("Juz 15", AppRunner.text(header, R.id.juz_tv));

        // Page position 599 is page 600, keyed one-based in getPageSelection.
        pick(main, R.id.nav_right_ll, "listPagePopup", 599);
        row = AppRunner.firstVisible(main);
        assertEquals((int) helper.getPageSelection().get(600), row);
        assertTrue(helper.getAyaList().get(row).isMarkPage());
        assertEquals("Page 600", AppRunner.text(header, R.id.page_tv));
    }

    @Test
    public void goToScrollsToTheAyaAndRemembersIt() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.menu(main, R.string.goto_menu);
        AlertDialog dialog = AppRunner.latestDialog();
        ((Spinner) dialog.findViewById(R.id.spnSurah)).setSelection(1);
        // Choosing sura 2 (position 1) refills the aya spinner, which then holds its 286 ayas.
        AppRunner.idle(100);
        Spinner aya = (Spinner) dialog.findViewById(R.id.spnAya);
        assertEquals(286, aya.getCount());
        // Aya position 254 is aya 255.
        aya.setSelection(254);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(100);
        assertEquals((int) AppUtils.getQuranHelper().getSuraAyaSelection().get("2-255"), AppRunner.firstVisible(main));
        // Both stored values are zero-based spinner positions (1 and 254), not the sura and aya
        // numbers.
        assertEquals(1, AppUtils.getSharedPrefInteger("surah_last_state"));
        assertEquals(254, AppUtils.getSharedPrefInteger("aya_last_state"));
    }

    @Test
    public void indexTapJumpsToTheSura() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.menu(main, R.string.index_menu);
        ListView index = (ListView) main.findViewById(R.id.lvIndex);
        // Index position 17 lists sura 18.
        assertEquals("Al-Kahf", ((com.bi.quran.id.models.Index) index.getItemAtPosition(17)).getSurahName());
        index.performItemClick(null, 17, 0);
        AppRunner.idle(500);
        assertTrue(AppRunner.quran(main).isVisible());
        int row = AppRunner.firstVisible(main);
        List<AyaItems> rows = AppUtils.getQuranHelper().getAyaList();
        assertEquals(18, rows.get(row).getSuraIndex());
        // Header and banner rows have index 0, so this skips them to reach the sura's first aya.
        while (rows.get(row).getIndex() == 0) {
            row++;
        }
        assertEquals(18, rows.get(row).getSuraIndex());
        assertEquals(1, rows.get(row).getIndex());
        // The placeholder row after the last sura does nothing.
        index.performItemClick(null, 114, 0);
        assertEquals((int) AppUtils.getQuranHelper().getSuraSelection().get(18), AppRunner.firstVisible(main));
    }

    @Test
    public void rowsHoldHeadersAndBannersWhereSurasPagesAndJuzStart() {
        AppRunner.launch();
        QuranHelper helper = AppUtils.getQuranHelper();
        List<AyaItems> rows = helper.getAyaList();
        // Aya rows are told apart from header rows by getIndex() > 0.
        int pages = 0, juz = 0, banners = 0, ayas = 0;
        for (AyaItems row : rows) {
            pages += row.isMarkPage() ? 1 : 0;
            juz += row.isJuz() ? 1 : 0;
            banners += row.isBismillah() ? 1 : 0;
            ayas += row.getIndex() > 0 ? 1 : 0;
        }
        assertEquals(6236, ayas);
        // 112 banners are the 114 suras less the two named below.
        assertEquals(112, banners);
        assertEquals(604, pages);
        assertEquals(30, juz);
        // 1:1 is the bismillah itself, 9:1 has none: no banner before either.
        int at9 = helper.getSuraAyaSelection().get("9-1");
        assertFalse(rows.get(at9 - 1).isBismillah());
        assertTrue(rows.get(helper.getSuraAyaSelection().get("10-1") - 1).isBismillah());
        // Juz 2 starts on a new page at 2:142: one header row carries both.
        AyaItems juz2 = rows.get(helper.getJuzSelection().get(1));
        assertTrue(juz2.isJuz() && juz2.isMarkPage());
        assertEquals(2, juz2.getJuzIndex());
    }
}
