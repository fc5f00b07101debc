/*
 * Runnable that reports a received ad: it first renders the ad view's queued next ad if a load was
 * pending, then hands this ad to the load listener.
 */
package app.adview;

import com.applovin.sdk.AppLovinAd;

public class AdLoadedNotifier implements Runnable {
    public final AdViewBase adView;
    public final AppLovinAd ad;

    public AdLoadedNotifier(AdViewBase adView, AppLovinAd ad) {
        this.adView = adView;
        this.ad = ad;
    }

    public void run() {
        // The queued nextAd is rendered, not this notifier's ad; compareAndSet clears the pending
        // flag atomically, so only one notifier triggers that render.
        if (adView.pendingLoad.compareAndSet(true, false)) {
            adView.renderAd(adView.nextAd);
        }

        try {
            if (adView.adLoadListener != null) {
                adView.adLoadListener.adReceived(ad);
            }
        } catch (Throwable th) {
            com.applovin.impl.sdk.Logger.logError("AppLovinAdView",
                    "Exception while running ad load callback: " + th.getMessage(), null);
        }
    }
}
