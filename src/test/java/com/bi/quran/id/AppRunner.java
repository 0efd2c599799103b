package com.bi.quran.id;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bi.quran.id.activities.MainActivity;
import com.bi.quran.id.activities.SplashActivity;
import com.bi.quran.id.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as Android does: the launcher intent opens SplashActivity, which hands over to
 * MainActivity once the Quran has loaded.
 */
public final class AppRunner {

    private AppRunner() {
    }

    public static ActivityController<MainActivity> launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        long deadline = System.currentTimeMillis() + 60000;
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            idle(200);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * Lets the main thread run what is due within the given time.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
