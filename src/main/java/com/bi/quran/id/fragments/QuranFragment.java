/*
 * Shows the whole aya list in one scrolling RecyclerView under a three-part header (juz, sura,
 * page) that follows the first visible aya and opens popup lists for jumping by juz, sura or page.
 * The models and popup adapters are built in onCreate, before the view exists, because initToolbar
 * reads them; onViewCreated then wires the list and restores the saved scroll position from shared
 * preferences. The activity drives the fragment through the OnQuranSelection callbacks to jump to
 * a sura or aya, mark and unmark a search hit, and switch display mode. A long press opens a menu
 * for bookmarking, sharing and tafsir, and shared-preference flags tell onHiddenChanged when to
 * redraw.
 */
package com.bi.quran.id.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Update;
import com.bi.quran.id.R;
import com.bi.quran.id.activities.OnQuranSelection;
import com.bi.quran.id.adapters.PagePopupAdapter;
import com.bi.quran.id.adapters.QuranAdapter;
import com.bi.quran.id.adapters.SurahPopupAdapter;
import com.bi.quran.id.common.Finals;
import com.bi.quran.id.interfaces.RecyclerItemLongClick;
import com.bi.quran.id.models.AyaItems;
import com.bi.quran.id.models.Bookmark;
import com.bi.quran.id.models.PageModel;
import com.bi.quran.id.models.SurahModel;
import com.bi.quran.id.utils.AppUtils;
import com.bi.quran.id.utils.FacebookShare;
import com.bi.quran.id.utils.TutorialHelper;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class QuranFragment extends ActionBarFragment implements OnQuranSelection, RecyclerItemLongClick {

    /**
     * Sura model whose zero-based sura list supplies the Arabic sura names shown in the header.
     */
    private SurahModel suraModel;
    private PageModel pageModel;

    private TextView tvCenter;
    private TextView tvLeft;
    private TextView tvRight;

    /**
     * Every jump, from popups, search or activity callbacks, ends in a scrollToPositionWithOffset
     * call on lmQuran.
     */
    RecyclerView rvQuran;
    RelativeLayout rlHeader;
    /**
     * Static, so it always holds the layout manager of the most recently created view;
     * onViewCreated replaces it, and saveQuranLastState reads it.
     */
    public static LinearLayoutManager lmQuran;


    QuranAdapter quranAdapter;
    SurahPopupAdapter surahPopupAdapter;
    /**
     * Holds the juz numbers 1 to 30, so a row's position is its juz number minus one.
     */
    ArrayAdapter<Integer> juzAdapter;
    PagePopupAdapter pagePopupAdapter;

    ListPopupWindow listPagePopup;
    ListPopupWindow listJuzPopup;
    ListPopupWindow listSuraPopup;
    /**
     * Latin sura names, read with the same zero-based index as suraModel.getSuraList(), so both
     * halves of the header describe the same sura.
     */
    String[] surahLatinName;

    /**
     * The same list instance is handed to QuranAdapter, so a position here is also an adapter row
     * and a scroll target, and flags set on its items show up after notifyDataSetChanged.
     */
    private List<AyaItems> ayaList;
    private ImageView ivSearchNotify;
    private RelativeLayout llNavLeft;
    private RelativeLayout llNavRight;
    private RelativeLayout llNavCenter;

    FacebookShare facebookShare = null;
    /**
     * The three selection fields are zero-based rows of their popups; scrolling and popup clicks
     * both update them, and each popup opens with its row preselected.
     */
    private int juzPopupSelection = 0;
    private int suraPopupSelection = 0;
    private int pagePopupSelection = 0;


    public static QuranFragment newInstance() {
        return new QuranFragment();
    }

    public QuranFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before initData so the header text built later can use it.
        surahLatinName = getContext().getResources().getStringArray(R.array.surahs_array);
        // Must run before onViewCreated, since initToolbar reads the adapters and pageModel that
        // initData creates.
        initData();
        mainActivity.setOnSelectionChange(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflater so showDialogBookmark can inflate its layout later.
        setFragmentInflater(inflater);
        return inflater.inflate(R.layout.fragment_quran, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData catches its own exceptions, so if loading failed the adapters and models read
        // here are null.
        initToolbar(view);

        ivSearchNotify = (ImageView) view.findViewById(R.id.ivSearchNotify);
        // Hidden until updateSearchPosition reveals it; a tap opens the end drawer, which that
        // method unlocks.
        ivSearchNotify.setVisibility(View.GONE);
        ivSearchNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().getDrawerLayout().openDrawer(Gravity.END);
            }
        });

        rvQuran = (RecyclerView) view.findViewById(R.id.rvQuran);
        rlHeader = (RelativeLayout) view.findViewById(R.id.rlHeader);

        lmQuran = new LinearLayoutManager(getActivity());
        quranAdapter = new QuranAdapter(getActivity(), ayaList);
        // The map is keyed by "sura-aya" strings; showChoiceDialog looks aya bookmarks up with the
        // same key.
        quranAdapter.setBookmarkMap(AppUtils.getQuranHelper().buildBookmarkData());
        quranAdapter.setRecyclerItemLongClick(this);
        rvQuran.setLayoutManager(lmQuran);

        rvQuran.setAdapter(quranAdapter);

        rvQuran.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last values written to the header, so text changes only when the first visible aya
            // moves into a new sura, page or juz; sura starts at index 0, matching what
            // initToolbar already shows.
            int lastSura = 0;
            int lastPage;
            int lastJuz;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItem = lmQuran.findFirstVisibleItemPosition();
                // A sura index of 0 means the item carries no sura, so the header keeps its text;
                // otherwise the index is one-based, e.g. sura 2 becomes array index 1.
                if (ayaList.get(firstVisibleItem).getSuraIndex() != 0) {
                    int index = ayaList.get(firstVisibleItem).getSuraIndex() - 1;
                    if (lastSura != index) {
                        lastSura = index;
                        String suraName = suraModel.getSuraList().get(index).getName();
                        tvCenter.setText("(" + surahLatinName[index] + ") " + suraName);
                        suraPopupSelection = index;
                    }
                }
                if (ayaList.get(firstVisibleItem).getPageIndex() != 0) {
                    // Pages are one-based: page 5 sets the header to the page label plus "5" and
                    // selects popup row 4.
                    int index = ayaList.get(firstVisibleItem).getPageIndex();
                    if (index != lastPage) {
                        lastPage = index;
                        tvRight.setText(getString(R.string.page) + " " + index);
                        pagePopupSelection = index - 1;
                    }
                }
                if (ayaList.get(firstVisibleItem).getJuzIndex() != 0) {
                    // Juz numbers work the same way: juz 3 shows "Juz 3" and selects popup row 2.
                    int index = ayaList.get(firstVisibleItem).getJuzIndex();
                    if (index != lastJuz) {
                        lastJuz = index;
                        tvLeft.setText("Juz " + index);
                        juzPopupSelection = index - 1;
                    }
                }
            }
        });
        // Restores the first visible position stored by saveQuranLastState; with nothing saved the
        // list starts at the top.
        int lastState = AppUtils.getSharedPrefInteger("last_state", 0);
        lmQuran.scrollToPositionWithOffset(lastState, 0);

        // The tutorial flag is written right after starting, so the tutorial shows on one view
        // creation only, even if the user leaves it.
        if(!AppUtils.getSharedPrefBool("main_tutorial",false)){
            TutorialHelper tutorialHelper = new TutorialHelper(getActivity(),
                    new View[]{getMainActivity().ivMenu, getMainActivity().spnMode,rlHeader, rvQuran});
            tutorialHelper.startMainTutorial();
            AppUtils.putSharedPref("main_tutorial", true);
        }
    }

    /**
     * Fills the header with its starting values and attaches the three popup openers;
     * pagePopupSelection is a field, so on view recreation the page label uses the last stored
     * row.
     */
    private void initToolbar(View view) {
        tvCenter = (TextView) view.findViewById(R.id.surah_tv);
        tvLeft = (TextView) view.findViewById(R.id.juz_tv);
        tvRight = (TextView) view.findViewById(R.id.page_tv);

        // Row 0 of both sura sources, the first sura, matching lastSura's starting value in the
        // scroll listener.
        tvCenter.setText("(" + surahLatinName[0] + ") " + surahPopupAdapter.getItem(0).getName());
        tvLeft.setText("Juz " + String.valueOf(juzAdapter.getItem(0)));
        tvRight.setText(getString(R.string.page) + " " + pageModel.getPagesList().get(pagePopupSelection).getIndex());

        llNavLeft = (RelativeLayout) view.findViewById(R.id.nav_left_ll);
        llNavRight = (RelativeLayout) view.findViewById(R.id.nav_right_ll);
        llNavCenter = (RelativeLayout) view.findViewById(R.id.nav_center_ll);
        llNavLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup is rebuilt on every tap, so the saved row is applied after show to
                // open the list at the current value.
                showListJuzPopup();
                listJuzPopup.setSelection(juzPopupSelection);
            }
        });

        llNavCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListSurahPopup();
                listSuraPopup.setSelection(suraPopupSelection);
            }
        });

        llNavRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPagePopup();
                listPagePopup.setSelection(pagePopupSelection);
            }
        });
    }

    /**
     * Loads the page, sura and aya data through QuranHelper and builds the three popup adapters;
     * any exception is printed and swallowed.
     */
    private void initData() {
        try {
            pageModel = AppUtils.getQuranHelper().getPageModel();
            suraModel = AppUtils.getQuranHelper().getSuraModel();
            ayaList = AppUtils.getQuranHelper().getAyaList();

            List<Integer> juzCounterList = new ArrayList<>();
            // Juz numbers 1 to 30 inclusive, the rows of the juz popup.
            for (int h = 1; h <= 30; h++) {
                juzCounterList.add(h);
            }
            juzAdapter = new ArrayAdapter<>(getActivity(), R.layout.page_popup_item, R.id.item_tv, juzCounterList);
            surahPopupAdapter = new SurahPopupAdapter(getActivity(), R.layout.menu_item_surah, suraModel.getSuraList());
            pagePopupAdapter = new PagePopupAdapter(getActivity(), R.layout.page_popup_item, pageModel.getPagesList());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a fresh juz popup on each call, half the screen tall with a fixed width, anchored to
     * the left header block.
     */
    private void showListJuzPopup() {
        listJuzPopup = new ListPopupWindow(getActivity());
        listJuzPopup.setHeight(getResources().getDisplayMetrics().heightPixels / 2);
        listJuzPopup.setWidth(120);
        listJuzPopup.setContentWidth(120);
        listJuzPopup.setVerticalOffset(0);
        listJuzPopup.setHorizontalOffset(-250);
        listJuzPopup.setAnchorView(llNavLeft);
        listJuzPopup.setAdapter(juzAdapter);
        listJuzPopup.setListSelector(ContextCompat.getDrawable(getActivity(), R.drawable.list_item_selector));
        listJuzPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                juzPopupSelection = position;
                tvLeft.setText("Juz " + String.valueOf(juzAdapter.getItem(position)));
                // Falls back to position 0, the top of the list, if the juz lookup throws for any
                // reason.
                int selection = 0;
                try {
                    // The juz map is read with the zero-based row, while the sura and page popups
                    // read their maps with row + 1.
                    selection = AppUtils.getQuranHelper().getJuzSelection().get(position);
                } catch (Exception e) {
                }
                lmQuran.scrollToPositionWithOffset(selection, 0);
                listJuzPopup.dismiss();
            }
        });
        listJuzPopup.show();
    }

    private void showListSurahPopup() {
        listSuraPopup = new ListPopupWindow(getActivity());
        listSuraPopup.setHeight(getResources().getDisplayMetrics().heightPixels / 2);
        // Width is the widest rendered row of the sura adapter, so long names fit; see
        // measureContentWidth.
        listSuraPopup.setWidth(measureContentWidth(surahPopupAdapter));
        listSuraPopup.setVerticalOffset(0);
        listSuraPopup.setHorizontalOffset(-80);
        listSuraPopup.setAnchorView(llNavCenter);
        listSuraPopup.setAdapter(surahPopupAdapter);
        listSuraPopup.setListSelector(ContextCompat.getDrawable(getActivity(), R.drawable.list_item_selector));
        listSuraPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                suraPopupSelection = position;
                tvCenter.setText("(" + surahLatinName[position] + ") " + surahPopupAdapter.getItem(position).getName());
                // The sura map is keyed by one-based sura number: tapping the third row (position
                // 2) looks up sura 3.
                int selection = AppUtils.getQuranHelper().getSuraSelection().get(position + 1);

                lmQuran.scrollToPositionWithOffset(selection, 0);
                listSuraPopup.dismiss();
            }
        });
        listSuraPopup.show();
    }


    private void showListPagePopup() {
        listPagePopup = new ListPopupWindow(getActivity());
        listPagePopup.setHeight(getResources().getDisplayMetrics().heightPixels / 2);
        listPagePopup.setWidth(140);
        listPagePopup.setContentWidth(140);
        listPagePopup.setVerticalOffset(0);
        listPagePopup.setHorizontalOffset(10);
        listPagePopup.setAnchorView(llNavRight);
        listPagePopup.setAdapter(pagePopupAdapter);
        listPagePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pagePopupSelection = position;
                tvRight.setText(getString(R.string.page) + " " + pagePopupAdapter.getItem(position).getIndex());
                // Same one-based key as the sura popup: row 0 looks up page 1, whose label comes
                // from that page's own index.
                int selection = AppUtils.getQuranHelper().getPageSelection().get(position + 1);
                lmQuran.scrollToPositionWithOffset(selection, 0);
                listPagePopup.dismiss();
            }
        });
        listPagePopup.show();
    }

    /**
     * Stores the first visible row under "last_state", the key onViewCreated reads to restore the
     * position.
     */
    public void saveQuranLastState() {
        AppUtils.putSharedPref("last_state", lmQuran.findFirstVisibleItemPosition());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            getMainActivity().getAppBar().setExpanded(true);
            getMainActivity().hideHeaderQuran();
        } else {

            // Each flag is cleared before the redraw, so one change triggers one refresh; this
            // fragment also sets "new_book_added" after its own saves and deletes.
            if (AppUtils.getSharedPrefBool("new_book_added", false)) {
                AppUtils.putSharedPref("new_book_added", false);
                quranAdapter.setBookmarkMap(AppUtils.getQuranHelper().buildBookmarkData());
                quranAdapter.notifyDataSetChanged();
            }

            if (AppUtils.getSharedPrefBool("font_size_change", false)) {
                AppUtils.putSharedPref("font_size_change", false);
                quranAdapter.notifyDataSetChanged();
            }


            getMainActivity().showHeaderQuran();
            getMainActivity().getToolbar().setVisibility(View.GONE);
        }
    }

    @Override
    public void QuranFromSurah(int surah) {
        // surah is looked up as a one-based key, the same key the sura popup builds with position
        // + 1.
        int selection = AppUtils.getQuranHelper().getSuraSelection().get(surah);
        lmQuran.scrollToPositionWithOffset(selection, 0);
    }

    @Override
    public void QuranFromAyah(int surah, int aya) {
        // The key joins sura and aya with a dash, e.g. sura 2, aya 255 gives "2-255", matching the
        // bookmark map's key form.
        int selection = AppUtils.getQuranHelper().getSuraAyaSelection().get(surah + "-" + aya);
        lmQuran.scrollToPositionWithOffset(selection, 0);
    }

    /**
     * Counts plays of the search-icon animation; the runnable stops after three, and
     * removeSearchMark resets it to zero.
     */
    public int animatingCount = 0;
    Handler animationHandler = new Handler();
    /**
     * Each run plays a 2-second sideways shake and fade on the search icon and reposts itself
     * after 2000 ms; with the counter at 0, 1 and 2 it plays three times, and later runs do
     * nothing until the counter is reset.
     */
    Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (animatingCount < 3) {
                animatingCount++;
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(ivSearchNotify, "translationX", 0f, 10f, -50f, 0f),
                        ObjectAnimator.ofFloat(ivSearchNotify, "alpha", 1, 1, 0, 1));
                animatorSet.setDuration(2000).start();
                // Removing pending copies before reposting keeps at most one scheduled run, even
                // when post is called again mid-cycle.
                animationHandler.removeCallbacks(animationRunnable);
                animationHandler.postDelayed(animationRunnable, 2000);
            }
        }
    };

    @Override
    public int updateSearchPosition(int surah, int aya) {
        ivSearchNotify.setVisibility(View.VISIBLE);
        animationHandler.post(animationRunnable);

        getMainActivity().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
        int selection = AppUtils.getQuranHelper().getSuraAyaSelection().get(surah + "-" + aya);
        lmQuran.scrollToPositionWithOffset(selection, 0);
        ayaList.get(selection).setIsSearch(true);
        quranAdapter.notifyDataSetChanged();
        return selection;
    }

    @Override
    public void removeSearchMark(int selection) {
        ivSearchNotify.setVisibility(View.GONE);
        animationHandler.removeCallbacks(animationRunnable);
        animatingCount = 0;

        getMainActivity().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        ayaList.get(selection).setIsSearch(false);
        quranAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeMode(int mode) {
        // The mode is saved before changeQuranMode runs, and only then is the list redrawn.
        AppUtils.putSharedPref("quran_mode", mode);
        AppUtils.changeQuranMode();
        quranAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the long-press menu from the aya's bookmark state: a bookmarked aya gets edit,
     * delete, share, Facebook share and tafsir (five rows); otherwise add, share, Facebook share
     * and tafsir (four rows).
     */
    void showChoiceDialog(final AyaItems ayaItems) {
        AlertDialog.Builder builder;
        if (AppUtils.getThemeState() == Finals.THEME_LIGHT) {
            builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogLight);
        } else {
            builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogDark);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        builder.setTitle(getString(R.string.surah) + " " + ayaItems.getSuraIndex() + " : " + ayaItems.getIndex());
        if (quranAdapter.getBookmarkMap().get(ayaItems.getSuraIndex() + "-" + ayaItems.getIndex()) != null) {
            adapter.add(getString(R.string.edit_bookmark));
            adapter.add(getString(R.string.delete_bookmark));
        } else {
            adapter.add(getString(R.string.add_mark));
        }
        adapter.add(getString(R.string.share_aya));
        adapter.add(getString(R.string.share_aya_to_facebook));
        adapter.add(getString(R.string.show_tafser));


        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rows shift with the bookmark state, so row 0 is told apart by its text and later
                // rows are matched by label; e.g. row 1 is delete when bookmarked but share
                // otherwise.
                if (which == 0) {
                    if (adapter.getItem(0).equals(getString(R.string.edit_bookmark))) {
                        Bookmark oldBook = quranAdapter.getBookmarkMap().get(ayaItems.getSuraIndex() + "-" + ayaItems.getIndex());
                        showDialogBookmark(ayaItems, R.string.edit_bookmark, oldBook);
                    } else {
                        showDialogBookmark(ayaItems, R.string.new_bookmark, null);
                    }
                } else if (adapter.getItem(which).equalsIgnoreCase(getString(R.string.delete_bookmark))) {
                    // Raises the flag before deleting so the refresh still happens the next time
                    // onHiddenChanged shows this fragment.
                    AppUtils.putSharedPref("new_book_added", true);
                    quranAdapter.getBookmarkMap().get(ayaItems.getSuraIndex() + "-" + ayaItems.getIndex()).delete();
                    quranAdapter.setBookmarkMap(AppUtils.getQuranHelper().buildBookmarkData());
                    quranAdapter.notifyDataSetChanged();
                } else if (adapter.getItem(which).equalsIgnoreCase(getString(R.string.share_aya))) {
                    actionShare(ayaItems);
                } else if (adapter.getItem(which).equalsIgnoreCase(getString(R.string.share_aya_to_facebook))) {
                    // The index list is zero-based while sura indexes are one-based, hence the
                    // minus one.
                    String surahName = AppUtils.getQuranHelper().getIndexList().get(ayaItems.getSuraIndex() - 1).getSurahName();
                    String desc = ayaItems.getText() + " - " + ayaItems.getTrans() + " (" + surahName + " " + ayaItems.getSuraIndex() + " : " + ayaItems.getIndex() + ")";

                    // Kept in a field so onActivityResult can pass the share result to this
                    // builder's callback.
                    facebookShare = new FacebookShare.Builder(getActivity())
                            .setContentTitle(getString(R.string.app_name))
                            .setContentDescription(desc)
                            .registerCallback(new FacebookCallback<Sharer.Result>() {
                                @Override
                                public void onSuccess(Sharer.Result result) {
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(FacebookException error) {
                                    AppUtils.showShortToast("Share Fail : " + error.getMessage());
                                }
                            })
                            .show();
                } else if (adapter.getItem(which).equalsIgnoreCase(getString(R.string.show_tafser))) {
                    getMainActivity().getResultFragment().showTafserOfAya(ayaItems.getSuraIndex(), ayaItems.getIndex());
                }
            }
        });
        AlertDialog dialog = builder.show();

        // Title views exist only after show, so the title is restyled here; the template's bottom
        // padding is set equal to its top padding.
        TextView dialogTitle = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        View v = dialog.findViewById(android.support.v7.appcompat.R.id.title_template);

        if (dialogTitle != null) {
            dialogTitle.setTextColor(AppUtils.getColorRes(R.color.white));
            dialogTitle.setBackgroundColor(AppUtils.getColorRes(R.color.primary));
            v.setBackgroundColor(AppUtils.getColorRes(R.color.primary));
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingTop());
        }
    }

    private void actionShare(AyaItems ayaItems) {
        // Shared text is the aya, a newline, then its translation followed by the sura name and
        // "sura : aya" in parentheses.
        String surahName = AppUtils.getQuranHelper().getIndexList().get(ayaItems.getSuraIndex() - 1).getSurahName();

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ayaItems.getText() + "\n" + ayaItems.getTrans() + " (" + surahName + " " + ayaItems.getSuraIndex() + " : " + ayaItems.getIndex() + ")");

        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
    }

    /**
     * View id of the chosen badge radio button; 0 means nothing is chosen yet, and save is refused
     * until it changes.
     */
    int radioCheckedId = 0;

    /**
     * Inflates the bookmark form with a coloured custom title; with oldBookmark set, the form is
     * prefilled and Save updates that row, otherwise Save inserts a new bookmark.
     */
    void showDialogBookmark(final AyaItems ayaItems, int titleId, final Bookmark oldBookmark) {
        AlertDialog.Builder builder;
        if (AppUtils.getThemeState() == Finals.THEME_LIGHT) {
            builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogLight);
        } else {
            builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogDark);
        }

        final View view = getFragmentInflater().inflate(R.layout.dialog_new_bookmark, null);

        TextView tvTitle = new TextView(mainActivity);
        tvTitle.setPadding(50, 50, 50, 50);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.primary));
        tvTitle.setText(mainActivity.getResources().getString(titleId));

        builder.setCustomTitle(tvTitle);
        final EditText etName = (EditText) view.findViewById(R.id.etName);
        final RadioGroup rgOne = (RadioGroup) view.findViewById(R.id.rgOne);
        final RadioGroup rgTwo = (RadioGroup) view.findViewById(R.id.rgTwo);


        // Reset on each dialog so a choice from an earlier dialog can't carry over.
        radioCheckedId = 0;
        if (oldBookmark != null) {
            // Both groups are asked to check the badge's radio id; radioCheckedId takes the id
            // rgOne reports, or rgTwo's when rgOne reports -1.
            rgOne.check(getRadioByColor(oldBookmark.getBadge()));
            rgTwo.check(getRadioByColor(oldBookmark.getBadge()));
            if (rgOne.getCheckedRadioButtonId() != -1) {
                radioCheckedId = rgOne.getCheckedRadioButtonId();
            } else {
                radioCheckedId = rgTwo.getCheckedRadioButtonId();
            }

            etName.setText(oldBookmark.getName());
        }


        // The two groups act as one: a choice in one clears the other
        rgOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A group reports -1 when cleared, and it is ignored so clearing the other group
                // can't wipe the stored choice; the group then checks the id again after the other
                // is cleared.
                if (checkedId != -1) {
                    radioCheckedId = checkedId;
                    rgTwo.clearCheck();
                    group.check(checkedId);
                }
            }
        });


        rgTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    radioCheckedId = checkedId;
                    rgOne.clearCheck();
                    group.check(checkedId);
                }
            }
        });

        builder.setView(view);
        // The button gets no listener here; its click handler is attached after show, so a Save
        // with no badge shows a toast and leaves the dialog open.
        builder.setPositiveButton(R.string.save, null);

        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton is called only after dialog.show, when the button exists.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValid = true;
                if (radioCheckedId == 0) {
                    isValid = false;
                    AppUtils.showShortToast(R.string.err_no_bookmark_icon);
                }

                if (isValid) {

                    // New bookmarks are inserted with save(); existing ones are changed by an
                    // UPDATE on name and badge, matched by id.
                    if (oldBookmark == null) {
                        Bookmark newBookmark = new Bookmark();
                        newBookmark.setAyaIndex(ayaItems.getIndex());
                        newBookmark.setSuraIndex(ayaItems.getSuraIndex());
                        newBookmark.setName(etName.getText().toString());
                        // The badge stored is the tag of the chosen radio view, the same string
                        // getRadioByColor later maps back to a radio id when editing.
                        newBookmark.setBadge(view.findViewById(radioCheckedId).getTag().toString());
                        newBookmark.save();
                    } else {
                        oldBookmark.setName(etName.getText().toString());
                        oldBookmark.setBadge(view.findViewById(radioCheckedId).getTag().toString());
                        new Update(Bookmark.class)
                                .set("name = ?, badge = ?", oldBookmark.getName(), oldBookmark.getBadge())
                                .where("id = ?", oldBookmark.getId())
                                .execute();
                    }

                    // Rebuilds the map so the list redraws with the change, and raises the flag
                    // for the next time onHiddenChanged shows this fragment.
                    quranAdapter.setBookmarkMap(AppUtils.getQuranHelper().buildBookmarkData());
                    quranAdapter.notifyDataSetChanged();
                    AppUtils.putSharedPref("new_book_added", true);
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void OnItemLongClick(int position) {
        // The position comes from QuranAdapter, whose rows are ayaList positions.
        showChoiceDialog(ayaList.get(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only after a Facebook share has been started from the choice menu;
        // otherwise facebookShare is null.
        if (facebookShare != null) {
            facebookShare.getCallback().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Renders every row once with unspecified size and returns the widest measured width; an empty
     * adapter gives 0.
     */
    private int measureContentWidth(ListAdapter listAdapter) {
        ViewGroup measureParent = null;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;

        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = listAdapter.getItemViewType(i);
            // A recycled row view is reused only while the view type stays the same; a type change
            // drops it so getView inflates a matching one.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // One FrameLayout is made on first use and serves as the parent for every getView
            // call.
            if (measureParent == null) {
                measureParent = new FrameLayout(getContext());
            }

            itemView = listAdapter.getView(i, itemView, measureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        return maxWidth;
    }

    @IdRes
    int getRadioByColor(String badge) {
        if (badge.equalsIgnoreCase("blue")) {
            return R.id.rbBlue;
        } else if (badge.equalsIgnoreCase("green")) {
            return R.id.rbGreen;
        } else if (badge.equalsIgnoreCase("yellow")) {
            return R.id.rbYellow;
        } else if (badge.equalsIgnoreCase("purple")) {
            return R.id.rbPurple;
        } else if (badge.equalsIgnoreCase("orange")) {
            return R.id.rbOrange;
        } else {
            return R.id.rbRed;
        }
    }
}
