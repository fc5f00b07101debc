package app.offers;

import android.widget.Toast;

import com.lanrelix.make.money.cash.app.Authentication;
import com.google.firebase.auth.FirebaseUser;

public class AuthResultListener2 implements l6.a_2<Object> {
    public final Authentication authentication;

    public AuthResultListener2(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public void f(l6.c_2<Object> task) {
        FirebaseUser user = null;
        if (task.n()) {
            user = authentication.auth.f;
        } else {
            Toast.makeText(authentication,"Authentication failed.",Toast.LENGTH_SHORT).show();
        }
        Authentication.handleSignIn(authentication,user);
    }
}
