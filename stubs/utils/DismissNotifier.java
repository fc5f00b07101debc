// Stand-in for the AppLovin SDK's dismiss report: tells an ad view's event listener that its
// fullscreen ad was closed.
package utils;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;

public class DismissNotifier implements Runnable {
    private final AppLovinAdViewEventListener listener;
    private final AppLovinAd ad;
    private final AppLovinAdView adView;

    public DismissNotifier(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView adView) {
        this.listener = listener;
        this.ad = ad;
        this.adView = adView;
    }

    @Override
    public void run() {
        listener.adClosedFullscreen(ad, adView);
    }
}
