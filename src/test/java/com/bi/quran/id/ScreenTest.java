/*
 * Robolectric tests check that settings chosen in MainActivity's settings screen take effect at
 * once and survive a relaunch. Theme and language changes finish the activity and start a new one:
 * MainActivity for the theme, SplashActivity for the language. Other tests walk the four-step tour
 * shown only on first launch, toggle the bottom drawer, and check the back key. The select,
 * tourStep and shows helpers do the spinner changes and find the tour overlay and its texts.
 */
package com.bi.quran.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.bi.quran.id.activities.MainActivity;
import com.bi.quran.id.activities.SplashActivity;
import com.bi.quran.id.components.BottomDrawerLayout;
import com.bi.quran.id.components.FlowLayout;
import com.bi.quran.id.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Settings, the first-run tutorial, the bottom menu and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /**
     * The spinner is looked up in the activity's current views, so the settings screen must
     * already be open. The idle lets the selection reach its listener.
     */
    private static void select(MainActivity main, int spinnerId, int position) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(position);
        AppRunner.idle(200);
    }

    @Test
    public void fontSizesOrientationAndScreenOnApply() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.menu(main, R.string.setting_menu);
        // Arabic size position 9 gives aya text size 40, and Latin position 0 gives translation
        // size 14, as checked below.
        select(main, R.id.spnArabFontSize, 9);
        select(main, R.id.spnLatinFontSize, 0);
        ((SwitchCompat) main.findViewById(R.id.swScreenOn)).setChecked(true);
        // The keep-screen-on flag is set on the window as soon as the switch changes, with no idle
        // needed.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Orientation position 0 requests portrait.
        select(main, R.id.spnOrientation, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

        View shown = AppRunner.shownRow(main, 1);
        assertEquals(40f, ((TextView) shown.findViewById(R.id.aya_tv)).getTextSize(), 0.01);
        assertEquals(14f, ((TextView) shown.findViewById(R.id.translate_tv)).getTextSize(), 0.01);

        // A fresh launch re-applies the stored screen-on flag and restores the spinner positions.
        MainActivity again = AppRunner.launch().get();
        assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AppRunner.menu(again, R.string.setting_menu);
        assertEquals(9, ((Spinner) again.findViewById(R.id.spnArabFontSize)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) again.findViewById(R.id.spnOrientation)).getSelectedItemPosition());
        ((SwitchCompat) again.findViewById(R.id.swScreenOn)).setChecked(false);
        assertEquals(0, again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void darkThemeRestartsTheScreen() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.menu(main, R.string.setting_menu);
        // Theme position 1 is the dark theme: the screen finishes and restarts itself.
        select(main, R.id.spnTheme, 1);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Building an activity from the captured intent stands for the restarted screen, whose aya
        // text is white.
        MainActivity dark = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(AppUtils.getColorRes(R.color.white), ((TextView) AppRunner.shownRow(dark, 1).findViewById(R.id.aya_tv)).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "in")
    public void englishRestartsTheAppWithTheEnglishTranslation() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.menu(main, R.string.setting_menu);
        // Language position 1 is English; the app restarts through SplashActivity.
        select(main, R.id.spnLang, 1);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        MainActivity english = AppRunner.launch().get();
        // The "in" qualifier is still active, yet strings are English, so the stored language
        // overrides the device locale at launch.
        assertEquals("Page", english.getString(R.string.page));
        assertEquals("In the name of Allah, the Entirely Merciful, the Especially Merciful",
                AppRunner.text(AppRunner.shownRow(english, 1), R.id.translate_tv));
        AppRunner.menu(english, R.string.setting_menu);
        assertEquals(1, ((Spinner) english.findViewById(R.id.spnLang)).getSelectedItemPosition());
    }

    /**
     * Idles 700, then returns the decor view's top child only if its class is in a package
     * starting with "tourguide"; otherwise null, meaning no tour step is showing.
     */
    private static View tourStep(MainActivity main) {
        AppRunner.idle(700);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last.getClass().getName().startsWith("tourguide") ? last : null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; partial matches
     * do not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tutorialWalksFourStepsOnTheFirstStartOnly() {
        MainActivity main = AppRunner.launch().get();
        // The tour steps must appear in this order, each with the info title and its own text.
        int[] steps = {R.string.tutorial_bottom_menu, R.string.tutorial_dropdown_mode,
                R.string.tutorial_dropdown_main, R.string.tutorial_bookmark};
        for (int step : steps) {
            View shown = tourStep(main);
            assertTrue(shows(shown, main.getString(R.string.info)));
            assertTrue(shows(shown, main.getString(step)));
            // Clicking the overlay moves to the next step.
            shown.performClick();
        }
        assertNull(tourStep(main));
        // A second launch shows no tour, so the first-run state is stored.
        assertNull(tourStep(AppRunner.launch().get()));
    }

    @Test
    public void menuButtonOpensAndClosesTheBottomDrawer() {
        MainActivity main = AppRunner.launch().get();
        BottomDrawerLayout drawer = (BottomDrawerLayout) main.findViewById(R.id.sliding_layout);
        FlowLayout menu = (FlowLayout) main.findViewById(R.id.menu_fl);
        // The bottom menu holds 8 items.
        assertEquals(8, menu.getChildCount());
        main.ivMenu.performClick();
        assertTrue(drawer.isDrawerOpen());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        main.ivMenu.performClick();
        // Closing is not immediate: the drawer becomes GONE only after idling.
        AppRunner.idle(500);
        assertFalse(drawer.isDrawerOpen());
        assertEquals(View.GONE, drawer.getVisibility());

        AppRunner.menu(main, R.string.about_menu);
        assertFalse(drawer.isDrawerOpen());
        // Menu items are tagged with their caption's string resource id. The chosen item's caption
        // takes the primary colour while the others stay gray.
        TextView about = (TextView) menu.findViewWithTag(R.string.about_menu).findViewById(R.id.caption_tv);
        TextView quran = (TextView) menu.findViewWithTag(R.string.quran_menu).findViewById(R.id.caption_tv);
        assertEquals(AppUtils.getColorRes(R.color.primary), about.getCurrentTextColor());
        assertEquals(AppUtils.getColorRes(R.color.selected_menu_gray_dark), quran.getCurrentTextColor());
    }

    @Test
    public void backClosesThePanelThenLeavesScreensForTheQuran() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.ayaAction(main, "2-255", R.string.show_tafser);
        assertTrue(AppRunner.panelShown(main));
        // The first back press only closes the result panel.
        main.onBackPressed();
        assertFalse(AppRunner.panelShown(main));

        AppRunner.menu(main, R.string.bookmark_menu);
        // From the bookmark screen, back returns to the Quran screen instead of finishing the
        // activity.
        main.onBackPressed();
        AppRunner.idle(500);
        assertTrue(AppRunner.quran(main).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("bookmark").isVisible());
        assertFalse(main.isFinishing());
    }
}
