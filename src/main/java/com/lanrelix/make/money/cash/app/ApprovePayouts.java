/*
 * Screen for pending payouts. onCreate connects a vertical RecyclerView to an ApproveAdapter that
 * shares the payouts list, then starts GetApprovePayoutsTask. The static parsePayouts appends one
 * Payout per element of the reply's users array, using the nine-argument constructor. It leaves
 * notifying the adapter and updating the empty text and progress bar to whatever calls it.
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

import app.offers.ApproveAdapter;
import app.offers.GetApprovePayoutsTask;
import app.offers.Payout;

/**
 * Screen where the pending payouts are marked as paid.
 */
public class ApprovePayouts extends AppCompatActivity {

    public List<Payout> payouts;
    public ApproveAdapter payoutsAdapter;
    public TextView noPayoutsText;
    public ProgressBar loadProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_payouts);
        noPayoutsText = findViewById(R.id.no_payouts);
        loadProgress = findViewById(R.id.load_payouts);
        payouts = new ArrayList<>();
        payoutsAdapter = new ApproveAdapter(this, payouts);
        RecyclerView recycler = findViewById(R.id.payouts_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(payoutsAdapter);
        new GetApprovePayoutsTask(this).execute();
    }

    public static void parsePayouts(ApprovePayouts activity, String result) {
        // A reply without success is skipped. A success value other than 1 adds nothing. A parse
        // error keeps the rows already added and prints the stack trace.
        if (result.contains("success")) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("success") == 1) {
                    JSONArray array = obj.getJSONArray("users");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each row gets the fixed status "p" rather than a value from the reply.
                        // The other arguments come from the keys uid, id, name, picture, amount,
                        // email, country and join_date, and getString throws on any missing key.
                        activity.payouts.add(new Payout(object.getString("uid"), object.getString("id"),
                                object.getString("name"), object.getString("picture"), object.getString("amount"),
                                object.getString("email"), "p", object.getString("country"),
                                object.getString("join_date")));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
