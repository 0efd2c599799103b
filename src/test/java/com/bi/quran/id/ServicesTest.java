/*
 * Robolectric tests cover the about screen (version, rating and donations), the alms screen with
 * its ad and profile page, and the notification posted for a new ad. Purchases go through
 * IabHelper, with payNextPurchase picking which product succeeds next. serveAd starts an AdServer
 * on a local port and routes plain HTTP through it with the JVM proxy properties. The @After
 * method clears those properties and stops the server, so later tests are not routed through it.
 */
package com.bi.quran.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bi.quran.id.activities.ActivityProfile;
import com.bi.quran.id.activities.AlmsAd;
import com.bi.quran.id.activities.MainActivity;
import com.bi.quran.id.common.Finals;
import com.bi.quran.id.components.InAppBilling;
import com.bi.quran.id.inapputil.IabHelper;
import com.bi.quran.id.inapputil.IabResult;
import com.bi.quran.id.inapputil.Inventory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

/**
 * About and donations, alms, and the notification ad, through the billing and ad
 * server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Null unless serveAd ran in the current test.
     */
    private AdServer adServer;

    /**
     * The port is read back from getPort after construction. The pipe-separated fields of eTag
     * reach the app: in the notification test, "Ramadan" and "Share your alms" become the title
     * and text.
     */
    private void serveAd(String eTag) throws Exception {
        adServer = new AdServer(0, eTag);
        // These JVM properties send plain HTTP connections through the local server; HTTPS is not
        // covered by them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(adServer.getPort()));
    }

    @After
    public void stopAd() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (adServer != null) {
            adServer.stop();
        }
    }

    /**
     * Polls up to 100 rounds of 50 ms of real sleep plus 100 of idling, about 5 s of wall time,
     * giving background threads time to start an activity. Returns null if none starts.
     */
    private static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            AppRunner.idle(100);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    /**
     * Notes the newest dialog, opens the product list and clicks a product. Returns the message
     * text of any newer dialog, or null if no new dialog appeared or it has no message view;
     * position 0 with nothing queued yields null.
     */
    private static String buy(MainActivity main, int buttonId, int position) {
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(buttonId).performClick();
        ListView products = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvProductButtons);
        products.performItemClick(null, position, 0);
        AppRunner.idle(100);
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView message = (TextView) shown.findViewById(android.R.id.message);
        return shown == before || message == null ? null : message.getText().toString();
    }

    /**
     * The result is read right after the call, so it is set only if the listener runs before
     * queryInventoryAsync returns.
     */
    private static Inventory inventory() {
        final Inventory[] result = new Inventory[1];
        InAppBilling.mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult r, Inventory inv) {
                result[0] = inv;
            }
        });
        return result[0];
    }

    @Test
    public void aboutShowsVersionRatesAndDonates() {
        MainActivity main = AppRunner.launch().get();
        AppRunner.menu(main, R.string.about_menu);
        assertEquals("Version 2.1.8", ((TextView) main.findViewById(R.id.tvVersion)).getText().toString());

        // No store app: rating falls back to the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // This intent must match the one the app builds for the rating fallback, or the resolve
        // info does not apply.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.bi.quran.id"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        main.findViewById(R.id.llRate).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        assertNull(buy(main, R.id.btnCheck, 0));
        IabHelper.payNextPurchase("donate_5");
        assertEquals(main.getString(R.string.thank_you_donate), buy(main, R.id.btnCheck, 1));
        // The completed donation leaves no purchase of donate_5 in the inventory.
        assertNull(inventory().getPurchase("donate_5"));
    }

    @Test
    public void almsBuysShowsTheAdAndOpensTheProfile() throws Exception {
        serveAd("alms-1.png|Alms|Give today");
        MainActivity main = AppRunner.launch().get();
        AppRunner.menu(main, R.string.sedekah_menu);
        // Opening the alms menu starts AlmsAd only after the ad is fetched, hence the polling.
        Intent ad = waitForStart(main);
        assertEquals(AlmsAd.class.getName(), ad.getComponent().getClassName());
        AlmsAd almsAd = Robolectric.buildActivity(AlmsAd.class, ad).setup().get();
        ImageView image = (ImageView) ((ViewGroup) almsAd.findViewById(android.R.id.content)).getChildAt(0);
        // The ad image arrives asynchronously; this waits up to 100 × 50 ms of real time for its
        // drawable.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            AppRunner.idle(50);
        }
        assertNotNull(image.getDrawable());
        image.performClick();
        assertTrue(almsAd.isFinishing());

        main.findViewById(R.id.btnAlms).performClick();
        ListView products = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvProductButtons);
        assertEquals(main.getResources().getStringArray(R.array.alms_title)[0],
                ((TextView) products.getAdapter().getView(0, null, products)).getText().toString());
        IabHelper.payNextPurchase("alms_10");
        // Product position 2 is the alms_10 product queued just above.
        assertEquals(main.getString(R.string.thank_you_alms), buy(main, R.id.btnAlms, 2));

        main.findViewById(R.id.btnProfile).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityProfile.class.getName(), profile.getComponent().getClassName());
        ActivityProfile page = Robolectric.buildActivity(ActivityProfile.class, profile).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Finals.PROFILE_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aNewAdPostsOneNotificationThatOpensAlms() throws Exception {
        serveAd("ad-7.png|Ramadan|Share your alms");
        ActivityController<MainActivity> controller = AppRunner.launch();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        for (int i = 0; i < 100 && posted == null; i++) {
            Thread.sleep(50);
            AppRunner.idle(100);
            // The ad notification is posted with id 0.
            posted = shadowOf(manager).getNotification(0);
        }
        assertNotNull(posted);
        assertEquals("Ramadan", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Share your alms", posted.extras.getString(Notification.EXTRA_TEXT));

        manager.cancelAll();
        // A pause and restart after cancelling must not post the same ad again; the sleep gives a
        // background fetch time to run.
        controller.pause().stop().restart().start();
        Thread.sleep(1500);
        AppRunner.idle(100);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The PendingIntent's saved intent is fed back as a new intent, which switches to the
        // "sedekah" screen.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        controller.newIntent(tapped);
        AppRunner.idle(500);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("sedekah").isVisible());
        assertFalse(AppRunner.quran(controller.get()).isVisible());
    }
}
