/*
 * Robolectric tests of the main screen against BackendServer, covering the points refresh,
 * referral code creation, the update prompt, the extra-offer button, the country choice and the
 * navigation buttons. Most tests build MainActivity fully, wait for the server traffic it starts
 * and then check its views, the "user" preferences and the server's records. serve replaces the
 * server with one seeded with a given app version and extra-offers flag, and it must run before
 * the activity is built.
 */
package com.lanrelix.make.money.cash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

public class MainScreenTest extends AppTestBase {

    /**
     * The "user" file holds points, code, country and offer flags. Each JUnit test runs on a new
     * instance, so this field is set up again for every test.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);

    @Test
    public void pointsShownAndRefreshedFromServer() throws Exception {
        signIn("m1", "Mia");
        prefs.edit().putString("points", "100").putString("code", "MIA123").commit();
        call("/api/add_point.php?uid=m1&points=700");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> main.pointsText.getText().toString().equals("Points: 700"));
        assertEquals("700", prefs.getString("points", ""));
        call("/api/add_point.php?uid=m1&points=900");
        // Follows the lifecycle of leaving and coming back to the screen, ending in resume.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> main.pointsText.getText().toString().equals("Points: 900"));
    }

    @Test
    public void referralCodeGeneratedOnlyWhenMissing() throws Exception {
        signIn("m1", "Mia");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> prefs.getString("code", "").length() >= 6);
        assertTrue(call("/makeCash/get_current_user7.php?uid=m1").contains("\"code\":\"" + prefs.getString("code", "") + "\""));
        prefs.edit().putString("code", "MINE12").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two get_new_points requests show that both screens have reached their points fetch
        // before the log is checked for a second generate_code.
        waitUntil(() -> BackendServer.requests.stream().filter(r -> r.contains("get_new_points")).count() == 2);
        settle();
        assertEquals("MINE12", prefs.getString("code", ""));
        assertEquals(1, BackendServer.requests.stream().filter(r -> r.contains("generate_code")).count());
    }

    @Test
    public void newerVersionShowsUpdateDialogOpeningStore() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting until the version file has been fetched makes the following null check
        // meaningful rather than merely early.
        waitUntil(() -> BackendServer.requests.contains("GET /AppVersion.json"));
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        serve(2, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click so that the store intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanrelix.make.money.cash.app", store.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void extraOfferShownWhenAllowedAndOpensFirstNotDone() throws Exception {
        serve(1, 0);
        MainActivity off = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> BackendServer.requests.contains("GET /ExtraOffers.json"));
        settle();
        assertEquals(View.GONE, off.extraOfferButton.getVisibility());
        assertFalse(BackendServer.requests.stream().anyMatch(r -> r.contains("get_extra_offers")));
        startServer();
        signIn("m1", "Mia");
        prefs.edit().putBoolean("mc", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> main.extraOfferButton.getVisibility() == View.VISIBLE);
        assertEquals("Extra Offer: lanrelix", main.extraOfferButton.getText().toString());
        main.extraOfferButton.performClick();
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(ExtraOffers.class.getName(), offer.getComponent().getClassName());
        assertEquals("lanrelix|2|https://example.com/offers/lanrelix|http://203.0.113.10/makeCash/images/lanrelix.png",
                offer.getStringExtra("offer") + "|" + offer.getStringExtra("id") + "|" + offer.getStringExtra("link")
                        + "|" + offer.getStringExtra("image"));
        prefs.edit().putBoolean("lanrelix", true).commit();
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> main.extraOfferButton.getText().toString().equals("Extra Offer: fb"));
    }

    @Test
    public void pickedCountryConfirmedIsStored() throws Exception {
        signIn("m1", "Mia");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.countryButton.performClick();
        // Idling the main looper lets the dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int germany = 0;
        while (!"Germany".equals(list.getAdapter().getItem(germany))) {
            germany++;
        }
        list.performItemClick(null, germany, germany);
        // Processes the item click before the positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Germany".equals(prefs.getString("country", "")));
        assertEquals("Country updated!", ShadowToast.getTextOfLatestToast());
        assertEquals("Germany", main.countryButton.getText().toString());
        assertTrue(call("/makeCash/get_current_user7.php?uid=m1").contains("\"country\":\"Germany\""));
    }

    @Test
    public void buttonsOpenEachOfferAndScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] offers = {"2", "4", "6", "10", "16", "18", "24", "28"};
        int[] offerButtons = {R.id.offer_2, R.id.offer_4, R.id.offer_6, R.id.offer_10, R.id.offer_16,
                R.id.offer_18, R.id.offer_24, R.id.offer_28};
        for (int i = 0; i < offers.length; i++) {
            main.findViewById(offerButtons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(OfferActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(offers[i], next.getStringExtra("offer"));
        }
        Class<?>[] screens = {Payouts.class, RequestPayout.class, ReferralActivity.class, TopUsers.class,
                TopUsersOffers.class, ApproveOffers.class, ApprovePayouts.class};
        int[] screenButtons = {R.id.payouts_main, R.id.request_payout_main, R.id.referral_main, R.id.top_users_main,
                R.id.users_offers_main, R.id.approve_offers_main, R.id.approve_payouts_main};
        for (int i = 0; i < screens.length; i++) {
            main.findViewById(screenButtons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A fresh server whose realtime tree holds this app version and extra-offers flag. */
    private static void serve(int version, int allowed) throws Exception {
        // The seed holds a realtime tree and one "mc" offer. For example, serve(2, 0) writes
        // "AppVersion": {"version": 2} and "ExtraOffers": {"allowed": 0}.
        Path data = Files.createTempFile("data", ".json");
        data.toFile().deleteOnExit();
        Files.writeString(data, "{\"realtime\": {\"AppVersion\": {\"version\": " + version + "}, \"ExtraOffers\": {\"allowed\": "
                + allowed + "}}, \"offers\": [{\"id\": \"1\", \"offer\": \"mc\", \"image\": \"\", \"link\": \"\", \"payout\": \"0.25\"}]}");
        // Starts a server on the seed file. Only the proxy port property is changed here.
        System.setProperty("http.proxyPort", String.valueOf(BackendServer.start(data.toString())));
    }
}
