package app.offers;

import com.lanrelix.make.money.cash.app.Authentication;

import auth.AuthResult;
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
