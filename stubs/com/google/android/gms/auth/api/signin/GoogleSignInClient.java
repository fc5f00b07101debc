// Stands in for the Google Sign-In client: the account is an Intent with String extras
// "uid", "name" and "photo", and the last signed-in account is kept in SharedPreferences "google_sign_in".
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class GoogleSignInClient {

    private static final String PREFS = "google_sign_in";

    public final Context context;
    public final GoogleSignInOptions options;

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Always the plain sign-in mode. */
    public int getSignInMode() {
        return 4;
    }

    /** Stores and returns the account carried by the sign-in result, or null when there is none. */
    public static Intent getSignedInAccountFromIntent(Context context, Intent data) {
        String uid = data == null ? null : data.getStringExtra("uid");
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        String name = data.getStringExtra("name");
        String photo = data.getStringExtra("photo");
        prefs(context).edit()
                .putString("uid", uid)
                .putString("name", name)
                .putString("photo", photo)
                .apply();
        return account(uid, name, photo);
    }

    /** The stored account, or null when none is stored. */
    public static Intent getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            return null;
        }
        return account(uid, prefs.getString("name", null), prefs.getString("photo", null));
    }

    public void signOut() {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Intent account(String uid, String name, String photo) {
        return new Intent()
                .putExtra("uid", uid)
                .putExtra("name", name)
                .putExtra("photo", photo);
    }
}
