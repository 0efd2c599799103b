/*
 * Holds constants shared across the app: preference keys, integer codes for theme, reading mode
 * and language, service endpoints, a cache name and a fixed Arabic phrase written as Unicode
 * escapes.
 */
package com.bi.quran.id.common;

public class Finals {

    /**
     * Not final, so code can change it at runtime, unlike every other field here.
     */
    public static boolean IS_DEBUG = false;

    public static final String PROFILE_URL = "http://app.example";

    /**
     * Keys used to read and write stored settings; each must stay unchanged, or values already
     * saved under the old key would no longer be found.
     */
    public static final String LAST_STATE_PREF = "last_state";
    public static final String ARABIC_FONT_SIZE_PREF = "arabic_font_size";
    public static final String LATIN_FONT_SIZE_PREF = "latin_font_size";
    public static final String ORIENTATION_STATE_PREF = "orientation_state";
    public static final String THEME_STATE = "theme";
    public static final String QURAN_MODE_STATE = "quran_mode";
    public static final String FONT_SIZE_CHANGE = "font_size_change";
    public static final String KEEP_SCREEN_ON = "screen_on";
    public static final String MAIN_TUTORIAL = "main_tutorial";
    public static final String GOTO_SURAH_LAST_STATE = "surah_last_state";
    public static final String GOTO_AYA_LAST_STATE = "aya_last_state";
    public static final String NEW_BOOKMARK_STATE = "new_book_added";
    public static final String ALMS_IMAGE = "alms_image";
    public static final String LANGUAGE = "lang";
    public static final String PICASSO_CACHE = "picasso-cache";

    public static final int THEME_LIGHT = 0;
    /**
     * The three reading-mode codes are 0, 1 and 2; THEME_LIGHT and INDONESIAN_LANG also use 0, but
     * in separate settings.
     */
    public static final int QURAN_TRANSLATE_MODE = 0;
    public static final int QURAN_MODE = 1;
    public static final int TRANSLATE_MODE = 2;
    public static final int INDONESIAN_LANG = 0;

    public static final String AD_URL = "http://api.app.example/ad.php";

    public final static String bismillah = "\uFE91\u0650\uFEB4\u0652\uFEE2\u0650 \u0671\uFEDF\uFEE0\u0651\u064E\uFEEA\u0650 \u0671\uFEDF\uFEAE\u0651\u064E\uFEA3\u0652\uFEE4\u064E\u0670\uFEE6\u0650 \u0671\uFEDF\uFEAE\u0651\u064E\uFEA3\u0650\uFEF4\uFEE2\u0650";
}
