// Stands in for Firebase Authentication: one process-wide instance that keeps the
// signed-in user in memory; signing in takes the Google account returned by the sign-in screen.
package com.google.firebase.auth;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /** The signed-in user, null when signed out. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Signs in with an account Intent carrying the String extras "uid", "name" and "photo". */
    public Task<Object> signInWithCredential(Intent account) {
        String uid = account == null ? null : account.getStringExtra("uid");
        if (uid == null || uid.isEmpty()) {
            return new Task<>(false);
        }
        currentUser = new FirebaseUser(uid, account.getStringExtra("name"), account.getStringExtra("photo"));
        return new Task<>(true);
    }
}
