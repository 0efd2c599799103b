/*
 * Hosts the main screen: a bottom drawer menu of eight entries built from two parallel arrays, a
 * mode spinner, an end-side drawer holding a SearchResultFragment, and tagged content fragments
 * switched through BaseActivity.bindFragment. A menu tap goes to refreshMenuBottom, which
 * highlights the entry, and to displayFragment. displayFragment picks an animation direction from
 * the previous position, then binds a fragment or opens the search or go-to dialog. Mode changes
 * and go-to jumps reach the Quran view through the OnQuranSelection listener, which has to be set
 * via setOnSelectionChange before either fires. On each start a background thread checks a remote
 * ad and posts a notification when it changes.
 */
package com.bi.quran.id.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bi.quran.id.R;
import com.bi.quran.id.adapters.ModelAdapter;
import com.bi.quran.id.common.Finals;
import com.bi.quran.id.components.BottomDrawerLayout;
import com.bi.quran.id.components.FlowLayout;
import com.bi.quran.id.components.SearchDialog;
import com.bi.quran.id.fragments.AboutFragment;
import com.bi.quran.id.fragments.AlmsFragment;
import com.bi.quran.id.fragments.BookmarkFragment;
import com.bi.quran.id.fragments.IndexFragment;
import com.bi.quran.id.fragments.QuranFragment;
import com.bi.quran.id.fragments.SearchResultFragment;
import com.bi.quran.id.fragments.SettingFragment;
import com.bi.quran.id.models.SurahModel;
import com.bi.quran.id.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private Toolbar toolbar;
    public Spinner spnMode;
    public ImageView ivMenu;

    private FlowLayout flMenu;
    private AppBarLayout appBar;
    private BottomDrawerLayout bottomDrawerLayout;
    private RelativeLayout rlContainer, rlConHeader;
    /**
     * Receiver of mode changes and go-to jumps, set from outside through setOnSelectionChange; the
     * spinner listener and go-to OK button call it directly.
     */
    private OnQuranSelection onQuranSelection;
    DrawerLayout drawerLayout;
    SearchResultFragment resultFragment;
    /**
     * Menu index of the last entry passed to displayFragment, used to choose forward or reverse
     * animations; it starts at 4, the index of quran_menu in captionStringId.
     */
    private int oldPosition = 4;

    public OnQuranSelection getOnSelectionChange() {
        return onQuranSelection;
    }

    public void setOnSelectionChange(OnQuranSelection onQuranSelection) {
        this.onQuranSelection = onQuranSelection;
    }

    /**
     * Parallel with iconId: index h gives both the caption and the icon of menu entry h. The
     * caption id also becomes the entry's view tag, so this order is both the menu order and the
     * positions passed to displayFragment.
     */
    private int[] captionStringId = {
            R.string.bookmark_menu,
            R.string.search_menu,
            R.string.goto_menu,
            R.string.index_menu,
            R.string.quran_menu,
            R.string.sedekah_menu,
            R.string.about_menu,
            R.string.setting_menu
    };

    private int[] iconId = {
            R.drawable.ic_bookmark,
            R.drawable.ic_search,
            R.drawable.ic_goto,
            R.drawable.ic_index,
            R.drawable.ic_quran,
            R.drawable.ic_donate,
            R.drawable.ic_about,
            R.drawable.ic_setting
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The end-side results drawer is locked closed so the user cannot swipe it open; code can
        // still open it after a search.
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        //drawer Result Setting
        resultFragment = (SearchResultFragment) getSupportFragmentManager().
                findFragmentById(R.id.resultDrawer);

        // Sets the results drawer to the full display width, so the open drawer covers the whole
        // screen width.
        Point p = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(p);
        ViewGroup.LayoutParams params = resultFragment.getView().getLayoutParams();
        params.width = p.x;
        resultFragment.getView().setLayoutParams(params);

        RelativeLayout rlConFlow = (RelativeLayout) findViewById(R.id.rlConFlow);
        rlConHeader = (RelativeLayout) findViewById(R.id.rlConHeader);
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        flMenu = (FlowLayout) findViewById(R.id.menu_fl);
        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        bottomDrawerLayout = (BottomDrawerLayout) findViewById(R.id.sliding_layout);

        spnMode = (Spinner) findViewById(R.id.spnMode);
        ModelAdapter modelAdapter = new ModelAdapter(this);
        spnMode.setAdapter(modelAdapter);
        // Restores the mode saved under "quran_mode", defaulting to the first item.
        spnMode.setSelection(AppUtils.getSharedPrefInteger("quran_mode", 0));

        bindViewAttribute();

        if (AppUtils.getThemeState() == Finals.THEME_LIGHT) {
            if (rlConFlow != null) {
                rlConFlow.setBackgroundColor(AppUtils.getColorRes(R.color.white));
            }
        } else {
            if (rlConFlow != null) {
                rlConFlow.setBackgroundColor(AppUtils.getColorRes(R.color.theme_bg_dark));
            }
        }

        // Opens the Quran fragment at start-up. With oldPosition starting at 4, position 3 is not
        // greater, so the reverse (pop) animation pair is used.
        displayFragment(3, R.string.quran_menu);
        // Highlights the Quran entry, finding its view through the caption-id tag.
        refreshMenuBottom(R.string.quran_menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("called", true);
    }

    public SearchResultFragment getResultFragment() {
        return resultFragment;
    }

    public void hideHeaderQuran() {
        rlConHeader.setVisibility(View.GONE);
    }

    public void showHeaderQuran() {
        rlConHeader.setVisibility(View.VISIBLE);
    }

    public AppBarLayout getAppBar() {
        return appBar;
    }

    /**
     * Makes the menu button toggle the bottom drawer, rebuilds the menu entries from the two
     * arrays and forwards mode-spinner selections to onQuranSelection.
     */
    private void bindViewAttribute(){
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDrawerLayout.isDrawerOpen()) {
                    bottomDrawerLayout.closeDrawer();
                } else {
                    bottomDrawerLayout.openDrawer();
                }
            }
        });

        // Clears old entries first so a repeated call does not add the menu twice.
        flMenu.removeAllViews();
        flMenu.removeAllViewsInLayout();
        for (int h = 0; h < captionStringId.length; h++) {
            //Set Menu For Each LabelIcon
            View menuItem = getLayoutInflater().inflate(R.layout.bottom_menu_item, null);
            TextView tvCaption = (TextView)menuItem.findViewById(R.id.caption_tv);
            ImageView ivIcon = (ImageView) menuItem.findViewById(R.id.icon_iv);

            tvCaption.setText(getString(captionStringId[h]));
            ivIcon.setImageResource(iconId[h]);
            // The caption string id is the tag that refreshMenuBottom and backToQuran use to
            // identify this entry.
            menuItem.setTag(captionStringId[h]);
            flMenu.addView(menuItem);

            bindMenuAction(h, captionStringId[h], menuItem);
        }

        spnMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onQuranSelection.changeMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Scans the menu for the view tagged quran_menu, highlights it and displays the Quran fragment
     * using that view's index (4) as the position, so the animation direction matches a normal
     * menu tap.
     */
    public void backToQuran() {
        for (int h = 0 ; h < flMenu.getChildCount(); h++) {
            View view = flMenu.getChildAt(h);
            if (view.getTag().equals(R.string.quran_menu)) {
                refreshMenuBottom(view);
                displayFragment(h, R.string.quran_menu);
            }
        }
    }

    /**
     * Quran taps go through backToQuran so the position comes from the view's index. Every other
     * entry highlights this view and displays by the captured position and caption id. The bottom
     * drawer closes in both cases.
     */
    private void bindMenuAction(final int position, final int stringId, final View menuAction){
        menuAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stringId == R.string.quran_menu) {
                    backToQuran();
                } else {
                    refreshMenuBottom(menuAction);
                    displayFragment(position, stringId);
                }

                bottomDrawerLayout.closeDrawer();
            }
        });
    }

    /**
     * Looks up the menu view whose tag equals the caption id and delegates to the view overload.
     */
    private void refreshMenuBottom(int tag) {
        refreshMenuBottom(flMenu.findViewWithTag(tag));
    }

    /**
     * The tag is the Integer caption id set in bindViewAttribute, unboxed here. Search and go-to
     * only open dialogs, so they keep the current highlight and container. For any other entry
     * every item gets the theme's normal color and the chosen one gets the primary color.
     */
    private void refreshMenuBottom(View menuItem){
        int selectedMenu = (int) menuItem.getTag();

        if (selectedMenu != R.string.search_menu && selectedMenu != R.string.goto_menu) {
            int selectedColor;

            if (AppUtils.getThemeState() == Finals.THEME_LIGHT)
                selectedColor = AppUtils.getColorRes(R.color.selected_menu_gray_dark);
            else
                selectedColor = AppUtils.getColorRes(R.color.white);

            for (int h = 0; h < flMenu.getChildCount(); h++) {
                ImageView ivIcon = (ImageView) flMenu.getChildAt(h).findViewById(R.id.icon_iv);
                TextView tvCaption = (TextView) flMenu.getChildAt(h).findViewById(R.id.caption_tv);
                if (!flMenu.getChildAt(h).equals(menuItem)){
                    ivIcon.setColorFilter(selectedColor);
                    tvCaption.setTextColor(selectedColor);
                } else {
                    ivIcon.setColorFilter(AppUtils.getColorRes(R.color.primary));
                    tvCaption.setTextColor(AppUtils.getColorRes(R.color.primary));
                }
            }

            rlContainer.setVisibility(View.VISIBLE);
        }
    }

    public DrawerLayout getDrawerLayout(){
        return drawerLayout;
    }

    /**
     * Example: going from bookmark (0) to about (6) gives 0 < 6, so enter/exit play; going back
     * from 6 to 3 uses the pop pair. oldPosition is updated for search and go-to too, although
     * they only show a dialog.
     */
    private void displayFragment(int position, final Integer stringId) {
        // Re-applies the locale before any new fragment builds its views.
        languageChange();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        //Animation Fragment Based on Position
        if(oldPosition < position) {
            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        } else {
            ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.enter, R.anim.exit);
        }

        oldPosition = position;

        // Any entry other than Quran and go-to closes the search results drawer by simulating a
        // tap on its close button.
        if(!stringId.equals(R.string.quran_menu) && !stringId.equals(R.string.goto_menu)) {
            resultFragment.ivClose.performClick();
        }

        // Each content entry has a fixed tag, and bindFragment reuses the fragment already
        // registered under it, so after the first time the newInstance object is not used. For
        // go-to and search no fragment is bound and ft is never committed.
        switch (stringId) {
            case R.string.quran_menu:
                String fragTag = "quran";
                bindFragment(fragTag, QuranFragment.newInstance(), ft);
                break;
            case R.string.about_menu:
                fragTag = "about";
                bindFragment(fragTag, AboutFragment.newInstance(), ft);
                break;
            case R.string.setting_menu:
                fragTag = "setting";
                bindFragment(fragTag, SettingFragment.newInstance(), ft);
                break;
            case R.string.sedekah_menu:
                fragTag = "sedekah";
                bindFragment(fragTag, AlmsFragment.newInstance(), ft);
                break;
            case R.string.goto_menu:
                showDialogGoto();
                break;
            case R.string.bookmark_menu:
                fragTag = "bookmark";
                bindFragment(fragTag, BookmarkFragment.newInstance(), ft);
                break;
            case R.string.index_menu:
                fragTag = "index";
                bindFragment(fragTag, IndexFragment.newInstance(), ft);
                break;
            case R.string.search_menu:
                //Dialog Search
                final SearchDialog dialog;
                // The dialog style follows the current theme.
                if (AppUtils.getThemeState() == Finals.THEME_LIGHT)
                    dialog = new SearchDialog(this, R.style.AppCompatAlertDialogLight);
                else
                    dialog = new SearchDialog(this, R.style.AppCompatAlertDialogDark);

                dialog.searchClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty keyword shows a toast and leaves the dialog open. Otherwise the
                        // trimmed keyword is sent to the results fragment, with the chosen surah
                        // for the specific-surah method and 0 for any other method. The end drawer
                        // then opens and the dialog closes.
                        if (!dialog.getKeyword().equalsIgnoreCase("")) {
                            if (dialog.getMethod() == SearchDialog.SPECIFIC_SURAH_METHOD) {
                                resultFragment.setTitle(R.string.search_result);
                                resultFragment.showData(dialog.getMethod(), dialog.getKeyword().trim(), dialog.getSura());
                            } else {
                                resultFragment.showData(dialog.getMethod(), dialog.getKeyword().trim(), 0);
                            }
                            drawerLayout.openDrawer(Gravity.END);
                            dialog.dismiss();
                        } else {
                            AppUtils.showShortToast(R.string.err_keyword_empty);
                        }
                    }
                });
                dialog.show();

                break;

            default:
                fragTag = "quran";
                bindFragment(fragTag, QuranFragment.newInstance(), ft);
                break;
        }
    }

    /**
     * Builds the go-to dialog: a surah spinner of numbered names and an aya spinner that is
     * rebuilt each time a surah is selected, using that surah's aya count from SurahModel.
     */
    private void showDialogGoto(){
        final SurahModel surahModel = AppUtils.getQuranHelper().getSuraModel();

        AlertDialog.Builder dlgGoto;
        if (AppUtils.getThemeState() == Finals.THEME_LIGHT)
            dlgGoto = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogLight);
        else
            dlgGoto = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogDark);

        dlgGoto.setTitle(R.string.go_to);
        TextView tvTitle = new TextView(this);
        tvTitle.setPadding(50, 50, 50, 50);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.primary));
        tvTitle.setText(getResources().getString(R.string.go_to));
        dlgGoto.setCustomTitle(tvTitle);

        final View gotoView = getLayoutInflater().inflate(R.layout.dialog_goto, null);
        dlgGoto.setView(gotoView);
        final Spinner spnSurah = (Spinner) gotoView.findViewById(R.id.spnSurah);
        final Spinner spnAya = (Spinner) gotoView.findViewById(R.id.spnAya);

        List<String> listSurah = new ArrayList<>();
        String[] surahName = getResources().getStringArray(R.array.surahs_array);
        for (int h = 0; h < surahName.length; h++) {
            // Labels are numbered from 1 while spinner positions start at 0, so position p is
            // surah p + 1, e.g. position 0 is labelled "1. " plus the first name.
            listSurah.add((h + 1) + ". " + surahName[h]);
        }
        ArrayAdapter<String> surahAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item, listSurah);
        spnSurah.setAdapter(surahAdapter);

        spnSurah.setSelection(AppUtils.getSharedPrefInteger("surah_last_state", 0));
        spnSurah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<String> listAya = new ArrayList<>();

                // Builds labels "1" to the surah's aya count; a surah with 7 ayas gives "1".."7",
                // positions 0..6.
                for (int h = 1; h <= surahModel.getSuraList().get(position).getAyas(); h++) {
                    listAya.add(h + "");
                }
                ArrayAdapter<String> ayaAdapter = new ArrayAdapter<>(MainActivity.this, R.layout.simple_list_item, listAya);

                spnAya.setAdapter(ayaAdapter);
                // The saved aya position is restored only when the saved surah is selected again;
                // any other surah starts at the first aya because the new adapter starts at
                // position 0.
                if (AppUtils.getSharedPrefInteger("surah_last_state", 0) == position)
                    spnAya.setSelection(AppUtils.getSharedPrefInteger("aya_last_state", 0));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dlgGoto.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Adds 1 to turn 0-based spinner positions into 1-based surah and aya numbers for
                // the jump. The 0-based positions are saved so the dialog reopens at the same
                // place.
                onQuranSelection.QuranFromAyah(spnSurah.getSelectedItemPosition() + 1, spnAya.getSelectedItemPosition() + 1);
                AppUtils.putSharedPref("surah_last_state", spnSurah.getSelectedItemPosition());
                AppUtils.putSharedPref("aya_last_state", spnAya.getSelectedItemPosition());
                refreshMenuBottom(R.string.quran_menu);
                backToQuran();
            }
        });

        dlgGoto.show();
    }

    /**
     * Also passes every activity result to the currently visible tagged fragment, when there is
     * one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(getVisibleFragment() != null)
            getVisibleFragment().onActivityResult(requestCode, resultCode, data);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * If the Quran fragment is the visible one at destruction, its reading position is saved
     * first.
     */
    @Override
    protected void onDestroy() {
        if(getVisibleFragment().getTag().equalsIgnoreCase("quran"))
            ((QuranFragment) getVisibleFragment()).saveQuranLastState();

        super.onDestroy();
    }

    /**
     * Back first closes the search results if they are showing. On the Quran screen it saves the
     * position and moves the task to the background instead of finishing. On any other screen it
     * returns to the Quran.
     */
    @Override
    public void onBackPressed() {
        if(getResultFragment().isVisible()) {
            getResultFragment().ivClose.performClick();
        } else if(getVisibleFragment().getTag().equalsIgnoreCase("quran")){
            ((QuranFragment) getVisibleFragment()).saveQuranLastState();
            moveTaskToBack(true);
        } else {
            backToQuran();
        }
    }

    /**
     * Sends a HEAD request for the ad on a background thread. On HTTP 200 the ETag header is split
     * on '|' into file name, title and description, e.g. "a.png|T|D" gives file name "a.png". A
     * notification is posted only when the file name differs from the one stored under
     * "picasso-cache". Any exception, including a missing header or fewer than three parts, is
     * caught, and then nothing is shown.
     */
    private void notificationAd() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // setFollowRedirects is static, so it applies to every HttpURLConnection the
                    // process creates after this call, not only this one.
                    HttpURLConnection.setFollowRedirects(false);

                    HttpURLConnection con =  (HttpURLConnection) new URL("http://api.daily-alms.example/ad.php").openConnection();
                    con.setRequestMethod("HEAD");

                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String eTag = con.getHeaderField("ETag");

                        String lastFileName = AppUtils.getSharedPrefString("picasso-cache", "");

                        // ETag holds file name, title and description separated by '|'
                        String[] content = eTag.split("\\|");
                        String fileName = content[0];
                        String title = content[1];
                        String desc = content[2];

                        if (!lastFileName.equals(fileName)) {
                            Picasso ads = Picasso.with(MainActivity.this);
                            // Drops Picasso's memory-cached image for the ad URL so the next load
                            // fetches the new ad, then records the new file name so the same ad
                            // does not notify again.
                            ads.invalidate("http://api.daily-alms.example/ad.php");

                            AppUtils.putSharedPref("picasso-cache", fileName);
                            showNotification(title, desc);
                        }
                    }

                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Tapping the notification opens MainActivity. CLEAR_TOP with SINGLE_TOP reuses a running
     * instance at the top and calls onNewIntent instead of creating a new one. The fixed id 0
     * makes each new ad notification replace the previous one, and auto-cancel removes it once
     * tapped.
     */
    private void showNotification(String title, String desc) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder notificationBuilder = new android.support.v7.app.NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notif)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.img_launcher))
                .setContentTitle(title)
                .setContentText(desc)
                .setContentIntent(notificationPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        // The accent color is set only on API levels above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(Color.argb(255,0,137, 253));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Any intent delivered to the running activity, such as a tap on the ad notification, switches
     * to the alms fragment no matter what the intent holds.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        String fragTag = "sedekah";
        bindFragment(fragTag, AlmsFragment.newInstance(), ft);

    }

    /**
     * The ad check runs on every start, so it runs again each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        notificationAd();
    }
}
