/*
 * Runnable that reports a failed ad load by passing its stored error code to the ad view's load
 * listener, if one is set.
 */
package app.adview;

public class AdLoadFailedNotifier implements Runnable {
    public final int errorCode;
    public final AdViewBase adView;

    public AdLoadFailedNotifier(AdViewBase adView, int errorCode) {
        this.adView = adView;
        this.errorCode = errorCode;

    }

    public void run() {
        try {
            if (adView.adLoadListener != null) {
                adView.adLoadListener.failedToReceiveAd(errorCode);
            }
        } catch (Throwable th) {
            // Anything the listener throws is logged here instead of reaching whoever runs this
            // task.
            com.applovin.impl.sdk.Logger.logError("AppLovinAdView", "Exception while running app load  callback", th);
        }
    }
}
