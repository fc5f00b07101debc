/*
 * Lists the current user's invited users. onCreate connects a vertical RecyclerView to an
 * InvitedUsersAdapter over the users list. An anonymous AsyncTask then fetches the rows for the
 * Firebase uid in the background. Back on the UI thread, it appends one InvitedUser per JSON row,
 * shows or hides the empty text, hides the progress bar and notifies the adapter.
 */
package com.lanrelix.make.money.cash.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.offers.InvitedUser;
import app.offers.InvitedUsersAdapter;
import app.offers.ServerRequest;

/**
 * Screen that lists the users who joined with my referral code.
 */
public class InvitedFriends extends AppCompatActivity {

    public FirebaseAuth auth;
    public List<InvitedUser> users;
    public InvitedUsersAdapter adapter;
    public TextView emptyText;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited_friends);
        auth = FirebaseAuth.getInstance();
        emptyText = findViewById(R.id.no_invited);
        progressBar = findViewById(R.id.load_invited);
        users = new ArrayList<>();
        adapter = new InvitedUsersAdapter(this, users);
        RecyclerView recycler = findViewById(R.id.invited_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // A null uid is sent as the text null. Any failure, whether network or
                    // encoding, is logged under INVITED and becomes null.
                    return ServerRequest.get("http://203.0.113.10/makeCash/get_invited_users.php?uid="
                            + URLEncoder.encode(String.valueOf(auth.getUid()), "UTF-8"));
                } catch (Exception e) {
                    Log.d("INVITED", String.valueOf(e.getMessage()));
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // A null reply or one without success skips parsing but still reaches the view
                // updates below, so the spinner stops in every case.
                if (result != null && result.contains("success")) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getInt("success") == 1) {
                            JSONArray array = obj.getJSONArray("users");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Arguments go in the order join_date, country, picture, name. A
                                // missing key throws, and the rows added before it are kept.
                                users.add(new InvitedUser(object.getString("join_date"), object.getString("country"),
                                        object.getString("picture"), object.getString("name")));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The empty text shows for zero rows, which covers both an empty reply and any
                // failure.
                emptyText.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
                progressBar.setVisibility(View.GONE);
                // This call is needed because rows were added straight to the shared list, not
                // through the adapter.
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
