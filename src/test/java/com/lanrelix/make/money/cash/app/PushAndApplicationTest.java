/*
 * Checks two start-up effects of the app under Robolectric: what the push messaging service does
 * with incoming messages, and that application start queues the ad SDK's initialisation. The push
 * test flips the "vibrate" flag in the "user" preferences between messages and reads back the
 * posted notification, the vibrator and the application's sent broadcasts. The SDK test does not
 * run the queued init; it inspects the main looper's pending messages for the callback that
 * carries the init listener.
 */
package com.lanrelix.make.money.cash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.offers.SdkInitListener;

public class PushAndApplicationTest extends AppTestBase {

    @Test
    public void pushMessageNotifiesVibratesPerPrefsAndBroadcastsOfferRefresh() {
        Context app = RuntimeEnvironment.getApplication();
        MyMessagingService service = Robolectric.buildService(MyMessagingService.class).create().get();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // With "vibrate" stored as false, a received message must still post a notification but
        // must not start the vibrator.
        app.getSharedPreferences("user", 0).edit().putBoolean("vibrate", false).commit();
        service.onMessageReceived(new RemoteMessage("Points", "Your Offer Approved: +40"));
        // Every message is posted under notification id 999, so each new one replaces the last and
        // only the latest is ever readable here.
        Notification posted = shadowOf(manager).getNotification(999);
        assertEquals("Points", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your Offer Approved: +40", posted.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open SplashScreen, checked through the Intent saved inside
        // its PendingIntent.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(shadowOf(vibrator).isVibrating());

        // Removing the key rather than storing true checks that a missing preference means
        // vibrate.
        app.getSharedPreferences("user", 0).edit().remove("vibrate").commit();
        service.onMessageReceived(new RemoteMessage("Bonus", "referral program: +25"));
        service.onMessageReceived(new RemoteMessage("Payout", "Your payout was sent"));
        // Two more messages were posted under the same id, so the text must be the payout one, not
        // the referral one.
        assertEquals("Your payout was sent",
                shadowOf(manager).getNotification(999).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(vibrator).isVibrating());
        // The vibration length the service asks for is pinned at 600 ms.
        assertEquals(600, shadowOf(vibrator).getMilliseconds());

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Three messages were received in total but exactly two broadcasts are expected, so not
        // every message triggers the offer refresh.
        assertEquals(2, broadcasts.size());
        for (Intent broadcast : broadcasts) {
            assertEquals("com.lanrelix.make.money.cash.app.offer", broadcast.getAction());
        }
    }

    @Test
    public void applicationStartInitialisesAdSdk() {
        Object listener = null; // the init MoPub.initializeSdk posted from Application.onCreate
        // Walks the pending main-looper messages through the private fields mMessages and next, as
        // the queue has no public listing; if several match, the last one found is kept.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("com.mopub.common.MoPub")) {
                // val$listener is the field in which an anonymous class keeps a captured local
                // variable named listener.
                listener = ReflectionHelpers.getField(m.getCallback(), "val$listener");
            }
        }
        // instanceof is false for null, so the test also fails when no MoPub callback was queued.
        assertTrue(listener instanceof SdkInitListener);
    }
}
