package com.bi.quran.id;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bi.quran.id.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import adserver.AdServer;

/**
 * The app's start (README): SplashActivity through to the main screen, with the ad server
 * stand-in behind the proxy settings. Writes target/main-screen.png and prints the Quran header.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdServer adServer = new AdServer(0, "ad-1.png|Sedekah|Share your alms today");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(adServer.getPort()));

        MainActivity main = AppRunner.launch().get();
        AppRunner.frames(main);
        View screen = main.getWindow().getDecorView();
        // One software draw outside the window's frame clock would show a fade at its start, so
        // the fades that have run (the first-run guide's) are ended first.
        for (int i = 0; i < ((ViewGroup) screen).getChildCount(); i++) {
            ((ViewGroup) screen).getChildAt(i).clearAnimation();
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/main-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("Quran header: " + text(main, R.id.juz_tv) + " | " + text(main, R.id.surah_tv)
                + " | " + text(main, R.id.page_tv));
        System.out.println("Screenshot: target/main-screen.png");
        adServer.stop();
    }

    private static CharSequence text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText();
    }
}
