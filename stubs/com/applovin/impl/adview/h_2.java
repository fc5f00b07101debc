// Stand-in for the AppLovin SDK's fullscreen ad controller: its buttons (I close, J close extra,
// K skip, L skip extra), their show state and times, and the actions on the ad, kept in fields.
package com.applovin.impl.adview;

import android.view.View;

import com.applovin.impl.sdk.g;
import com.applovin.sdk.AppLovinAd;

import app.adview.InterstitialWrapper;
import core.SdkInstance;

public class h_2 {

    /** The warning shown before a rewarded ad is closed early. */
    public static class CloseWarning {
        public boolean shown;

        public void b() {
            shown = true;
        }
    }

    public static volatile InterstitialWrapper lastKnownWrapper;

    public final g logger = new g();
    public final SdkInstance sdk;
    public AppLovinAd currentAd;

    public View I;
    public View J;
    public View K;
    public View L;
    public CloseWarning P;

    /** Whether the close button (n) and the skip button (o) have been shown. */
    public boolean n;
    public boolean o;
    /** When the close button (v) and skip button (w) were shown; x is reset when skip shows. */
    public long v;
    public long w;
    public long x;

    /** Whether J and L are shown along with the close and skip buttons; read by w(). */
    public boolean showExtraButtonViews;
    public boolean fullyWatched;
    public boolean muted;
    public boolean skipped;
    public boolean videoPaused;
    public boolean rewardTaskPaused;
    public boolean dismissed;

    public h_2(SdkInstance sdk, AppLovinAd currentAd) {
        this.sdk = sdk;
        this.currentAd = currentAd;
    }

    public boolean w() {
        return showExtraButtonViews;
    }

    public void dismiss() {
        dismissed = true;
    }

    /** Pauses the video. */
    public void e() {
        videoPaused = true;
    }

    public boolean isFullyWatched() {
        return fullyWatched;
    }

    public void pauseReportRewardTask() {
        rewardTaskPaused = true;
    }

    public void skipVideo() {
        skipped = true;
    }

    public void toggleMute() {
        muted = !muted;
    }
}
