/*
 * Sign-in screen. It sets up Firebase Auth, the "user" preferences and a Google sign-in client,
 * then tries a silent sign-in with the last signed-in account. A fresh sign-in returns through
 * onActivityResult with request code 123, and both paths pass the account to Firebase with a
 * completion listener. handleSignIn starts FetchUsersTask when a user is given and otherwise hides
 * the spinner. uploadUserData registers a user with the back end before fetching again, and
 * saveUserAndNavigate stores the profile in preferences and replaces this screen with
 * MainActivity.
 */
package com.lanrelix.make.money.cash.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.net.URLEncoder;

import app.offers.AuthResultListener2;
import app.offers.AuthSilentListener;
import app.offers.ContactUsClickListener;
import app.offers.FetchUsersTask;
import app.offers.PrivacyPolicySpan;
import app.offers.ServerRequest;
import app.offers.SignInClickListener;
import app.offers.UserData;

public class Authentication extends AppCompatActivity {

    public FirebaseAuth auth;
    public ProgressBar progressBar;
    public GoogleSignInClient googleSignInClient;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        auth = FirebaseAuth.getInstance();
        // This is the same "user" preferences file that MainActivity and ExtraOffers open, so
        // values written here are the ones they read.
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        progressBar = findViewById(R.id.auth_progress);
        googleSignInClient = new GoogleSignInClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN);

        findViewById(R.id.google_sign_in).setOnClickListener(new SignInClickListener(this));
        findViewById(R.id.contact_us).setOnClickListener(new ContactUsClickListener(this));

        TextView privacyText = findViewById(R.id.privacy_policy);
        SpannableString privacy = new SpannableString(privacyText.getText());
        // The span covers the whole text, so a tap anywhere on it reaches PrivacyPolicySpan.
        // Setting LinkMovementMethod is what makes the TextView pass those taps on.
        privacy.setSpan(new PrivacyPolicySpan(this), 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(privacy);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // An account that signed in before signs in again without asking
        Intent account = GoogleSignInClient.getLastSignedInAccount(this);
        if (account != null) {
            progressBar.setVisibility(View.VISIBLE);
            auth.signInWithCredential(account).addOnCompleteListener(new AuthSilentListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 must equal the request code the sign-in intent was started with. Results with any
        // other code are left to the superclass alone.
        if (requestCode == 123) {
            progressBar.setVisibility(View.VISIBLE);
            Intent account = GoogleSignInClient.getSignedInAccountFromIntent(this, data);
            auth.signInWithCredential(account).addOnCompleteListener(new AuthResultListener2(this));
        }
    }

    /**
     * Static, with the activity passed in. uploadUserData passes null after a failed registration,
     * and in that case only the spinner is hidden.
     */
    public static void handleSignIn(Authentication authentication, FirebaseUser user) {
        if (user != null) {
            new FetchUsersTask(authentication).execute();
        } else {
            // the sign-in button stays, so the user can try again
            authentication.progressBar.setVisibility(View.GONE);
        }
    }

    public void saveUserAndNavigate(UserData user, String country, String code, String invited) {
        // Every key goes through one editor and is applied together. The picture is stored under
        // the key "profil_picture", so readers must use that exact spelling. Country, code and
        // invited come in as separate arguments because UserData has no fields for them.
        prefs.edit().putString("username", user.username).putString("profil_picture", user.profilePicture)
                .putString("allowed", user.allowed).putString("join_date", user.joinDate)
                .putString("points", user.points).putString("level", user.level).putString("country", country)
                .putString("code", code).putString("invited", invited).apply();
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the sign-in screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }

    // Registers the signed-in user, then fetches it again to navigate
    public void uploadUserData() {
        // Read once on the UI thread and captured by the task. uploadUserData must only run after
        // a Firebase sign-in has succeeded, because user is dereferenced in the background.
        final FirebaseUser user = auth.getCurrentUser();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // The display name goes through String.valueOf, so a missing name is sent as
                    // the text null. A missing photo URL is sent as an empty parameter.
                    return ServerRequest.get("http://203.0.113.10/makeCash/insert_user.php?uid="
                            + URLEncoder.encode(user.getUid(), "UTF-8")
                            + "&name=" + URLEncoder.encode(String.valueOf(user.getDisplayName()), "UTF-8")
                            + "&picture=" + URLEncoder.encode(user.getPhotoUrl() == null ? "" : user.getPhotoUrl(), "UTF-8"));
                } catch (Exception e) {
                    Log.d("INSERT_USER", String.valueOf(e.getMessage()));
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // On success the user is fetched again, so registration ends on the same path as a
                // known user. On failure, handleSignIn with null hides the spinner after the error
                // toast.
                if (result != null && result.contains("success")) {
                    new FetchUsersTask(Authentication.this).execute();
                } else {
                    Toast.makeText(Authentication.this, "Error Occured, Please try again later!", Toast.LENGTH_SHORT).show();
                    handleSignIn(Authentication.this, null);
                }
            }
        }.execute();
    }
}
