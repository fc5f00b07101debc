/*
 * Robolectric tests of payout requests, level upgrades, the payouts list, referral codes and the
 * leaderboard screens, run against BackendServer. The helpers lay out a RecyclerView at a fixed
 * size so its rows exist, flatten a row's visible TextViews into a "text|text|" string, post a
 * screenshot the way the app's upload does, press the latest dialog's positive button and read the
 * latest toast. Tests write the "user" preferences that the screens check locally and use server
 * calls to set the records the server checks, so a test can make the two disagree when it needs
 * to.
 */
package com.lanrelix.make.money.cash.app;

import static com.lanrelix.make.money.cash.app.EarningTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

public class PayoutsAndReferralTest extends AppTestBase {

    /** A loaded list's row, laid out. */
    static View item(RecyclerView list, int position) {
        // Measures and lays out the list at 1000x2000 pixels. Without a layout pass the
        // RecyclerView binds no view holders, and findViewHolderForAdapterPosition would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String row(RecyclerView list, int position) {
        return texts(item(list, position));
    }

    /**
     * Walks the view tree depth first. A visible TextView, including subclasses such as a Button,
     * yields its text plus "|", while a hidden one or any other leaf yields "". For example, a row
     * with a title and a gone subtitle reads as "u1|" when the title is "u1".
     */
    static String texts(View v) {
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Posts an offer screenshot (a tiny JPEG) as the app's upload does. */
    static void upload(String uid, String offer) throws Exception {
        // Encodes a 2x2 RGB image as JPEG, then Base64, then URL-encoding. The last step is needed
        // because Base64 can contain "+", "/" and "=", which form decoding would otherwise change.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.1/makeCash/upload_img_offer.php").openConnection();
        // setDoOutput(true) turns the request into a POST whose form body is written next. The
        // reply must be exactly "sent".
        c.setDoOutput(true);
        c.getOutputStream().write(("offer_id=1&uid=" + uid + "&offer=" + offer + "&image="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(jpeg.toByteArray()), "UTF-8")).getBytes());
        assertEquals("sent", new String(c.getInputStream().readAllBytes()));
    }

    /**
     * Presses the positive button of the most recent dialog and then idles the main looper, so the
     * toast or request that the button posts has run before the caller checks.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String user(String uid) throws Exception {
        return call("/makeCash/get_current_user7.php?uid=" + uid);
    }

    @Test
    public void payoutChecksStopBeforeTheServer() throws Exception {
        signIn("u1", "Ann");
        RequestPayout p = Robolectric.buildActivity(RequestPayout.class).setup().get();
        p.emailInput.setText("ann@example.com");
        p.applyButton.performClick();
        assertEquals("Please select the amount of Payout", toast());
        p.radioFirst.performClick();
        p.emailInput.setText("ann.example.com");
        p.applyButton.performClick();
        assertEquals("Please enter a valid Email Address!", toast());
        p.emailInput.setText("ann@example.com");
        int[] costs = {5000, 12250, 24000, 45000};
        View[] tiers = {p.radioFirst, p.radioSecond, p.radioThird, p.radioFourth};
        for (int i = 0; i < 4; i++) {
            prefs().edit().putString("points", "" + (costs[i] - 1)).commit();
            tiers[i].performClick();
            p.applyButton.performClick();
            confirm();
            assertEquals("You need " + costs[i] + " points to proceed!", toast());
        }
        settle();
        assertFalse(BackendServer.requests.toString().contains("insert_payout3"));
    }

    @Test
    public void payoutTakesPointsOnTheServerOrShowsItsRefusal() throws Exception {
        signIn("u1", "Ann");
        call("/api/add_point.php?uid=u1&points=6000");
        prefs().edit().putString("points", "6000").commit();
        RequestPayout p = Robolectric.buildActivity(RequestPayout.class).setup().get();
        p.radioFirst.performClick();
        p.emailInput.setText("ann@example.com");
        p.applyButton.performClick();
        confirm();
        waitUntil(p::isFinishing);
        assertEquals("You have successfully applied for a payment!", toast());
        assertEquals("1000", prefs().getString("points", ""));
        assertTrue(user("u1").contains("\"points\":\"1000\""));
        assertTrue(call("/makeCash/get_payouts.php?uid=u1").contains("\"email\":\"ann@example.com\",\"amount\":\"1\""));

        prefs().edit().putString("points", "6000").commit(); // the server has only 1000
        RequestPayout again = Robolectric.buildActivity(RequestPayout.class).setup().get();
        again.radioFirst.performClick();
        again.emailInput.setText("ann@example.com");
        again.applyButton.performClick();
        confirm();
        waitUntil(() -> "You don't have enough points!".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void levelUpgradesOneThenTwoThenHidden() throws Exception {
        signIn("u1", "Ann");
        call("/api/add_point.php?uid=u1&points=68000");
        String[][] steps = {{"1", "28000", "Second"}, {"2", "40000", "Third"}};
        for (String[] s : steps) {
            // Level and points are written before each screen is built, because the new screen
            // reads them. The server's balance covers both upgrades throughout.
            prefs().edit().putString("level", s[0]).putString("points", "" + (Integer.parseInt(s[1]) - 1)).commit();
            RequestPayout p = Robolectric.buildActivity(RequestPayout.class).setup().get();
            p.upgradeButton.performClick();
            confirm();
            assertEquals("You need " + s[1] + " points to upgrade to the " + s[2] + " Level!", toast());
            prefs().edit().putString("points", s[1]).commit();
            p.upgradeButton.performClick();
            confirm();
            waitUntil(p::isFinishing);
            assertEquals("You have successfully upgraded!!", toast());
            int level = Integer.parseInt(s[0]) + 1;
            assertEquals("" + level, prefs().getString("level", ""));
            assertTrue(user("u1").contains("\"level\":\"" + level + "\""));
        }
        assertTrue(user("u1").contains("\"points\":\"0\""));
        RequestPayout top = Robolectric.buildActivity(RequestPayout.class).setup().get();
        assertEquals(View.GONE, top.upgradeButton.getVisibility());
    }

    @Test
    public void payoutsListShowsStatusesAndUpgradesOrTheEmptyText() throws Exception {
        signIn("u2", "Bob");
        Payouts empty = Robolectric.buildActivity(Payouts.class).setup().get();
        waitUntil(() -> empty.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());

        signIn("u1", "Ann");
        call("/api/add_point.php?uid=u1&points=60000");
        call("/makeCash/insert_payout3.php?uid=u1&email=a@b.c&amount=1");
        call("/makeCash/insert_payout3.php?uid=u1&email=a@b.c&amount=5");
        call("/makeCash/approve_payout.php?uid=u1&id=2");
        call("/makeCash/upgrade_level.php?uid=u1&level=2");
        Payouts p = Robolectric.buildActivity(Payouts.class).setup().get();
        waitUntil(() -> p.payoutList.size() == 3 && p.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, p.emptyText.getVisibility());
        assertTrue(row(p.recycler, 0).contains("Amount: 1 USD|Email: a@b.c|Pending..."));
        assertTrue(row(p.recycler, 1).contains("Amount: 5 USD|Email: a@b.c|Payment Received."));
        assertTrue(row(p.recycler, 2).contains("Level Upgrade!|Upgrade Request|Pending..."));
    }

    @Test
    public void referralCodeChecksAndRefusal() throws Exception {
        signIn("u1", "Ann");
        String mine = call("/makeCash/generate_code.php?uid=u1");
        prefs().edit().putString("code", mine).commit();
        ReferralActivity r = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        assertEquals(mine, r.codeText.getText().toString());
        for (String bad : new String[] {"ABC12", mine}) {
            r.codeInput.setText(bad);
            r.applyButton.performClick();
            assertEquals("Please Provide a Valid Invitation Code", toast());
        }
        r.codeInput.setText("NOSUCHCODE");
        r.applyButton.performClick();
        waitUntil(() -> "Invalid invitation code!".equals(toast()));
        assertFalse(r.isFinishing());
        assertEquals("n", prefs().getString("invited", "n"));
    }

    @Test
    public void appliedCodeMakesTheUserInvitedAndListsItForTheInviter() throws Exception {
        signIn("a", "Ann");
        String code = call("/makeCash/generate_code.php?uid=a");
        signIn("b", "Bob");
        ReferralActivity r = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        waitUntil(r.interstitialAd::isReady);
        r.codeInput.setText(code);
        r.applyButton.performClick();
        waitUntil(r::isFinishing);
        assertFalse(r.interstitialAd.isReady()); // shown on leaving
        assertEquals("It worked, kindly restart the App to activate it.", toast());
        assertEquals("y", prefs().getString("invited", ""));
        assertTrue(user("b").contains("\"invited\":\"a\""));
        ReferralActivity again = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        assertEquals(View.GONE, again.codeInput.getVisibility());
        assertEquals(View.GONE, again.applyButton.getVisibility());

        signIn("a", "Ann");
        ArrayList<View> button = new ArrayList<>();
        // The button is found by its visible text in the window rather than by an id.
        again.getWindow().getDecorView().findViewsWithText(button, "Invited Friends", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        // Robolectric does not launch started activities, so after the start is confirmed the list
        // screen is built directly.
        waitForStart(InvitedFriends.class);
        InvitedFriends friends = Robolectric.buildActivity(InvitedFriends.class).setup().get();
        waitUntil(() -> friends.progressBar.getVisibility() == View.GONE);
        assertEquals(1, friends.users.size());
        assertTrue(row(friends.findViewById(R.id.invited_recycler), 0).startsWith("Bob|Join Date: "));
    }

    @Test
    public void topUsersAndUsersOffersLists() throws Exception {
        signIn("u2", "Bob");
        call("/api/add_point.php?uid=u2&points=30000");
        call("/makeCash/upgrade_level.php?uid=u2&level=2");
        signIn("u1", "Ann");
        call("/api/add_point.php?uid=u1&points=5000");
        call("/makeCash/insert_payout3.php?uid=u1&email=a@b.c&amount=1");
        call("/makeCash/update_location.php?uid=u1&country=Chad");
        upload("u1", "mc");
        call("/makeCash/approve_offer1.php?uid=u1&id=1&points=40");

        TopUsers top = Robolectric.buildActivity(TopUsers.class).setup().get();
        waitUntil(() -> top.progressBar.getVisibility() == View.GONE);
        RecyclerView list = top.findViewById(R.id.top_users_recycler);
        assertEquals("Ann|Level: 1|Amount: 1 USD|", row(list, 0));
        assertEquals("Bob|Level: 2|Level Upgrade!|", row(list, 1));

        TopUsersOffers offers = Robolectric.buildActivity(TopUsersOffers.class).setup().get();
        waitUntil(() -> offers.progressBar.getVisibility() == View.GONE);
        assertEquals("Ann|Country : Chad|Type: mc|Points: 100 Pts.|", row(offers.findViewById(R.id.users_offers_recycler), 0));
    }
}
