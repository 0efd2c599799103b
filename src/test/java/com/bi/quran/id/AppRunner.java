package com.bi.quran.id;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bi.quran.id.activities.MainActivity;
import com.bi.quran.id.activities.SplashActivity;
import com.bi.quran.id.fragments.QuranFragment;
import com.bi.quran.id.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as Android does: the launcher intent opens SplashActivity, which hands over to
 * MainActivity once the Quran has loaded.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /**
     * The intent Android's launcher sends to open the app.
     */
    public static Intent launcher() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static ActivityController<MainActivity> launch() {
        // Android grants the manifest's normal permissions at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // A device without Google Play services: the ad id service cannot be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        long deadline = System.currentTimeMillis() + 60000;
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            idle(200);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * Taps the bottom-menu item with the given caption, as a user does after opening the menu.
     */
    public static void menu(MainActivity main, int captionId) {
        main.ivMenu.performClick();
        ((View) main.findViewById(R.id.menu_fl).findViewWithTag(captionId)).performClick();
        idle(500);
    }

    public static QuranFragment quran(MainActivity main) {
        return (QuranFragment) main.getSupportFragmentManager().findFragmentByTag("quran");
    }

    /**
     * The first row the reading list shows, after a layout pass.
     */
    public static int firstVisible(MainActivity main) {
        idle(100);
        return QuranFragment.lmQuran.findFirstVisibleItemPosition();
    }

    /**
     * Whether the result panel is shown, once its slide has run.
     */
    public static boolean panelShown(MainActivity main) {
        frames(main);
        return main.getDrawerLayout().isDrawerVisible(Gravity.END);
    }

    /**
     * Draws the screen for about a second, frame by frame, so that slides and fades run.
     */
    public static void frames(MainActivity main) {
        View screen = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            screen.draw(canvas);
            idle(16);
        }
    }

    /**
     * The view of the reading list's row at the given position, after a layout pass.
     */
    public static View shownRow(MainActivity main, int position) {
        idle(100);
        return ((RecyclerView) main.findViewById(R.id.rvQuran)).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Long-presses the aya row of the given "sura-aya" and picks the item with that label.
     */
    public static void ayaAction(MainActivity main, String suraAya, int labelId) {
        int row = AppUtils.getQuranHelper().getSuraAyaSelection().get(suraAya);
        QuranFragment.lmQuran.scrollToPositionWithOffset(row, 0);
        shownRow(main, row).performLongClick();
        AlertDialog choice = latestDialog();
        ListView items = choice.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).equals(main.getString(labelId))) {
                items.performItemClick(null, i, 0);
            }
        }
        idle(100);
    }

    /**
     * Lets the main thread run what is due within the given time.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
