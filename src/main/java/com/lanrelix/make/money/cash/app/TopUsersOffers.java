/*
 * Feed of offers completed by users, with name, picture, country, offer type and payout. onCreate
 * sets up a vertical RecyclerView with an OffersAdapter over an empty list and starts
 * UsersOffersTask with this activity. parseOffers appends parsed entries straight into
 * adapter.offers, without notifying the adapter.
 */
package com.lanrelix.make.money.cash.app;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.offers.OfferItem;
import app.offers.OffersAdapter;
import app.offers.UsersOffersTask;

/**
 * Screen that lists the offers users completed and what they earned.
 */
public class TopUsersOffers extends AppCompatActivity {

    public OffersAdapter adapter;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_users_offers);
        progressBar = findViewById(R.id.load_users_offers);
        adapter = new OffersAdapter(this, new ArrayList<OfferItem>());
        RecyclerView recycler = findViewById(R.id.users_offers_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
        new UsersOffersTask(this).execute();
    }

    public static void parseOffers(TopUsersOffers activity, String result) {
        // The text check skips replies that cannot carry the flag; the numeric check below then
        // requires success == 1 before any row is added.
        if (result.contains("success")) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("success") == 1) {
                    // The array key is "users" here as well, even though each entry describes one
                    // completed offer.
                    JSONArray array = obj.getJSONArray("users");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // A missing field throws and ends the loop inside the catch, so rows added
                        // before the bad entry remain.
                        activity.adapter.offers.add(new OfferItem(object.getString("name"),
                                object.getString("picture"), object.getString("country"),
                                object.getString("type"), object.getString("payout")));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
