package app.offers;

import com.lanrelix.make.money.cash.app.Authentication;
import com.google.firebase.auth.FirebaseUser;

public class AuthSilentListener implements l6.a_2<Object> {
    public final Authentication authentication;

    public AuthSilentListener(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public void f(l6.c_2<Object> task) {
        FirebaseUser user = null;
        if (task.n()) {
            user = authentication.auth.f;
        }
        Authentication.handleSignIn(authentication,user);
    }
}
