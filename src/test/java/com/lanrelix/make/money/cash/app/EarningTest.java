/*
 * Robolectric tests of the ad-watching offer screen, the referral bonus it can trigger and the
 * extra-offer screenshot upload, all run against BackendServer through the base class helpers. The
 * static helpers open an OfferActivity for an offer kind and click through one ad until the points
 * toast appears and the button is usable again. Another helper finds tutorial overlay views in the
 * window's decor. The shared "user" preferences hold points, the invited marker and per-offer
 * flags, so each test writes the values it needs before it opens a screen. Other test classes
 * reuse prefs() through a static import.
 */
package com.lanrelix.make.money.cash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.offers.ReferralPointsTask;
import server.BackendServer;

public class EarningTest extends AppTestBase {

    /**
     * Opens the same "user" preferences file the screens read (mode 0 is private), so values
     * committed here are what the next screen sees.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    /**
     * Builds and fully starts the screen with the offer kind as the "offer" extra, then waits
     * until the loading dialog is closed so the first ad is loaded before a test clicks.
     */
    static OfferActivity open(String kind) {
        OfferActivity a = Robolectric.buildActivity(OfferActivity.class, new Intent().putExtra("offer", kind)).setup().get();
        waitUntil(() -> !a.loadingDialog.isShowing());
        return a;
    }

    /** Watches the loaded ad; waits for the points toast and the next ad. */
    static void watch(OfferActivity a) {
        // Clears earlier toasts so that a toast left over from a previous ad with the same points
        // value cannot satisfy the wait below.
        ShadowToast.reset();
        a.showInterstitialButton.performClick();
        // The expected text is built from the screen's own points field, so an activity whose
        // points is 4 must show "You won 4 Points!".
        waitUntil(() -> ("You won " + a.points + " Points!").equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the button to be enabled again and the dialog to be closed leaves the screen
        // ready for another watch call on the same activity.
        waitUntil(() -> a.showInterstitialButton.isEnabled() && !a.loadingDialog.isShowing());
    }

    /**
     * Scans only the decor view's direct children, not nested views, and keeps those whose class
     * name starts with guide.GuideView, which is where the test expects the tutorial overlays.
     */
    static List<View> overlays(Activity a) {
        List<View> found = new ArrayList<>();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass().getName().startsWith("guide.GuideView")) found.add(decor.getChildAt(i));
        }
        return found;
    }

    /**
     * Uses Android's text search with FIND_VIEWS_WITH_TEXT, a case-insensitive substring match
     * over v and its descendants, and reports whether anything matched.
     */
    static boolean shows(View v, String text) {
        ArrayList<View> found = new ArrayList<>();
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Starts from 100 points and watches one ad of each kind. The kind string is also the number
     * of points added, so the total goes 100, 102, 106, 116, and after each ad both the label and
     * the server's stored points must equal it.
     */
    @Test
    public void eachAdKindAddsItsPointsOnTheServer() throws Exception {
        signIn("u1", "Ann");
        prefs().edit().putString("points", "100").commit();
        int total = 100;
        for (String kind : new String[] {"2", "4", "10"}) { // MoPub interstitial, MAX interstitial, MAX rewarded
            OfferActivity a = open(kind);
            watch(a);
            total += Integer.parseInt(kind);
            assertEquals("Points: " + total, a.pointsText.getText().toString());
            assertTrue(call("/api/get_new_points.php?uid=u1").contains("\"points\":\"" + total + "\""));
        }
    }

    /**
     * On the first open the tutorial shows one step at a time. A touch replaces the first step
     * with the next one and records tutorial=1 in the "show" preferences, and that value keeps the
     * overlay away on the next open. The test also checks that the banner is attached to the
     * content view and that the offer broadcast refreshes points.
     */
    @Test
    public void tutorialOnFirstVisitOnlyAndBroadcastRefreshesPoints() throws Exception {
        signIn("u1", "Ann");
        OfferActivity a = open("4");
        assertEquals(1, overlays(a).size());
        assertTrue(shows(overlays(a).get(0), a.getString(R.string.tutorial_offer_1)));
        // A single down event at (5, 5) is sent, with no matching up event, and that is enough to
        // move the guide on.
        overlays(a).get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, overlays(a).size()); // the first step gone, the second shown
        assertTrue(shows(overlays(a).get(0), a.getString(R.string.tutorial_offer_3)));
        assertEquals(1, a.getSharedPreferences("show", 0).getInt("tutorial", 0));
        assertTrue(a.bannerAdView.isLoaded() && a.bannerAdView.getParent() == a.findViewById(android.R.id.content));

        // Changes the points on the server only, so the label and the stored "points" value can
        // reach 900 only through the refresh that the broadcast starts.
        call("/api/add_point.php?uid=u1&points=900");
        a.sendBroadcast(new Intent("com.lanrelix.make.money.cash.app.offer"));
        waitUntil(() -> a.pointsText.getText().toString().equals("Points: 900"));
        assertEquals("900", prefs().getString("points", ""));

        OfferActivity again = open("10");
        assertTrue(overlays(again).isEmpty());
        assertEquals(1, again.getSharedPreferences("show", 0).getInt("tutorial", 0));
        // The toolbar's navigation button has no id to look up, so every ImageButton in the
        // toolbar is clicked, and the screen must then finish.
        Toolbar bar = again.findViewById(R.id.toolbar_offer);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(again.isFinishing());
    }

    /**
     * u2 is signed in last and so is the current user. It has 496 points and is invited by
     * "inviter", and one 4-point ad brings it to 500. Both users then get 25: inviter ends at 25
     * and u2 at 496+4+25=525, with one message each.
     */
    @Test
    public void invitedUserReachingFiveHundredEarnsBothTheReferralBonus() throws Exception {
        signIn("inviter", "Ann");
        signIn("u2", "Bob");
        prefs().edit().putString("invited", "inviter").putString("points", "496").commit();
        OfferActivity a = open("4");
        watch(a);
        waitUntil(() -> BackendServer.messages("inviter").size() == 1 && BackendServer.messages("u2").size() == 1);
        assertEquals("You Won 25 from Referral Program !", BackendServer.messages("u2").get(0));
        assertTrue(call("/api/get_new_points.php?uid=inviter").contains("\"points\":\"25\""));
        assertTrue(call("/api/get_new_points.php?uid=u2").contains("\"points\":\"525\""));
        // Feeds the task a refusal response directly. No further message may follow, so u2 still
        // has exactly one.
        new ReferralPointsTask(a, "u2").onPostExecute("{\"success\":0}"); // a refusal in JSON
        settle();
        assertEquals(1, BackendServer.messages("u2").size());
    }

    @Test
    public void noReferralBonusWhenNotInvitedAlreadyPaidOrPastFiveHundred() throws Exception {
        signIn("inviter", "Ann");
        signIn("u2", "Bob");
        String[][] cases = {{"n", "496"}, {"y", "496"}, {"inviter", "500"}};
        for (String[] c : cases) {
            prefs().edit().putString("invited", c[0]).putString("points", c[1]).commit();
            watch(open("4"));
        }
        settle();
        assertFalse(BackendServer.requests.toString().contains("referral_program_pts"));
    }

    @Test
    public void rewardedAdClosedEarlyAddsNothingAndFailuresReloadIt() throws Exception {
        signIn("u1", "Ann");
        prefs().edit().putString("points", "100").commit();
        OfferActivity a = open("10");
        a.onAdDisplayed(null);
        a.onAdHidden(null); // closed before the reward
        settle();
        assertFalse(BackendServer.requests.toString().contains("add_point"));
        assertEquals("100", prefs().getString("points", ""));
        a.showInterstitialButton.setEnabled(false);
        a.onAdLoadFailed("YOUR_MAX_REWARDED_AD_UNIT_ID_1", -1);
        waitUntil(a.showInterstitialButton::isEnabled); // loaded again after the back-off
        a.showInterstitialButton.setEnabled(false);
        a.onAdDisplayFailed(null, -1);
        waitUntil(a.showInterstitialButton::isEnabled);
    }

    @Test
    public void offerScreenWithoutOfferFinishes() {
        assertTrue(Robolectric.buildActivity(OfferActivity.class).setup().destroy().get().isFinishing());
    }

    @Test
    public void screenshotIsUploadedOrTheErrorShown() throws Exception {
        FirebaseAuth.getInstance().signInWithCredential(new Intent().putExtra("uid", "ghost"));
        ExtraOffers offers = Robolectric.buildActivity(ExtraOffers.class, new Intent().putExtra("offer", "mc")
                .putExtra("id", "1").putExtra("link", "https://example.com/offers/mc")).setup().get();
        // An 8x8 PNG written to the cache directory is the image that the chooser result hands
        // back as a file Uri.
        File png = new File(offers.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clicks upload and checks that the app started a chooser for a result. It then answers
        // that chooser with RESULT_OK and the PNG's Uri, as the system picker would.
        Runnable pick = () -> {
            offers.findViewById(R.id.upload_screenshot).performClick();
            Intent chooser = shadowOf(offers).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            shadowOf(offers).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        };
        pick.run(); // unknown user: the server refuses
        waitUntil(() -> "Error occurred, please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(offers.isFinishing() || prefs().getBoolean("mc", false));

        signIn("u1", "Ann");
        pick.run();
        waitUntil(offers::isFinishing);
        assertEquals("You will receive a Notification of the result!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("mc", false));
        String pending = call("/makeCash/get_offers.php");
        assertTrue(pending.contains("\"uid\":\"u1\"") && pending.contains("\"offer\":\"mc\""));
    }
}
