/*
 * Drives launch, sign-in, the no-internet screen and the contact and privacy links through real
 * activities built with Robolectric. Account data comes from a backend reached with the inherited
 * call helper, and signIn, waitForStart and waitUntil come from AppTestBase. Google sign-in is
 * simulated by returning an Intent whose "uid", "name" and "photo" extras GoogleSignInClient reads
 * as the account; a missing uid yields no account. Several checks wait with waitUntil or
 * waitForStart because the screens react only after a backend reply.
 */
package com.lanrelix.make.money.cash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

public class StartAndSignInTest extends AppTestBase {

    @Test
    public void signedOutLaunchOpensSignIn() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitForStart(Authentication.class);
    }

    @Test
    public void signedInLaunchFetchesUserAndOpensMainScreen() throws Exception {
        signIn("u1", "Ann");
        call("/api/add_point.php?uid=u1&points=700");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitForStart(MainActivity.class);
        // The fetched points reach the preferences as the string "700", not as a number.
        assertEquals("700", splash.prefs.getString("points", ""));
    }

    @Test
    public void bannedUserAtLaunchSeesPolicyViolation() throws Exception {
        signIn("u1", "Ann");
        call("/makeCash/ban_user.php?uid=u1");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The ban is known only after the backend reply, so the dialog is awaited rather than
        // expected right after setup.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Due to Policy Violation you can no longer use this App.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button click queued on the main looper, so the finish is visible
        // before the next assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // A banned user must stay on no screen at all: the splash finishes and starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unreachableOrFailingServerAtLaunchOpensNoInternetConnection() throws Exception {
        signIn("u1", "Ann");
        // Port 0 lets the system pick a free port, and try-with-resources closes the socket again,
        // so pointing http.proxyPort at it makes every request be refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitForStart(NoInternetConnection.class);
        // Second failure kind: a server that is reachable but answers every path with 503 and no
        // body (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", x -> x.sendResponseHeaders(503, -1));
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitForStart(NoInternetConnection.class);
        failing.stop(0);
    }

    @Test
    public void noInternetTryAgainClosesAndLeaveExitsThroughSplash() {
        Activity retry = Robolectric.buildActivity(NoInternetConnection.class).setup().get();
        retry.findViewById(R.id.try_again_internet).performClick();
        assertTrue(retry.isFinishing());
        Activity leave = Robolectric.buildActivity(NoInternetConnection.class).setup().get();
        leave.findViewById(R.id.leave_the_app).performClick();
        assertTrue(leave.isFinishing());
        Intent exit = shadowOf(leave).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        // Feeding the exit Intent back into SplashScreen checks that the EXIT extra makes it
        // finish at once.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, exit).setup().get();
        assertTrue(splash.isFinishing());
        // Three seconds of simulated time pass so that any delayed navigation would already have
        // started an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void googleSignInOfNewUserRegistersIt() throws Exception {
        Authentication auth = Robolectric.buildActivity(Authentication.class).setup().get();
        auth.findViewById(R.id.google_sign_in).performClick();
        Intent signIn = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        shadowOf(auth).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("uid", "g1").putExtra("name", "Bob").putExtra("photo", ""));
        waitForStart(MainActivity.class);
        assertEquals("Bob", auth.prefs.getString("username", ""));
        // The new account is checked on the backend side, in the JSON it returns for uid g1.
        assertTrue(call("/makeCash/get_current_user7.php?uid=g1").contains("\"name\":\"Bob\""));
    }

    @Test
    public void googleSignInOfKnownUserFillsPrefs() throws Exception {
        // Seeds a known user with points, a country and a referral code, so sign-in has stored
        // data to copy into preferences.
        call("/makeCash/insert_user.php?uid=k1&name=Kim&picture=http://p/k.png");
        call("/api/add_point.php?uid=k1&points=300");
        call("/makeCash/update_location.php?uid=k1&country=Chile");
        String code = call("/makeCash/generate_code.php?uid=k1");
        Authentication auth = signInThroughScreen("k1", "Kim");
        waitForStart(MainActivity.class);
        // All seven preferences are joined with "|" so one assertion covers them; level is
        // expected as "1" and invited as "n" even though neither was seeded here.
        assertEquals("Kim|http://p/k.png|300|1|Chile|" + code + "|n", auth.prefs.getString("username", "") + "|"
                + auth.prefs.getString("profil_picture", "") + "|" + auth.prefs.getString("points", "") + "|"
                + auth.prefs.getString("level", "") + "|" + auth.prefs.getString("country", "") + "|"
                + auth.prefs.getString("code", "") + "|" + auth.prefs.getString("invited", ""));
        assertEquals(1, BackendServer.requests.stream().filter(r -> r.contains("insert_user")).count());
    }

    @Test
    public void failedOrBannedGoogleSignInStaysSignedOutWithToast() throws Exception {
        // A null uid sends a result with no extras, which gives no account and so the failure
        // toast.
        Authentication auth = signInThroughScreen(null, null);
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, auth.progressBar.getVisibility());
        call("/makeCash/insert_user.php?uid=b1&name=Bad&picture=");
        call("/makeCash/ban_user.php?uid=b1");
        Authentication banned = signInThroughScreen("b1", "Bad");
        waitUntil(() -> "Due to Policy Violation you can no longer use this App.".equals(ShadowToast.getTextOfLatestToast()));
        // The ban check must undo the Firebase sign-in, leaving no current user behind.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.GONE, banned.progressBar.getVisibility());
        assertFalse(banned.isFinishing());
    }

    @Test
    public void storedAccountSignsInQuietly() throws Exception {
        signInThroughScreen("q1", "Quinn");
        waitForStart(MainActivity.class);
        // Only the Firebase user is signed out; a fresh Authentication screen must restore uid q1
        // and go on without any button press.
        FirebaseAuth.getInstance().signOut();
        Robolectric.buildActivity(Authentication.class).setup();
        assertEquals("q1", FirebaseAuth.getInstance().getUid());
        waitForStart(MainActivity.class);
    }

    @Test
    public void contactUsSendsMailAndPrivacyLinkOpensPage() {
        Authentication auth = Robolectric.buildActivity(Authentication.class).setup().get();
        auth.findViewById(R.id.contact_us).performClick();
        assertEquals("Kindly, explain the problem so we can solve it.", ShadowToast.getTextOfLatestToast());
        Intent contact = shadowOf(auth).getNextStartedActivity();
        assertEquals("Make Money - Free Cash Rewards", contact.getStringExtra("sub"));
        ContactUs screen = Robolectric.buildActivity(ContactUs.class, contact).setup().get();
        ((EditText) screen.findViewById(R.id.contact_message)).setText("No points");
        screen.findViewById(R.id.send_message).performClick();
        // The started Intent wraps the mail in EXTRA_INTENT, so the mail Intent is read from
        // there.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Make Money - Free Cash Rewards|No points",
                mail.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + mail.getStringExtra(Intent.EXTRA_TEXT));
        TextView privacy = auth.findViewById(R.id.privacy_policy);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        Intent page = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://policy.example/privacy/", page.getDataString());
    }

    /** The sign-in button, then the result of request 123 for that account (none when uid is null). */
    private static Authentication signInThroughScreen(String uid, String name) {
        Authentication auth = Robolectric.buildActivity(Authentication.class).setup().get();
        auth.findViewById(R.id.google_sign_in).performClick();
        // Answers the Intent the screen actually started for a result, so the result reaches the
        // request that is waiting for it.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                uid == null ? new Intent() : new Intent().putExtra("uid", uid).putExtra("name", name).putExtra("photo", ""));
        return auth;
    }
}
