/*
 * An Application subclass that sets up shared app state at launch and exposes it through static
 * helpers. onCreate initialises ActiveAndroid, the Facebook SDK and Instabug, creates and opens
 * the content database, loads the Arabic typeface and the stored font sizes, picks a language on
 * first run and sets the Aya and translation display flags from the stored Quran mode. The static
 * fields and the instance/context pair are written there, and the toast, string, preference and
 * system helpers read them, so those helpers only work after onCreate has run. Preferences live in
 * one private SharedPreferences file named after the package, read and written through the
 * getSharedPref and putSharedPref overloads.
 */
package com.bi.quran.id.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.bi.quran.id.common.Finals;
import com.facebook.FacebookSdk;
import com.instabug.library.IBGInvocationEvent;
import com.instabug.library.Instabug;

import java.util.Locale;

public class AppUtils extends Application {

	public static QuranHelper quranHelper;
	/**
	 * Created and opened in onCreate and handed out by getDb, so ContentDataSources queries can
	 * run from anywhere in the app.
	 */
	public static ContentDataSources db;

	/**
	 * Both are set in onCreate. The preference, toast, resource and system helpers dereference
	 * them, so calling those helpers earlier throws NullPointerException.
	 */
	private static AppUtils instance;
	private static Context context;

	private SharedPreferences preferences;
	public static Typeface arabicTypeFace;

	/**
	 * Both flags start true and changeQuranMode overwrites them. A stored mode that matches none
	 * of its cases leaves them as they were.
	 */
	public static boolean USE_AYA = true;
	public static boolean USE_TRANS = true;
	/**
	 * These stay zero until onCreate reads the stored sizes, falling back to 30 for Arabic and 16
	 * for Latin text.
	 */
	public static float arabicFontSize = 0;
	public static float latinFontSize = 0;

	/**
	 * Null until setLanguageCode is called with 0 or 1.
	 */
	public static Locale languageCode;

	@Override
	public void onCreate() {
		super.onCreate();
		// ActiveAndroid and the Facebook SDK are initialised with the application itself as
		// context, before any activity is created.
		ActiveAndroid.initialize(this);
		FacebookSdk.sdkInitialize( this );

		// instance and context are assigned first because the preference file and the database
		// below both depend on context.
		instance = this;
		context = this;
		preferences = context.getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);

		// Instabug is built with shaking the device as its invocation event.
		Instabug.Builder builder = new Instabug.Builder(this, "YOUR_INSTABUG_TOKEN")
				.setInvocationEvent(IBGInvocationEvent.IBGInvocationEventShake);
		builder.build();

		// createDatabase runs before open, and open is the call that assigns the readable handle
		// every query uses.
		db = new ContentDataSources(context);
		db.createDatabase();
		db.open();

		// The typeface is loaded once from assets and shared through the static field.
		arabicTypeFace = Typeface.createFromAsset(getAssets(), "font/PDMS_ISLAMICFONT.ttf");
		arabicFontSize = preferences.getFloat("arabic_font_size", 30);
		latinFontSize = preferences.getFloat("latin_font_size", 16);
		// This runs while "main_tutorial" is false or unset. A system language of "in" or "ms"
		// gives code 0 (Indonesian locale), and any other, e.g. "en", gives 1 (English). The code
		// is saved as "lang", the key ContentDataSources reads to choose its tables.
		if(!getSharedPrefBool("main_tutorial", false)){
			String systemLang = Locale.getDefault().getLanguage();
			int lang = 1;
			if(systemLang.equals("in") || systemLang.equals("ms")){
				lang = 0;
			}
			setLanguageCode(lang);
			putSharedPref("lang",lang);
		}

		// Sets USE_AYA and USE_TRANS from the stored "quran_mode" on every launch.
		changeQuranMode();

	}

	public static Locale getLanguageCode(){
		return languageCode;
	}

	/**
	 * 0 maps to the Indonesian locale "in" and 1 maps to English. Any other code leaves
	 * languageCode unchanged.
	 */
	public static void setLanguageCode(int code){
		switch (code){
			case 0 :
				languageCode = new Locale("in");
				break;
			case 1 :
				languageCode = Locale.ENGLISH;
				break;
		}
	}

	public static ContentDataSources getDb() {
		return db;
	}

	/**
	 * Re-reads the stored size after it changes, using the same defaults as onCreate (30 for
	 * Arabic, 16 for Latin).
	 */
	public static void refreshArabicFontSize(){
		arabicFontSize = getSharedPrefFloat("arabic_font_size",30);
	}

	public static void refreshLatinFontSize(){
		latinFontSize = getSharedPrefFloat("latin_font_size",16);
	}

	public static void setUseAya(boolean useAya) {
		AppUtils.USE_AYA = useAya;
	}

	public static void setUseTrans(boolean useTrans) {
		AppUtils.USE_TRANS = useTrans;
	}

	/**
	 * Reads "quran_mode", defaulting to 10. Translate mode shows both Arabic and translation,
	 * Quran mode shows only Arabic, and translate-only mode shows only the translation.
	 */
	public static void changeQuranMode(){
		int mode = getSharedPrefInteger("quran_mode", 10);
		switch (mode){
			case Finals.QURAN_TRANSLATE_MODE : // arabic & trans
				setUseAya(true);
				setUseTrans(true);
				break;
			case Finals.QURAN_MODE : // only arabic
				setUseAya(true);
				setUseTrans(false);
				break;
			case Finals.TRANSLATE_MODE: // only trans
				setUseAya(false);
				setUseTrans(true);
				break;
		}
	}

	public static QuranHelper getQuranHelper(){
		return quranHelper;
	}

	public static boolean isUseAya() {
		return USE_AYA;
	}

	public static boolean isUseTrans() {
		return USE_TRANS;
	}

	public static void Log(String name, String message) {
		Log.d(name, message);
	}

	/**
	 * Both ids are resolved as string resources, so each must be a valid string id or getString
	 * throws.
	 */
	public static void Log(int name, int message) {
		Log(getStringRes(name), getStringRes(message));
	}

	/**
	 * Stores the theme, finishes the activity and starts a new instance of the same class so the
	 * new theme is applied. The start goes through the application context, which requires
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void changeTheme(Activity activity, int state){
		AppUtils.putSharedPref("theme", state);
		activity.finish();
		instance.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static int getThemeState(){
		return AppUtils.getSharedPrefInteger("theme",0);
	}

	/**
	 * Returns an empty string when the package lookup fails.
	 */
	public static String getAppVersion() {
		String versionName = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static void showLongToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(int message) {
		String msg = getStringRes(message);
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(int message) {
		String msg = getStringRes(message);
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static String getStringRes(int id) {
		return context.getString(id);
	}

	/**
	 * From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool executor
	 * is used to let tasks run in parallel. Older versions fall back to execute.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <Params, Progress, Result> void executeAsync(AsyncTask<Params, Progress, Result> asyncTask,
														   Params... params) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.execute(params);
		} else {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	}

	public static int getApiVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Blank means null, empty, or only spaces, carriage returns and newlines. For example " \r\n"
	 * gives true, but tabs are not stripped, so "\t" gives false.
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str)
				|| str.replace(" ", "").replace("\r", "").replace("\n", "")
				.length() == 0;
	}

	public static boolean isEmpty(TextView tv) {
		return isEmpty(tv.getText().toString());
	}

	public static boolean isLessCharacter(TextView tv, int lessChar) {
		return isLessCharacter(tv.getText().toString(), lessChar);
	}

	/**
	 * True when the text is shorter than lessChar. For example, "abc" with 3 gives false and with
	 * 4 gives true.
	 */
	public static boolean isLessCharacter(String str, int lessChar) {
		return str.length() < lessChar;
	}

	/**
	 * Only checks for an "@" anywhere in the string, so "a@" passes. A null email throws.
	 */
	public static boolean isEmailValid(String email) {
		return email.contains("@");
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, and that case counts as
	 * offline.
	 */
	public static boolean hasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isAvailable() && info.isConnected();
	}

	public static SharedPreferences getSharedPreferences(){
		return instance.preferences;
	}

	/**
	 * When the key is absent, the single-argument getters fall back to "", 0, 0f, 0L or false.
	 */
	public static String getSharedPrefString(String name){
		return instance.preferences.getString(name, "");
	}
	public static String getSharedPrefString(String name, String def){
		return instance.preferences.getString(name, def);
	}


	public static int getSharedPrefInteger(String name){
		return instance.preferences.getInt(name,0);
	}
	public static int getSharedPrefInteger(String name, int def){
		return instance.preferences.getInt(name,def);
	}

	public static float getSharedPrefFloat(String name){
		return instance.preferences.getFloat(name,0);
	}

	public static float getSharedPrefFloat(String name, float def){
		return instance.preferences.getFloat(name,def);
	}

	public static long getSharedPrefLong(String name){
		return instance.preferences.getLong(name,0);
	}
	public static long getSharedPrefLong(String name, long def){
		return instance.preferences.getLong(name,def);
	}

	public static boolean getSharedPrefBool(String name){
		return instance.preferences.getBoolean(name,false);
	}
	public static boolean getSharedPrefBool(String name, boolean def){
		return instance.preferences.getBoolean(name,def);
	}

	/**
	 * From Gingerbread on, each putSharedPref overload and removeSharedPref uses apply, which
	 * writes to disk in the background. Earlier versions use the synchronous commit, whose result
	 * is not checked.
	 */
	@SuppressLint("NewApi")
	public static void putSharedPref(String name, String value){
		if (getApiVersion() >= Build.VERSION_CODES.GINGERBREAD) {
			instance.preferences.edit().putString(name, value).apply();
		} else {
			instance.preferences.edit().putString(name, value).commit();
		}
	}

	@SuppressLint("NewApi")
	public static void putSharedPref(String name, boolean value){
		if (getApiVersion() >= Build.VERSION_CODES.GINGERBREAD) {
			instance.preferences.edit().putBoolean(name, value).apply();
		} else {
			instance.preferences.edit().putBoolean(name, value).commit();
		}
	}

	@SuppressLint("NewApi")
	public static void putSharedPref(String name, float value){
		if (getApiVersion() >= Build.VERSION_CODES.GINGERBREAD) {
			instance.preferences.edit().putFloat(name, value).apply();
		} else {
			instance.preferences.edit().putFloat(name, value).commit();
		}
	}

	@SuppressLint("NewApi")
	public static void putSharedPref(String name, int value){
		if (getApiVersion() >= Build.VERSION_CODES.GINGERBREAD) {
			instance.preferences.edit().putInt(name, value).apply();
		} else {
			instance.preferences.edit().putInt(name, value).commit();
		}
	}

	@SuppressLint("NewApi")
	public static void putSharedPref(String name, long value){
		if (getApiVersion() >= Build.VERSION_CODES.GINGERBREAD) {
			instance.preferences.edit().putLong(name, value).apply();
		} else {
			instance.preferences.edit().putLong(name, value).commit();
		}
	}

	@SuppressLint("NewApi")
	public static void removeSharedPref(String name){
		if (getApiVersion() >= Build.VERSION_CODES.GINGERBREAD) {
			instance.preferences.edit().remove(name).apply();
		} else {
			instance.preferences.edit().remove(name).commit();
		}
	}
	public static float getDimenRes(int resId) {
		return context.getResources().getDimension(resId);
	}

	/**
	 * Returns the app's data directory. If the lookup fails, it returns the package name itself
	 * rather than a path.
	 */
	public static String getAbsoluteAppDataPath() {
		PackageManager m = context.getPackageManager();
		String s = context.getPackageName();
		PackageInfo p;
		try {
			p = m.getPackageInfo(s, 0);
			s = p.applicationInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("APP", "Package name not found.");
			e.printStackTrace();
		}
		return s;
	}

	public static int getColorRes(int id) {
		return ContextCompat.getColor(context, id);
	}

	/**
	 * Returns a label for densityDpi that matches only the six named buckets. Any other value,
	 * e.g. 420, falls to the last branch.
	 */
	public static String getScreenDensity(WindowManager wm) {
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		int density = metrics.densityDpi;
		String msg = "";
		if (density == DisplayMetrics.DENSITY_XXXHIGH) {
			msg = "DENSITY_XXXHIGH: " + density;
		} else if (density == DisplayMetrics.DENSITY_XXHIGH) {
			msg = "DENSITY_XXHIGH: " + density;
		} else if (density == DisplayMetrics.DENSITY_XHIGH) {
			msg = "DENSITY_XHIGH: " + density;
		} else if (density == DisplayMetrics.DENSITY_HIGH) {
			msg = "DENSITY_HIGH: " + density;
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			msg = "DENSITY_MEDIUM: " + density;
		} else if (density == DisplayMetrics.DENSITY_LOW) {
			msg = "DENSITY_LOW:" + density;
		} else {
			msg = "Density is neither HIGH, MEDIUM OR LOW: " + density;
		}
		return msg;
	}

}
