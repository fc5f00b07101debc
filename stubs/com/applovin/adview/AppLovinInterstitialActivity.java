// Stand-in for the AppLovin SDK's interstitial ad activity: an empty Activity.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinInterstitialActivity extends Activity {
}
