/*
 * Manual harness that boots the app from SplashScreen against the local server replacement and
 * prints the text of the screen it settles on. It points the JVM's HTTP proxy at the server's
 * port, then repeatedly runs the main looper. Whenever the current activity has started another,
 * it builds that one from the same intent. When no further start appears, it walks the visible
 * view tree and prints each non-empty TextView.
 */
package com.lanrelix.make.money.cash.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The app's start: in Robolectric, its host, with the server replacement on this machine.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        int port = BackendServer.start();
        // Java's http.proxyHost and http.proxyPort properties send plain-HTTP connections through
        // this port, so the app's requests reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next;
        // follow the screens the app opens until the first one settles
        do {
            // 60 rounds of 100 ms simulated time, about 6 s in all, plus a 10 ms real sleep each
            // round, give the splash's 1.5 s delay and the background tasks time to start the next
            // screen.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            next = shadowOf(activity).getNextStartedActivity();
            // A started intent without a component gives no class to build, so it ends the walk
            // just as no start does.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } while (next != null && next.getComponent() != null);

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning before the recursion also skips every child of a hidden view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
