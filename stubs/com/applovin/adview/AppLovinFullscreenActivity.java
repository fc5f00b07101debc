// Stand-in for the AppLovin SDK's fullscreen ad activity: an empty Activity plus the wrapper of
// the ad it is to show.
package com.applovin.adview;

import android.app.Activity;

import app.adview.InterstitialWrapper;

public class AppLovinFullscreenActivity extends Activity {
    public static volatile InterstitialWrapper parentInterstitialWrapper;
}
