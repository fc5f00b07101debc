// Stand-in for AppLovin MAX's interstitial: loadAd makes it ready on the main looper, showAd
// reports it displayed and then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final MaxAd ad;
    protected MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(final String adUnitId, Activity activity) {
        this.ad = new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }
        };
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Becomes ready and reports onAdLoaded when the main looper runs the posted load. */
    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Does nothing unless ready; otherwise reports displayed now and hidden on the main looper. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        if (listener != null) {
            displayed();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    played();
                }
            }
        });
    }

    protected void displayed() {
        listener.onAdDisplayed(ad);
    }

    protected void played() {
        listener.onAdHidden(ad);
    }
}
