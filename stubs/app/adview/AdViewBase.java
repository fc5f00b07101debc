// Stand-in for the AppLovin SDK's ad view controller: its listeners, the ad queued for rendering,
// its open dialogs, and the last ad it rendered.
package app.adview;

import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.BaseAd;

public class AdViewBase {

    /** A dialog opened by the ad view for an ad; dismiss() closes it. */
    public static class AdDialog {
        public final BaseAd ad;
        public boolean dismissed;

        public AdDialog(BaseAd ad) {
            this.ad = ad;
        }

        public void dismiss() {
            dismissed = true;
        }
    }

    public volatile AppLovinAdLoadListener adLoadListener;
    public final AtomicBoolean pendingLoad = new AtomicBoolean();
    public volatile AppLovinAd nextAd;
    public volatile AdDialog primaryDialog;
    public volatile AdDialog secondaryDialog;
    public volatile AppLovinAdViewEventListener adViewEventListener;
    public ViewGroup appLovinAdView;
    public volatile AppLovinAd renderedAd;

    public void renderAd(AppLovinAd ad) {
        renderedAd = ad;
    }
}
