/*
 * Robolectric tests, all under the Indonesian "in" qualifier, cover the aya actions and the
 * search. They check sharing an aya as plain text or through the Facebook SDK's activity, and
 * showing its commentary in the result panel. The search runs through its dialog in all-sura,
 * single-sura and commentary modes, grouping hits by sura with highlighted matches. Other tests
 * cover collapsing result groups and opening a hit, which marks the aya until the panel closes.
 * The search helper fills and submits the dialog; panel and caption read what the result fragment
 * shows.
 */
package com.bi.quran.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bi.quran.id.activities.MainActivity;
import com.bi.quran.id.utils.AppUtils;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing an aya, its commentary, the search and its results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "in")
public class ShareAndSearchTest {

    /**
     * The same result fragment view serves both commentary and search results.
     */
    private static View panel(MainActivity main) {
        return main.getResultFragment().getView();
    }

    /**
     * Fills the dialog, picks the mode radio button and the sura, then returns lvResult from the
     * activity. Sura positions are zero-based: position 2 is Ali 'Imran, sura 3.
     */
    private static ExpandableListView search(MainActivity main, String keyword, int modeId, int suraPosition) {
        AppRunner.menu(main, R.string.search_menu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etKeyword)).setText(keyword);
        dialog.findViewById(modeId).performClick();
        ((Spinner) dialog.findViewById(R.id.spnSurah)).setSelection(suraPosition);
        AppRunner.idle(100);
        dialog.findViewById(R.id.btnSearch).performClick();
        AppRunner.idle(500);
        return (ExpandableListView) main.findViewById(R.id.lvResult);
    }

    private static String caption(ExpandableListView results, int group) {
        // Builds a group header straight from the adapter, with no convert view, and reads its
        // caption, e.g. "Al-Baqarah (8)" for a sura name and hit count.
        return AppRunner.text(results.getExpandableListAdapter().getGroupView(group, true, null, results), R.id.tvCaption);
    }

    @Test
    public void shareSendsTheAyaAsText() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.ayaAction(main, "2-255", R.string.share_aya);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the Arabic aya, a newline, the translation, then the sura name and "2
        // : 255".
        assertTrue(text.startsWith("اَللّٰهُ"));
        assertTrue(text.contains("\nAllah, tidak ada tuhan selain Dia"));
        assertTrue(text.endsWith("(Al-Baqarah 2 : 255)"));
    }

    @Test
    public void shareToFacebookStartsTheSdkDialog() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.ayaAction(main, "2-255", R.string.share_aya_to_facebook);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void tafsirOfAnAyaShowsInThePanel() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.ayaAction(main, "2-255", R.string.show_tafser);
        assertTrue(AppRunner.panelShown(main));
        assertEquals("Al-Baqarah (2:255)", AppRunner.text(panel(main), R.id.tvKeyword));
        assertTrue(AppRunner.text(panel(main), R.id.tvTafser).startsWith("Allah; tidak ada tuhan yang pantas disembah"));
    }

    @Test
    public void searchesGroupBySuraAndHighlight() {
        MainActivity main = AppRunner.launch().get();
        ExpandableListView results = search(main, "surga", R.id.rbAllSurah, 0);
        assertTrue(AppRunner.panelShown(main));
        // Groups follow sura order, each caption carrying that sura's hit count.
        assertEquals("Al-Baqarah (8)", caption(results, 0));
        assertEquals("Ali 'Imran (8)", caption(results, 1));
        assertEquals(View.GONE, panel(main).findViewById(R.id.tvNotFound).getVisibility());
        View child = results.getExpandableListAdapter().getChildView(0, 0, false, null, results);
        // The first hit in Al-Baqarah is aya 25.
        assertEquals("25. ", AppRunner.text(child, R.id.tvAya));
        Spanned found = (Spanned) ((TextView) child.findViewById(R.id.tvResult)).getText();
        ForegroundColorSpan[] marks = found.getSpans(0, found.length(), ForegroundColorSpan.class);
        // The span text is lower-cased before comparing, so the highlighted match may differ in
        // case from the keyword.
        assertEquals("surga", found.subSequence(found.getSpanStart(marks[0]), found.getSpanEnd(marks[0])).toString().toLowerCase());

        results = search(main, "surga", R.id.rbSpecific, 2);
        assertEquals(1, results.getExpandableListAdapter().getGroupCount());
        assertEquals("Ali 'Imran (8)", caption(results, 0));
        // In single-sura mode the keyword label names the sura before the quoted keyword.
        assertEquals("Ali 'Imran \"surga\"", AppRunner.text(panel(main), R.id.tvKeyword));

        results = search(main, "kursi", R.id.rbCommentary, 0);
        assertEquals("Al-Baqarah (1)", caption(results, 0));

        // The panel is closed first so the next search opens it afresh.
        main.getResultFragment().ivClose.performClick();
        results = search(main, "xyzzy", R.id.rbAllSurah, 0);
        assertEquals(0, results.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, panel(main).findViewById(R.id.tvNotFound).getVisibility());

        search(main, "", R.id.rbAllSurah, 0);
        // An empty keyword does not search; it shows a toast.
        assertEquals(main.getString(R.string.err_keyword_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultGroupCollapsesAndExpands() {
        MainActivity main = AppRunner.launch().get();
        ExpandableListView results = search(main, "surga", R.id.rbAllSurah, 0);
        assertTrue(results.isGroupExpanded(0));
        // Flat position 0 is the first group's header, so each click toggles it.
        results.performItemClick(null, 0, 0);
        AppRunner.idle(400);
        assertFalse(results.isGroupExpanded(0));
        results.performItemClick(null, 0, 0);
        AppRunner.idle(400);
        assertTrue(results.isGroupExpanded(0));
    }

    @Test
    public void openingAHitMarksTheAyaUntilThePanelCloses() {
        MainActivity main = AppRunner.launch().get();
        ExpandableListView results = search(main, "surga", R.id.rbAllSurah, 0);
        // With group 0 expanded, flat position 1 is its first child, the hit at 2:25.
        results.performItemClick(null, 1, 0);
        AppRunner.idle(500);
        int row = AppUtils.getQuranHelper().getSuraAyaSelection().get("2-25");
        assertEquals(row, AppRunner.firstVisible(main));
        assertFalse(AppRunner.panelShown(main));
        // Opening a hit hides the panel, scrolls to the aya and shows the search notice icon.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivSearchNotify).getVisibility());
        ImageView mark = (ImageView) AppRunner.shownRow(main, row).findViewById(R.id.book_iv);
        assertEquals(R.drawable.ic_search_mark, shadowOf(mark.getDrawable()).getCreatedFromResId());

        main.getResultFragment().ivClose.performClick();
        AppRunner.idle(100);
        // Closing the panel clears the row's search flag and hides both marks, including on the
        // row already shown.
        assertFalse(AppUtils.getQuranHelper().getAyaList().get(row).isSearch());
        assertEquals(View.GONE, main.findViewById(R.id.ivSearchNotify).getVisibility());
        assertEquals(View.INVISIBLE, mark.getVisibility());
    }
}
