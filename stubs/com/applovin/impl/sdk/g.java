// Stand-in for the AppLovin SDK's logger: writes to android.util.Log (h and d as errors, f as
// debug).
package com.applovin.impl.sdk;

import android.util.Log;

public class g {
    public static void h(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void d(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void f(String tag, String message) {
        Log.d(tag, message);
    }
}
