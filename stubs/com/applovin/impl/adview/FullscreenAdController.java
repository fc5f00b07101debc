// Stand-in for the AppLovin SDK's fullscreen ad controller: its close and skip buttons with their
// extra views, their show state and times, and the actions on the ad, kept in fields.
package com.applovin.impl.adview;

import android.view.View;

import com.applovin.impl.sdk.Logger;
import com.applovin.sdk.AppLovinAd;

import app.adview.InterstitialWrapper;
import core.SdkInstance;

public class FullscreenAdController {

    /** The warning shown before a rewarded ad is closed early. */
    public static class CloseWarning {
        public boolean shown;

        public void show() {
            shown = true;
        }
    }

    public static volatile InterstitialWrapper lastKnownWrapper;

    public final Logger logger = new Logger();
    public final SdkInstance sdk;
    public AppLovinAd currentAd;

    public View closeButton;
    public View closeButtonExtraView;
    public View skipButton;
    public View skipButtonExtraView;
    public CloseWarning closeWarning;

    public boolean closeButtonShown;
    public boolean skipButtonShown;
    public long closeButtonShownAt;
    public long skipButtonShownAt;
    /** Reset when the skip button shows. */
    public long x;

    /** Whether the extra views are shown along with the close and skip buttons. */
    public boolean showExtraButtonViews;
    public boolean fullyWatched;
    public boolean muted;
    public boolean skipped;
    public boolean videoPaused;
    public boolean rewardTaskPaused;
    public boolean dismissed;

    public FullscreenAdController(SdkInstance sdk, AppLovinAd currentAd) {
        this.sdk = sdk;
        this.currentAd = currentAd;
    }

    public boolean showsExtraButtonViews() {
        return showExtraButtonViews;
    }

    public void dismiss() {
        dismissed = true;
    }

    public void pauseVideo() {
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
