// Stands in for the Firebase Realtime Database entry point: the database at one URL.
package com.google.firebase.database;

public class FirebaseDatabase {

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference() {
        return DatabaseReference.forUrl(url);
    }
}
