/*
 * Startup screen that applies the saved language and then hands off to MainActivity. If the
 * process-wide AppUtils.quranHelper already exists, it refreshes the translation and opens the
 * main screen at once, with no splash drawn. Otherwise it shows a fullscreen splash and creates
 * the helper. A Handler then checks isFinishLoad, first after 1500 ms and then every 100 ms, and
 * opens the main screen once loading is done. onDestroy cancels any pending check.
 */
package com.bi.quran.id.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bi.quran.id.R;
import com.bi.quran.id.utils.AppUtils;
import com.bi.quran.id.utils.QuranHelper;

public class SplashActivity extends AppCompatActivity {

    ImageView ivLogo;

    private Handler openMainActivityHandler;
    private Runnable openMainActivityRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The language index is read from the "lang" preference, defaulting to 0, and the locale
        // is pushed into the resource configuration before any layout is inflated, so inflated
        // text uses it.
        AppUtils.setLanguageCode(AppUtils.getSharedPrefInteger("lang",0));
        Configuration conf = getResources().getConfiguration();
        conf.locale = AppUtils.getLanguageCode();
        getResources().updateConfiguration(conf, null);

        // The helper is a static field, so it outlives this activity; a second launch in the same
        // process finds it set and skips the splash entirely.
        if(AppUtils.quranHelper != null){
            AppUtils.quranHelper.refreshTranslation();
            startMainActivity();
        }
        else {
            // requestWindowFeature must run before setContentView, or Android throws because
            // content has already been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);

            ivLogo = (ImageView) findViewById(R.id.ivLogo);
            // Stored globally before polling starts, because the runnable reads it through
            // AppUtils rather than a local.
            AppUtils.quranHelper = new QuranHelper(getApplicationContext());
            openMainActivityHandler = new Handler();
            // Poll until the Quran data has finished loading, then open the main screen
            openMainActivityRunnable = new Runnable() {
                @Override
                public void run() {
                    if (AppUtils.quranHelper.isFinishLoad()) {
                        startMainActivity();
                    }else{
                        // Removing first keeps at most one copy of the runnable queued on the
                        // handler.
                        openMainActivityHandler.removeCallbacks(openMainActivityRunnable);
                        openMainActivityHandler.postDelayed(openMainActivityRunnable, 100);
                    }
                }
            };
            // The first check waits 1500 ms, so the splash stays up at least that long even when
            // loading is fast.
            openMainActivityHandler.postDelayed(openMainActivityRunnable, 1500);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks for a 32-bit RGBA surface for the window.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onDestroy() {
        // A splash closed before the data loads stops polling and opens no main screen later.
        if (openMainActivityHandler != null) {
            openMainActivityHandler.removeCallbacks(openMainActivityRunnable);
        }
        super.onDestroy();
    }

    private void startMainActivity(){
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back in the main screen does not
        // return here.
        finish();
    }
}
