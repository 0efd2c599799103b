/*
 * Drives the real app under Robolectric to check bookmarks from end to end: adding one from an
 * aya's long-press menu, editing and deleting it, the colour badge on the reading row, the stored
 * ActiveAndroid rows and the bookmark list screen. Each test launches through AppRunner, acts on
 * the dialogs the app opens, and checks both the views and the database.
 */
package com.bi.quran.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.bi.quran.id.activities.MainActivity;
import com.bi.quran.id.fragments.QuranFragment;
import com.bi.quran.id.models.Bookmark;
import com.bi.quran.id.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Bookmarks on the reading list and the bookmark list.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * Fills the latest dialog, which must be the bookmark form, and presses its positive button. A
     * colourId of 0 leaves every colour unpicked.
     */
    private static void fill(String name, int colourId) {
        AlertDialog dialog = AppRunner.latestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText(name);
        if (colourId != 0) {
            ((RadioButton) dialog.findViewById(colourId)).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(100);
    }

    /**
     * Returns the drawable resource id of the row's bookmark badge, or 0 when the badge is not
     * visible. The row is first scrolled to the top so that its view holder exists.
     */
    private static int badgeOnRow(MainActivity main, String suraAya) {
        int row = AppUtils.getQuranHelper().getSuraAyaSelection().get(suraAya);
        QuranFragment.lmQuran.scrollToPositionWithOffset(row, 0);
        ImageView badge = (ImageView) AppRunner.shownRow(main, row).findViewById(R.id.book_iv);
        // getCreatedFromResId gives the resource the drawable was made from, which is how the
        // badge colour is compared.
        return badge.getVisibility() == ImageView.VISIBLE ? shadowOf(badge.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void bookmarkAnAyaEditItAndDeleteIt() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.ayaAction(main, "2-255", R.string.add_mark);
        fill("Kursi", R.id.rbGreen);
        assertEquals(R.drawable.ico_bookg, badgeOnRow(main, "2-255"));

        AppRunner.ayaAction(main, "2-255", R.string.edit_bookmark);
        fill("Throne", R.id.rbPurple);
        assertEquals(R.drawable.ico_bookp, badgeOnRow(main, "2-255"));
        List<Bookmark> stored = new Select().from(Bookmark.class).execute();
        // Editing must change the one stored bookmark, not add a second one.
        assertEquals(1, stored.size());
        assertEquals("Throne", stored.get(0).getName());
        assertEquals("purple", stored.get(0).getBadge());

        // Stored across a restart.
        main = AppRunner.launch().get();
        assertEquals(R.drawable.ico_bookp, badgeOnRow(main, "2-255"));

        AppRunner.ayaAction(main, "2-255", R.string.delete_bookmark);
        assertEquals(0, badgeOnRow(main, "2-255"));
        assertTrue(new Select().from(Bookmark.class).execute().isEmpty());
    }

    @Test
    public void savingWithoutAColourStoresNothing() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.ayaAction(main, "1-1", R.string.add_mark);
        fill("No colour", 0);
        // The save is refused with a toast and the form stays open.
        assertEquals(main.getString(R.string.err_no_bookmark_icon), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.latestDialog().isShowing());
        assertTrue(new Select().from(Bookmark.class).execute().isEmpty());
    }

    @Test
    public void bookmarkListShowsJumpsEditsAndDeletes() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.ayaAction(main, "2-255", R.string.add_mark);
        fill("Kursi", R.id.rbBlue);

        AppRunner.menu(main, R.string.bookmark_menu);
        ListView list = (ListView) main.findViewById(R.id.lvBookmark);
        AppRunner.idle(100);
        // The list has one row more than there are stored bookmarks: two rows here, and one after
        // the only bookmark is deleted.
        assertEquals(2, list.getCount());
        TextView where = (TextView) list.getChildAt(0).findViewById(R.id.tvSurahIndex);
        assertEquals("Al-Baqarah 2:255", where.getText().toString());
        assertEquals("Kursi", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(R.drawable.ico_bookb,
                shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.ivBadge)).getDrawable()).getCreatedFromResId());

        // The long-press listener is called directly on the first row. In the dialog it opens,
        // item 0 edits the bookmark and item 1, used further down, deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AppRunner.latestDialog().getListView().performItemClick(null, 0, 0);
        fill("Ayat Kursi", R.id.rbRed);
        // The list is looked up again after the edit, because the screen may have built a new one.
        list = (ListView) main.findViewById(R.id.lvBookmark);
        AppRunner.idle(100);
        assertEquals("Ayat Kursi", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("red", new Select().from(Bookmark.class).<Bookmark>execute().get(0).getBadge());

        // Tapping the entry moves the reading list so that the bookmarked aya's row is the first
        // one shown.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRunner.idle(500);
        assertEquals((int) AppUtils.getQuranHelper().getSuraAyaSelection().get("2-255"), AppRunner.firstVisible(main));
        assertEquals(R.drawable.ico_bookr, badgeOnRow(main, "2-255"));

        AppRunner.menu(main, R.string.bookmark_menu);
        list = (ListView) main.findViewById(R.id.lvBookmark);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AppRunner.latestDialog().getListView().performItemClick(null, 1, 0);
        AppRunner.idle(100);
        assertEquals(1, ((ListView) main.findViewById(R.id.lvBookmark)).getCount());
        // Back on the reading screen, the deletion must have cleared both the row badge and the
        // data that buildBookmarkData reads.
        AppRunner.menu(main, R.string.quran_menu);
        assertEquals(0, badgeOnRow(main, "2-255"));
        assertNull(AppUtils.getQuranHelper().buildBookmarkData().get("2-255"));
    }
}
