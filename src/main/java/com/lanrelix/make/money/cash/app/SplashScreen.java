/*
 * Startup gate that decides where a launch goes. onCreate stops early on an EXIT extra; otherwise
 * it wires up the progress bar, Firebase auth and the private "user" preferences. onStart then
 * chooses a path: for a signed-in user it starts UserFetchTask with this activity, and with no
 * user it runs OpenAuthRunnable after 1.5 s. showPolicyViolation and saveUserAndContinue are the
 * two public outcomes. The first is a non-cancelable dialog that ends the activity; the second
 * caches the user's profile strings and moves on to MainActivity.
 */
package com.lanrelix.make.money.cash.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import app.offers.OpenAuthRunnable;
import app.offers.UserFetchTask;

public class SplashScreen extends AppCompatActivity {

    public FirebaseAuth auth;
    public ProgressBar progressBar;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity finishes before any field is assigned, so auth, progressBar and prefs stay
        // null on this path.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_screen);
        progressBar = findViewById(R.id.splash_progress);
        auth = FirebaseAuth.getInstance();
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needed for the EXIT path: without this return, the null auth and progressBar would be
        // dereferenced.
        if (isFinishing()) {
            return;
        }
        // Runs again when the user comes back from the no-internet screen
        if (auth.getCurrentUser() != null) {
            // 40 marks the user fetch as under way; saveUserAndContinue moves the bar to 100.
            progressBar.setProgress(40);
            new UserFetchTask(this).execute();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new OpenAuthRunnable(this), 1500);
        }
    }

    public void showPolicyViolation() {
        progressBar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Policy Violation");
        builder.setMessage("Due to Policy Violation you can no longer use this App.");
        // Back and outside taps cannot dismiss the dialog, so Leave, which finishes the activity,
        // is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("Leave", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.show();
    }

    public void saveUserAndContinue(String points, String level, String country, String code, String invited) {
        // apply() updates the in-memory preferences at once and writes to disk later, so
        // MainActivity can read these values right after it starts.
        prefs.edit().putString("points", points).putString("level", level).putString("country", country)
                .putString("code", code).putString("invited", invited).apply();
        progressBar.setProgress(100);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // land here.
        finish();
    }
}
