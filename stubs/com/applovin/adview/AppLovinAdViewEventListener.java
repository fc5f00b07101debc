// Stand-in for the AppLovin SDK's ad view events: told when an ad view's fullscreen ad is closed.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public interface AppLovinAdViewEventListener {
    void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView);
}
