/*
 * A click handler that builds a Google sign-in intent from the Authentication activity's
 * GoogleSignInClient. It chooses the intent variant from the client's sign-in mode and starts it
 * for a result with request code 123, the value a result handler must match to recognise this
 * sign-in.
 */
package app.offers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrelix.make.money.cash.app.Authentication;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signinintent.SignInIntentFactory;

public class SignInClickListener implements View.OnClickListener {
    public final Authentication authentication;

    @Override
    public void onClick(View view) {
        GoogleSignInClient client = authentication.googleSignInClient;
        Context context = client.context;
        int mode = client.getSignInMode();
        // The mode is shifted to a zero-based index: index 2 (mode 3) gets the fallback
        // APPAUTH_SIGN_IN action, index 3 (mode 4) gets the plain intent, and every other mode
        // gets the NO_IMPL action.
        int index = mode - 1;
        Intent intent;
        if (index != 2) {
            if (index != 3) {
                GoogleSignInOptions googleSignInOptions = client.options;
                SignInIntentFactory.logger.debug("getNoImplementationSignInIntent()");
                intent = SignInIntentFactory.createIntent(context, googleSignInOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = SignInIntentFactory.createIntent(context, client.options);
            }
        } else {
            GoogleSignInOptions googleSignInOptions = client.options;
            SignInIntentFactory.logger.debug("getFallbackSignInIntent()");
            intent = SignInIntentFactory.createIntent(context, googleSignInOptions);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        authentication.startActivityForResult(intent, 123);
    }

    public SignInClickListener(Authentication authentication) {
        this.authentication = authentication;
    }
}
