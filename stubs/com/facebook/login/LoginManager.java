// Stands in for the Facebook SDK login manager; there is no Facebook session here, so log out only logs.
package com.facebook.login;

import android.util.Log;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        Log.d("LoginManager", "log out");
    }
}
