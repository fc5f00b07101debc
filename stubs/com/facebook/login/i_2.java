// Stands in for the Facebook SDK login manager; there is no Facebook session here, so log out only logs.
package com.facebook.login;

import android.util.Log;

public class i_2 {

    private static final i_2 INSTANCE = new i_2();

    public static i_2 a() {
        return INSTANCE;
    }

    /** Logs out. */
    public void d() {
        Log.d("LoginManager", "log out");
    }
}
