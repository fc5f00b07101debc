/*
 * Lists payout records in a vertical RecyclerView next to a MoPub banner. onCreate binds
 * payoutList to the adapter and starts PayoutsLoadTask. parsePayouts turns a JSON response into
 * Payout items appended to that list, each tagged with the name and picture from buildCurrentUser.
 * onDestroy destroys the banner.
 */
package com.lanrelix.make.money.cash.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.offers.UserData;
import app.offers.Payout;
import app.offers.PayoutsLoadTask;
import app.offers.PayoutsAdapter;

/**
 * Screen that lists payouts.
 */
public class Payouts extends AppCompatActivity implements MoPubView.BannerAdListener {

    /**
     * The same list object is given to the adapter in onCreate and appended to by parsePayouts.
     */
    public List<Payout> payoutList;
    public PayoutsAdapter adapter;
    public RecyclerView recycler;
    public ProgressBar progressBar;
    public TextView emptyText;
    public SharedPreferences prefs;
    public MoPubView bannerView;
    public FirebaseAuth auth;
    public String bannerUnitId = "YOUR_MOPUB_BANNER_AD_UNIT_ID_1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payouts);
        progressBar = findViewById(R.id.load_payouts);
        recycler = findViewById(R.id.payouts_recycler);
        emptyText = findViewById(R.id.no_payouts);
        bannerView = findViewById(R.id.banner_mopub3);
        payoutList = new ArrayList<>();
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        auth = FirebaseAuth.getInstance();
        adapter = new PayoutsAdapter(Payouts.this, payoutList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        new PayoutsLoadTask(Payouts.this).execute();
        bannerView.setAdUnitId(bannerUnitId);
        bannerView.loadAd();
        bannerView.setBannerAdListener(this);
    }

    /**
     * Items already in the list are kept, so each call appends to them.
     */
    public static void parsePayouts(Payouts activity, String result) {

        // Any response without the text "success" is skipped before JSON parsing is tried.
        if (result.contains("success")) {

            try {
                JSONObject obj = new JSONObject(result);

                // Only a value of 1 yields items:
                // {"success":1,"users":[{"email":"x","amount":"5","status":"s"}]} adds one Payout
                // sent to "x" for "5".
                if (obj.getInt("success") == 1) {

                    JSONArray array = obj.getJSONArray("users");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object = array.getJSONObject(i);
                        String transferTo = object.getString("email");
                        String amount = object.getString("amount");
                        String status = object.getString("status");
                        Payout item = new Payout(transferTo, amount, status,
                                activity.buildCurrentUser().username, activity.buildCurrentUser().profilePicture);
                        activity.payoutList.add(item);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Missing values fall back to an empty name, picture and join date, "yes" for allowed, "8"
     * points and level "1".
     */
    public final UserData buildCurrentUser() {

        String name = prefs.getString("username", "");
        String pic = prefs.getString("profil_picture", "");
        String allowed = prefs.getString("allowed", "yes");
        String date = prefs.getString("join_date", "");
        String points = prefs.getString("points", "8");
        String level = prefs.getString("level", "1");
        // Null when no user is signed in.
        String id = auth.getUid();
        return new UserData(id, name, pic, allowed, date, points,
                level);
    }

    @Override
    public void onDestroy() {

        // The banner is released before the activity's own teardown runs.
        if (bannerView != null) {
            bannerView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {

    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
