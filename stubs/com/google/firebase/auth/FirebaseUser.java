// Stands in for the Firebase Authentication user: uid, display name and photo URL.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final String displayName;
    private final String photoUrl;

    public FirebaseUser(String uid, String displayName, String photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
