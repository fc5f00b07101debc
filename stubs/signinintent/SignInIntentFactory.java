// Stands in for the Google Sign-In intent builder: makes the sign-in Intent aimed at this app's package.
package signinintent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class SignInIntentFactory {

    public static final Logger logger = new Logger("SignInIntentFactory");

    public static Intent createIntent(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static class Logger {

        private final String tag;

        private Logger(String tag) {
            this.tag = tag;
        }

        public void debug(String message) {
            Log.d(tag, message);
        }
    }
}
