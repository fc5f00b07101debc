/*
 * Runnable that dismisses one open ad view dialog and, when that dialog holds an ad and an event
 * listener is set, posts a DismissNotifier to the UI thread. The primary dialog is handled first
 * when both exist, and its field is cleared so a later run handles the secondary one.
 */
package app.adview;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinSdkUtils;

import ads.BaseAd;
import utils.DismissNotifier;

public class AdViewDismissTask implements Runnable {
    public final AdViewBase adView;

    public AdViewDismissTask(AdViewBase adView) {
        this.adView = adView;
    }

    public void run() {
        if (!(adView.primaryDialog == null && adView.secondaryDialog == null)) {
            BaseAd ad;
            if (adView.primaryDialog != null) {
                ad = adView.primaryDialog.ad;
                adView.primaryDialog.dismiss();
                adView.primaryDialog = null;
            } else {
                ad = adView.secondaryDialog.ad;
                adView.secondaryDialog.dismiss();
                adView.secondaryDialog = null;
            }

            // Listener and view are read after the dialog is dismissed; a null ad or listener
            // skips the notice.
            final AppLovinAdViewEventListener listener = adView.adViewEventListener;
            final AppLovinAdView appLovinAdView = (AppLovinAdView) adView.appLovinAdView;
            if (!(ad == null || listener == null)) {
                AppLovinSdkUtils.runOnUiThread(new DismissNotifier(listener, ad, appLovinAdView));
            }
        }
    }
}
