/*
 * Handles the completion of a sign-in task. On success it takes the current user from the
 * Authentication screen's auth object; on failure it shows a short toast. Either way it hands the
 * result to Authentication.handleSignIn.
 */
package app.offers;

import android.widget.Toast;

import com.lanrelix.make.money.cash.app.Authentication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

public class AuthResultListener2 implements OnCompleteListener<Object> {
    public final Authentication authentication;

    public AuthResultListener2(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public void onComplete(Task<Object> task) {
        FirebaseUser user = null;
        if (task.isSuccessful()) {
            user = authentication.auth.getCurrentUser();
        } else {
            Toast.makeText(authentication,"Authentication failed.",Toast.LENGTH_SHORT).show();
        }
        // On failure user is still null, so handleSignIn receives null.
        Authentication.handleSignIn(authentication,user);
    }
}
