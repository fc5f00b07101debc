package app.offers;

import com.google.firebase.auth.AuthResult;
import com.lanrelix.make.money.cash.app.Authentication;

import db.ResultCallback;

/**
 * ===================AuthResultListener===================
 * A result callback bound to the {@link Authentication} screen.
 */
public class AuthResultListener implements ResultCallback<AuthResult> {

    public final Authentication authentication;

    public AuthResultListener(Authentication authentication){
        this.authentication = authentication;
    }

}
