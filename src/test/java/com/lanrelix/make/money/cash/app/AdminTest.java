/*
 * End-to-end tests of the admin screens. ApproveOffers and ApprovePayouts run in Robolectric
 * against the server replacement, using the signIn, call, upload, row, item and confirm helpers.
 * Each scenario seeds server data and drives one row's button through the confirmation dialog. It
 * then checks the resulting state through the server's HTTP endpoints and the messages each user
 * receives.
 */
package com.lanrelix.make.money.cash.app;

import static com.lanrelix.make.money.cash.app.PayoutsAndReferralTest.confirm;
import static com.lanrelix.make.money.cash.app.PayoutsAndReferralTest.item;
import static com.lanrelix.make.money.cash.app.PayoutsAndReferralTest.row;
import static com.lanrelix.make.money.cash.app.PayoutsAndReferralTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

public class AdminTest extends AppTestBase {

    /**
     * The hidden progress bar is the screen's sign that its first load has ended, so the returned
     * list can be read right away.
     */
    static RecyclerView openOffers() {
        ApproveOffers a = Robolectric.buildActivity(ApproveOffers.class).setup().get();
        waitUntil(() -> a.loadProgress.getVisibility() == View.GONE);
        return a.findViewById(R.id.offers_recycler);
    }

    /** Clicks a button of the first row, confirms, and waits for the row to go. */
    static void act(RecyclerView list, int button) {
        // Counting rows first lets the wait notice the acted-on row being removed, not just any
        // change to the list.
        int rows = list.getAdapter().getItemCount();
        item(list, 0).findViewById(button).performClick();
        confirm();
        waitUntil(() -> list.getAdapter().getItemCount() == rows - 1);
    }

    /**
     * Points per kind: mc 40, lanrelix 50, fb 20, and a plain offer id such as survey1 35, giving
     * 40+50+20+35 = 145 after all four approvals. Each approval removes the top row, so row 0 is
     * always the next upload in order.
     */
    @Test
    public void approvingGivesPointsByOfferKind() throws Exception {
        signIn("u1", "Ann");
        String[][] kinds = {{"mc", "40", "Rating of Make Money"}, {"lanrelix", "50", "Rating of Lanrelix Dating"},
                {"fb", "20", "Facebook"}, {"survey1", "35", "Offer id: survey1"}};
        for (String[] k : kinds) upload("u1", k[0]);
        RecyclerView list = openOffers();
        assertEquals(4, list.getAdapter().getItemCount());
        item(list, 0).findViewById(R.id.screenshot).performClick();
        // Tapping the screenshot opens ShowImage with the first upload's image URL, numbered 1.
        assertEquals("http://203.0.113.10/makeCash/screenshots/1.jpg", waitForStart(ShowImage.class).getStringExtra("url"));
        for (String[] k : kinds) {
            assertEquals("Ann|" + k[2] + "|Approve|Reject|Ban|", row(list, 0));
            act(list, R.id.approve_offer);
            assertEquals("Offer Approved", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(call("/api/get_new_points.php?uid=u1").contains("\"points\":\"145\""));
        // No "uid" in the reply means no pending offer is left.
        assertFalse(call("/makeCash/get_offers.php").contains("\"uid\""));
        waitUntil(() -> BackendServer.messages("u1").size() == 4);
        for (String[] k : kinds) {
            assertTrue(BackendServer.messages("u1").contains("Offer Approved, You Earned " + k[1] + " Points!"));
        }
    }

    /**
     * Reject only sends a message, while ban also sets allowed to no for that user. The last
     * signIn leaves u3 signed in, so a fresh SplashScreen fetches the banned user and shows the
     * policy dialog.
     */
    @Test
    public void rejectAndBanEachNotifyAndABannedUserIsStopped() throws Exception {
        signIn("u2", "Bob");
        signIn("u3", "Cid");
        upload("u2", "fb");
        upload("u3", "mc");
        RecyclerView list = openOffers();
        // u2's fb upload is row 0 and gets rejected; u3's upload then moves up to row 0 and is
        // banned.
        act(list, R.id.reject_offer);
        act(list, R.id.ban_offer);
        assertFalse(call("/makeCash/get_offers.php").contains("\"uid\""));
        assertTrue(call("/makeCash/get_current_user7.php?uid=u3").contains("\"allowed\":\"no\""));
        waitUntil(() -> BackendServer.messages("u2").size() == 1 && BackendServer.messages("u3").size() == 1);
        assertEquals("Offer Rejected, Try again!", BackendServer.messages("u2").get(0));
        assertEquals("Offer Rejected, You are Banned!", BackendServer.messages("u3").get(0));

        Robolectric.buildActivity(SplashScreen.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Due to Policy Violation you can no longer use this App.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * 10000 points cover two 1 USD requests. Paid sets the first payout's status to d and sends
     * one message. The remaining row's status text is then set to "Payment Received.", which the
     * Paid button treats as already settled: it toasts "Already done!!!!", opens no dialog, and
     * the list keeps one entry.
     */
    @Test
    public void pendingPayoutIsMarkedPaidOnceOnly() throws Exception {
        signIn("u1", "Ann");
        call("/api/add_point.php?uid=u1&points=10000");
        call("/makeCash/insert_payout3.php?uid=u1&email=a@b.c&amount=1");
        call("/makeCash/insert_payout3.php?uid=u1&email=d@e.f&amount=1");
        ApprovePayouts a = Robolectric.buildActivity(ApprovePayouts.class).setup().get();
        waitUntil(() -> a.loadProgress.getVisibility() == View.GONE);
        RecyclerView list = a.findViewById(R.id.payouts_recycler);
        assertEquals(2, a.payouts.size());
        assertTrue(row(list, 0).startsWith("Ann| Amount: 1 USD|Email: a@b.c|"));
        act(list, R.id.paid);
        assertEquals("Paid", ShadowToast.getTextOfLatestToast());
        assertTrue(call("/makeCash/get_payouts.php?uid=u1").contains("\"email\":\"a@b.c\",\"amount\":\"1\",\"status\":\"d\""));
        waitUntil(() -> BackendServer.messages("u1").equals(List.of("Your Payment is sent successfully!")));

        Dialog last = ShadowDialog.getLatestDialog();
        ((TextView) item(list, 0).findViewById(R.id.status_adapter)).setText("Payment Received.");
        item(list, 0).findViewById(R.id.paid).performClick();
        assertEquals("Already done!!!!", ShadowToast.getTextOfLatestToast());
        // The same dialog object means no new confirmation was opened.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(1, a.payouts.size());
    }
}
