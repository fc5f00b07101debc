// Stand-in for AppLovin MAX's rewarded ad: one per ad unit id; loadAd makes it ready on the main
// looper, showAd plays it through to the reward and hides it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private final MaxReward reward = new MaxReward() {
    };
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(final String adUnitId) {
        this.ad = new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }
        };
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd instance = instances.get(adUnitId);
        if (instance == null) {
            instance = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, instance);
        }
        return instance;
    }

    public void setListener(MaxRewardedAdListener listener) {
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

    /**
     * Does nothing unless ready; otherwise reports displayed and video started now, then video
     * completed, user rewarded and hidden on the main looper.
     */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoCompleted(ad);
                    listener.onUserRewarded(ad, reward);
                    listener.onAdHidden(ad);
                }
            }
        });
    }
}
