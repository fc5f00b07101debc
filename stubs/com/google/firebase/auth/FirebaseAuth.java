// Stands in for Firebase Authentication: one process-wide instance that keeps the
// signed-in user in memory; signing in takes the Google account returned by the sign-in screen.
package com.google.firebase.auth;

import android.content.Intent;

import l6.c_2;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** The signed-in user, null when signed out. */
    public FirebaseUser f;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return f == null ? null : f.getUid();
    }

    /** Signs out. */
    public void e() {
        f = null;
    }

    /** Signs in with an account Intent carrying the String extras "uid", "name" and "photo". */
    public c_2<Object> signInWithCredential(Intent account) {
        String uid = account == null ? null : account.getStringExtra("uid");
        if (uid == null || uid.isEmpty()) {
            return new c_2<>(false);
        }
        f = new FirebaseUser(uid, account.getStringExtra("name"), account.getStringExtra("photo"));
        return new c_2<>(true);
    }
}
