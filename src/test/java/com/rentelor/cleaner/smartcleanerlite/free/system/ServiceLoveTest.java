/*
 * Tests ServiceLove against the stub ads SDK and a Robolectric main looper that runs posted work
 * only when idle() drains it. The first test steps through the service's life: the screen-on
 * broadcast leads to an ad start, a start id of 2 loads a new ad, notification taps and the
 * KILL_NOTIFICATION broadcast cancel notifications, and destroying the service schedules a
 * restart. The second test serves a store page and a PNG from a local HTTP server and checks
 * PartHTML.getInfo and OtherUntil.getBitmapFromURL, including their results when the page cannot
 * be reached.
 */
package com.rentelor.cleaner.smartcleanerlite.free.system;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.rentelor.cleaner.smartcleanerlite.free.system.service.ServiceLove;
import com.rentelor.cleaner.smartcleanerlite.free.system.until.OtherUntil;
import com.rentelor.cleaner.smartcleanerlite.free.system.until.PartHTML;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceLoveTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task now queued on the main looper. Broadcasts and the stub ads' onAdLoaded
     * callbacks arrive as messages there, so each step must idle before asserting.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceShowsAdsAnswersItsNotificationsAndComesBack() {
        // Only create() runs here; the start commands come later with the intents the service
        // itself causes.
        ServiceController<ServiceLove> controller = Robolectric.buildService(ServiceLove.class).create();
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // the screen turning on asks for the full-screen ad, which shows and closes with the ad
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // The intent that the broadcast led to is fed back into this same controller as start id
        // 1.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(AcAD.class.getName(), ad.getComponent().getClassName());
        AcAD activity = Robolectric.buildActivity(AcAD.class, ad).setup().get();
        // In the stub, show() clears the ad and calls onAdClosed at once, so the ad activity is
        // already finishing when setup returns.
        assertTrue(activity.isFinishing());
        assertFalse(ServiceLove.mInterstitialAd.isLoaded());
        // with no ad ready, the next request loads one instead
        controller.withIntent(new Intent(app.getPackageName() + "showadmob")).startCommand(0, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
        // No idle is needed here because the stub's loadAd sets loaded before it posts its
        // callback.
        assertTrue(ServiceLove.mInterstitialAd.isLoaded());

        // a tap on a notification closes it and opens the store page of its app
        manager.notify(21, new Notification());
        manager.notify(22, new Notification());
        // The count extra 21 picks the notification to cancel, and the data extra becomes the
        // package in the market link.
        controller.withIntent(new Intent().putExtra("count", 21).putExtra("data", "com.example.promo")).startCommand(0, 3);
        assertEquals("market://details?id=com.example.promo", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(manager).getNotification(21));
        // Notification 21 is already gone after the tap, so this broadcast is expected to remove
        // the remaining notification, 22.
        app.sendBroadcast(new Intent("KILL_NOTIFICATION").putExtra("data", 3));
        idle();
        assertNull(shadowOf(manager).getNotification(22));

        // destroyed, it asks to be started again
        controller.destroy();
        idle();
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(ServiceLove.class.getName(), again.getComponent().getClassName());
        // and leaves nothing of its own ticking
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void storePageGivesNameAndIcon() throws Exception {
        // A 4 by 4 icon, so a width of 4 later shows the served bytes were fetched and decoded.
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        // The title holds an escaped ampersand and a " - Store" suffix, and the icon img comes
        // second with alt before src. The expected result therefore needs the entity unescaped,
        // the suffix dropped and the image chosen by its alt text, not by position.
        final byte[] page = ("<html><head><title>Promo &amp; Co - Store</title></head><body>"
                + "<img src=\"/banner.png\" alt=\"banner\"><img alt=\"Icon image\" src=\"/icon.png\"></body></html>").getBytes("UTF-8");
        // Port 0 lets the system pick a free port, read back below; backlog 0 uses the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Every path except /icon.png, including /details, gets the page.
                byte[] body = exchange.getRequestURI().getPath().equals("/icon.png") ? image : page;
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            String[] info = PartHTML.getInfo(base + "/details?id=com.example.promo");
            assertArrayEquals(new String[]{"Promo & Co", base + "/icon.png"}, info);
            assertEquals(4, OtherUntil.getBitmapFromURL(info[1]).getWidth());
        } finally {
            server.stop(0);
        }
        // This runs after the server has stopped, so the connection fails and getInfo is expected
        // to return two nulls rather than throw.
        assertArrayEquals(new String[2], PartHTML.getInfo(base + "/gone"));
        assertNull(OtherUntil.getBitmapFromURL(null));
    }
}
