/*
 * Lists the bookmarks stored through ActiveAndroid and lets the user jump to a bookmarked ayah,
 * rename it and change its colored badge, or delete it. The list is read in onCreateView with a
 * placeholder bookmark (empty name, sura index -1) appended at the end. Tap and long-press ignore
 * any row whose sura index is not above zero. Edits and deletes write to the database, query again
 * and set a new adapter on the list. The shared preference flag new_book_added marks that the list
 * changed; onHiddenChanged reloads the list while it is set and then resets it.
 */
package com.bi.quran.id.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.bi.quran.id.R;
import com.bi.quran.id.adapters.BookmarkAdapter;
import com.bi.quran.id.models.Bookmark;
import com.bi.quran.id.utils.AppUtils;

import java.util.List;

public class BookmarkFragment extends ActionBarFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    ListView lvBookmark;

    BookmarkAdapter bookmarkAdapter;

    List<Bookmark> bookmarkList;

    /**
     * Id of the chosen badge radio button across both groups; 0 means no choice, which blocks
     * saving.
     */
    Integer radioCheckedId;

    public static BookmarkFragment newInstance() {
        return new BookmarkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initToolbar() {
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().getToolbar().setTitle(R.string.bookmark_menu);
        getMainActivity().getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().backToQuran();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setFragmentInflater(inflater);

        initToolbar();

        // addLastBookmark appends to this query result, and that same list then backs the adapter.
        bookmarkList = new Select().from(Bookmark.class).execute();
        bookmarkAdapter = new BookmarkAdapter(getActivity(), R.layout.bookmark_list_item, addLastBookmark(bookmarkList));

        return inflater.inflate(R.layout.fragment_bookmark, container, false);
    }

    /**
     * Appends a placeholder row after the real bookmarks and returns the same list it changed. Its
     * sura index of -1 keeps it out of the click handlers, which act only above zero. Example:
     * three stored bookmarks give four rows, the last one blank.
     */
    private List<Bookmark> addLastBookmark(List<Bookmark> bookmarkList) {
        Bookmark lastBookmark = new Bookmark();
        lastBookmark.setName("");
        lastBookmark.setSuraIndex(-1);
        bookmarkList.add(lastBookmark);
        return bookmarkList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lvBookmark = (ListView) view.findViewById(R.id.lvBookmark);
        lvBookmark.setOnItemClickListener(this);
        lvBookmark.setOnItemLongClickListener(this);
        lvBookmark.setAdapter(bookmarkAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            getMainActivity().getToolbar().setVisibility(View.VISIBLE);
            initToolbar();
            // bookmarkAdapter is null until onCreateView has run. The flag is cleared only after a
            // reload, so a change made while the screen was hidden is picked up on the next show.
            if (bookmarkAdapter != null
                    && AppUtils.getSharedPrefBool("new_book_added", false)) {
                bookmarkList = new Select().from(Bookmark.class).execute();
                // Refills the existing adapter from a fresh query, which also appends a new
                // placeholder, instead of replacing the adapter.
                bookmarkAdapter.clear();
                bookmarkAdapter.addAll(addLastBookmark(bookmarkList));
                bookmarkAdapter.notifyDataSetChanged();
                AppUtils.putSharedPref("new_book_added",false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only real bookmarks navigate; the main screen receives the sura and ayah and is then
        // brought back.
        if (bookmarkAdapter.getItem(position).getSuraIndex() > 0) {
            mainActivity.getOnSelectionChange().QuranFromAyah(
                    bookmarkAdapter.getItem(position).getSuraIndex(),
                    bookmarkAdapter.getItem(position).getAyaIndex());
            mainActivity.backToQuran();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false for the placeholder leaves the long press unconsumed.
        if(bookmarkAdapter.getItem(position).getSuraIndex() > 0){
            showChoiceDialog(position);
            return true;
        }
        return false;
    }

    void showChoiceDialog(final int position){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.select_dialog_item);
        adapter.add(getString(R.string.edit_bookmark));
        adapter.add(getString(R.string.delete_bookmark));

        builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the edit dialog and item 1 deletes. For an edit, the flag
                        // is set as soon as the dialog opens, even if it is later cancelled, so
                        // the next show reloads anyway.
                        if(which == 0){
                            showDialogBookmark(R.string.edit_bookmark,position,
                                    bookmarkAdapter.getItem(position));
                            AppUtils.putSharedPref("new_book_added",true);
                        }else if(which == 1){
                            // delete
                            AppUtils.putSharedPref("new_book_added",true);
                            // Deletes the row from the database, then queries again and sets a new
                            // adapter so the row positions match the new list.
                            bookmarkAdapter.getItem(position).delete();
                            bookmarkList = new Select().from(Bookmark.class).execute();
                            bookmarkAdapter = new BookmarkAdapter(getActivity(), R.layout.bookmark_list_item, addLastBookmark(bookmarkList));
                            lvBookmark.setAdapter(bookmarkAdapter);
                        }
                    }
                });
        builderSingle.show();
    }

    /**
     * Builds the edit dialog. The two radio groups form a single badge choice: checking a button
     * in one group clears the other, and radioCheckedId holds the latest choice.
     */
    void showDialogBookmark(int titleId, final int position,
                            final Bookmark oldBookmark) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getFragmentInflater().inflate(R.layout.dialog_new_bookmark, null);
        builder.setTitle(titleId);

        final EditText etName = (EditText) view.findViewById(R.id.etName);
        final RadioGroup rgOne = (RadioGroup) view.findViewById(R.id.rgOne);
        final RadioGroup rgTwo = (RadioGroup) view.findViewById(R.id.rgTwo);

        // Reset to 0 so a choice from an earlier dialog is not carried over.
        radioCheckedId = 0;

        if (oldBookmark != null) {

            // Pre-selects the stored badge's button and seeds radioCheckedId from the group
            // readings below, so an unchanged badge can be saved without a new tap.
            rgOne.check(getRadioByColor(oldBookmark.getBadge()));

            rgTwo.check(getRadioByColor(oldBookmark.getBadge()));

            if (rgOne.getCheckedRadioButtonId() != -1) {
                radioCheckedId = rgOne.getCheckedRadioButtonId();
            } else {
                radioCheckedId = rgTwo.getCheckedRadioButtonId();
            }

            etName.setText(oldBookmark.getName());

        }

        rgOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // clearCheck on the other group fires its listener with -1, which this guard
                // ignores; group.check then reasserts this group's choice.
                if (checkedId != -1) {
                    radioCheckedId = checkedId;
                    rgTwo.clearCheck();
                    group.check(checkedId);
                }
            }
        });
        rgTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if (checkedId != -1) {
                    radioCheckedId = checkedId;
                    rgOne.clearCheck();
                    group.check(checkedId);
                }
            }
        });

        builder.setView(view);
        // The null listener plus the click listener set after show() keep the dialog open when
        // validation fails. The button exists only once the dialog is shown, so this order is
        // required.
        builder.setPositiveButton(R.string.save, null);

        final AlertDialog dialog = builder.create();

        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        boolean isValid = true;

                        // 0 means no badge was picked; the toast appears and the dialog stays
                        // open.
                        if (radioCheckedId == 0) {
                            isValid = false;
                            AppUtils
                                    .showShortToast(R.string.err_no_bookmark_icon);
                        }

                        if (isValid) {
                            oldBookmark.setName(etName.getText().toString());
                            // The chosen button is found in the dialog view by radioCheckedId, and
                            // its tag string becomes the stored badge.
                            oldBookmark.setBadge(view.findViewById(radioCheckedId)
                                    .getTag().toString());

                            // Updates only the name and badge columns of the row with this
                            // bookmark's id. It then queries again, sets a new adapter with a
                            // fresh placeholder, raises the flag and closes the dialog.
                            new Update(Bookmark.class).set("name = ?, badge = ?",
                                    oldBookmark.getName(), oldBookmark.getBadge()).where("id = "+oldBookmark.getId()).execute();

                            bookmarkList = new Select().from(Bookmark.class).execute();
                            bookmarkAdapter = new BookmarkAdapter(getActivity(), R.layout.bookmark_list_item, addLastBookmark(bookmarkList));
                            lvBookmark.setAdapter(bookmarkAdapter);
                            AppUtils.putSharedPref("new_book_added",true);

                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getMainActivity().backToQuran();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a badge color name to its radio button id, ignoring case; red and any unknown name fall
     * to rbRed. Example: Green gives rbGreen, pink gives rbRed.
     */
    int getRadioByColor(String badge){
        return  badge.equalsIgnoreCase("blue") ? R.id.rbBlue :
                badge.equalsIgnoreCase("green") ? R.id.rbGreen :
                        badge.equalsIgnoreCase("yellow") ? R.id.rbYellow :
                                badge.equalsIgnoreCase("purple") ? R.id.rbPurple :
                                        badge.equalsIgnoreCase("orange") ? R.id.rbOrange :
                                                R.id.rbRed;
    }
}
