package com.lanrelix.make.money.cash.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.offers.ServerRequest;
import server.BackendServer;

/**
 * Every test runs the app in Robolectric against a fresh server replacement, reached through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        int port = BackendServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        FirebaseAuth.getInstance().signOut();
        Robolectric.setupContentProvider(PicassoProvider.class); // Android creates it before the app starts
    }

    /** Runs the main looper, with real time for the background tasks, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Runs the main looper for a while, for what must not happen. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits until the app starts the given screen, and gives its intent. */
    public static Intent waitForStart(Class<?> screen) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** A call to the server replacement, as the app makes them. */
    public static String call(String pathAndQuery) throws Exception {
        return ServerRequest.get("http://203.0.113.10" + pathAndQuery);
    }

    /** A user on the server, signed in on this device. */
    public static void signIn(String uid, String name) throws Exception {
        call("/makeCash/insert_user.php?uid=" + uid + "&name=" + name + "&picture=");
        Intent account = new Intent().putExtra("uid", uid).putExtra("name", name).putExtra("photo", "");
        FirebaseAuth.getInstance().signInWithCredential(account);
    }
}
