// Stands in for the Firebase Authentication sign-in result type.
package auth;

public interface AuthResult {
}
