/*
 * Approval screen for submitted offers. onCreate connects a vertical RecyclerView to an
 * OffersAdapter2 that shares the offers list, then starts GetOffersTask. The static parseOffers
 * fills that same list from a JSON reply. It neither notifies the adapter nor touches the empty
 * text or progress bar, so the code that calls it must do both.
 */
package com.lanrelix.make.money.cash.app;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.offers.GetOffersTask;
import app.offers.Offer2;
import app.offers.OffersAdapter2;

/**
 * Screen where the submitted offers are approved, rejected or their users banned.
 */
public class ApproveOffers extends AppCompatActivity {

    public List<Offer2> offers;
    public OffersAdapter2 offersAdapter;
    public TextView noOffersText;
    public ProgressBar loadProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_offers);
        noOffersText = findViewById(R.id.no_offers);
        loadProgress = findViewById(R.id.load_offers);
        offers = new ArrayList<>();
        // The adapter is given this same list object, so rows appended by parseOffers appear only
        // after the adapter is notified.
        offersAdapter = new OffersAdapter2(this, offers);
        RecyclerView recycler = findViewById(R.id.offers_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(offersAdapter);
        new GetOffersTask(this).execute();
    }

    public static void parseOffers(ApproveOffers activity, String result) {
        // A reply without the word success is ignored. A success value other than 1 adds nothing.
        // A parse error stops at the failing row, keeps the rows already added and prints the
        // stack trace.
        if (result.contains("success")) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("success") == 1) {
                    JSONArray array = obj.getJSONArray("users");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // JSON keys map to constructor arguments in the order uid, id, name,
                        // picture, screenshot, offer. getString throws on any missing key.
                        activity.offers.add(new Offer2(object.getString("uid"), object.getString("id"),
                                object.getString("name"), object.getString("picture"),
                                object.getString("screenshot"), object.getString("offer")));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
