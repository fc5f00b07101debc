// Stand-in for the AppLovin SDK's logger: writes to android.util.Log (logError and error as errors,
// debug as debug).
package com.applovin.impl.sdk;

import android.util.Log;

public class Logger {
    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
