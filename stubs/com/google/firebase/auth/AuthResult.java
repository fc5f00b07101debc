// Stands in for the Firebase Authentication sign-in result type.
package com.google.firebase.auth;

public interface AuthResult {
}
