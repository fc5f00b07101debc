/*
 * Leaderboard screen showing level and payout entries in a vertical RecyclerView. onCreate binds
 * the adapter to the users list and starts TopUsersTask with this activity. parseUsers is a static
 * helper that turns a JSON reply into Offer rows appended to that same list. It neither notifies
 * the adapter nor touches emptyText or progressBar, so whoever calls it must refresh the view
 * afterwards.
 */
package com.lanrelix.make.money.cash.app;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.offers.Offer;
import app.offers.TopUsersAdapter;
import app.offers.TopUsersTask;

/**
 * Screen that lists the latest payouts and level upgrades of all users.
 */
public class TopUsers extends AppCompatActivity {

    public FirebaseAuth auth;
    public List<Offer> users;
    public TopUsersAdapter adapter;
    public TextView emptyText;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_users);
        auth = FirebaseAuth.getInstance();
        emptyText = findViewById(R.id.no_top_users);
        progressBar = findViewById(R.id.load_top_users);
        users = new ArrayList<>();
        adapter = new TopUsersAdapter(this, users);
        RecyclerView recycler = findViewById(R.id.top_users_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
        new TopUsersTask(this).execute();
    }

    public static void parseUsers(TopUsers activity, String result) {
        // A reply that lacks the text "success" anywhere is dropped without parsing.
        if (result.contains("success")) {
            try {
                JSONObject obj = new JSONObject(result);
                // Only a success value of 1 adds rows; 0 or any other number leaves the list as it
                // was.
                if (obj.getInt("success") == 1) {
                    JSONArray array = obj.getJSONArray("users");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Offer takes level, amount, picture and name in that order. A missing key
                        // throws, the catch below logs it, and rows added before the bad entry
                        // stay in the list.
                        activity.users.add(new Offer(object.getString("level"), object.getString("amount"),
                                object.getString("picture"), object.getString("name")));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
