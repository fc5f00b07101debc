/*
 * Home screen. It shows the cached points and country from the "user" preferences, wires eight
 * offer buttons and seven screen buttons, and starts background work: PointsFetchTask,
 * GenerateCodeTask when no code is stored, a VersionCheckRunnable posted to the main looper, and a
 * Realtime Database listener on the ExtraOffers node. onRestart shows the cached points again,
 * refetches them, and reloads extra offers while pendingRefresh is 1. Other classes reach auth,
 * prefs and the buttons through public fields.
 */
package com.lanrelix.make.money.cash.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.net.URLEncoder;

import app.offers.AllowedListener;
import app.offers.CountryPickerOpener;
import app.offers.ExtraOffersTask;
import app.offers.GenerateCodeTask;
import app.offers.PointsFetchTask;
import app.offers.ServerRequest;
import app.offers.VersionCheckRunnable;

public class MainActivity extends AppCompatActivity {

    public FirebaseAuth auth;
    public SharedPreferences prefs;
    public TextView pointsText;
    public Button countryButton, extraOfferButton;
    // 1 while the realtime database allows the extra offers, so they are loaded again on return
    public int pendingRefresh = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        auth = FirebaseAuth.getInstance();
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);

        pointsText = findViewById(R.id.points_main);
        // The cached value, or 0 when none is stored, appears at once before PointsFetchTask runs.
        pointsText.setText("Points: " + prefs.getString("points", "0"));
        countryButton = findViewById(R.id.country_main);
        // With no stored country, the button keeps its layout text.
        if (!prefs.getString("country", "").equals("")) {
            countryButton.setText(prefs.getString("country", ""));
        }
        countryButton.setOnClickListener(new CountryPickerOpener(this));
        extraOfferButton = findViewById(R.id.extra_offer);

        // offers and offerButtons are parallel arrays, so both must keep the same length and
        // order. For example, index 3 sends "10" from R.id.offer_10.
        String[] offers = {"2", "4", "6", "10", "16", "18", "24", "28"};
        int[] offerButtons = {R.id.offer_2, R.id.offer_4, R.id.offer_6, R.id.offer_10, R.id.offer_16,
                R.id.offer_18, R.id.offer_24, R.id.offer_28};
        for (int i = 0; i < offers.length; i++) {
            // Copied into a final local so that each listener captures its own label and not the
            // loop index.
            final String offer = offers[i];
            findViewById(offerButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, OfferActivity.class);
                    intent.putExtra("offer", offer);
                    startActivity(intent);
                }
            });
        }

        openOnClick(R.id.payouts_main, Payouts.class);
        openOnClick(R.id.request_payout_main, RequestPayout.class);
        openOnClick(R.id.referral_main, ReferralActivity.class);
        openOnClick(R.id.top_users_main, TopUsers.class);
        openOnClick(R.id.users_offers_main, TopUsersOffers.class);
        openOnClick(R.id.approve_offers_main, ApproveOffers.class);
        openOnClick(R.id.approve_payouts_main, ApprovePayouts.class);

        new PointsFetchTask(this).execute();
        // Runs only when no code is stored, so a launch with a saved code skips it.
        if (prefs.getString("code", "").equals("")) {
            new GenerateCodeTask(this).execute();
        }
        new Handler(Looper.getMainLooper()).post(new VersionCheckRunnable(this));
        // addValueEventListener fires once with the current value and again on every change while
        // it stays registered.
        FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.firebaseio.com").getReference()
                .child("ExtraOffers")
                .addValueEventListener(new AllowedListener(this));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        pointsText.setText("Points: " + prefs.getString("points", "0"));
        new PointsFetchTask(this).execute();
        // Only while pendingRefresh is 1. Otherwise the extra-offer button keeps its current
        // state.
        if (pendingRefresh == 1) {
            new ExtraOffersTask(this).execute();
        }
    }

    /**
     * Each call sets one click listener on the given view. A second call for the same id replaces
     * the first listener.
     */
    public final void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    // Leaves a message for the user; the push service delivers it
    public static void sendNotification(final String message, final String uid) {
        // Runs on AsyncTask's shared thread pool, so it can overlap other tasks. The reply is not
        // read, and a failure only produces a log line.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerRequest.get("http://203.0.113.10/makeCash/send_notification.php?uid="
                            + URLEncoder.encode(String.valueOf(uid), "UTF-8")
                            + "&message=" + URLEncoder.encode(message, "UTF-8"));
                } catch (Exception e) {
                    Log.d("NOTIFICATION", String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
