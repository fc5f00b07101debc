/*
 * Handles sign-in completion without any message. handleSignIn gets the current user when the task
 * succeeded and null otherwise.
 */
package app.offers;

import com.lanrelix.make.money.cash.app.Authentication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

public class AuthSilentListener implements OnCompleteListener<Object> {
    public final Authentication authentication;

    public AuthSilentListener(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public void onComplete(Task<Object> task) {
        FirebaseUser user = null;
        if (task.isSuccessful()) {
            user = authentication.auth.getCurrentUser();
        }
        // This is called for every outcome, so the screen always gets a result.
        Authentication.handleSignIn(authentication,user);
    }
}
