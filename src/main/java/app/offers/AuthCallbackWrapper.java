package app.offers;

import com.facebook.GraphRequest;

/**
 * ===================AuthCallbackWrapper===================
 * A graph request callback bound to an {@link AuthResultListener}.
 */
public class AuthCallbackWrapper implements GraphRequest.Callback {

    public final AuthResultListener listener;

    public AuthCallbackWrapper(AuthResultListener listener){
        this.listener = listener;
    }

}
