package app.adview;

import android.view.View;

import com.applovin.sdk.AppLovinAdType;

import settings.SettingKeys;

public class SkipClickListener implements View.OnClickListener {
    public final com.applovin.impl.adview.FullscreenAdController controller;

    public SkipClickListener(com.applovin.impl.adview.FullscreenAdController controller) {
        this.controller = controller;
    }

    /**
     * Skips unless all four checks hold: rewarded ad, not fully watched, close warning enabled,
     * and controller.closeWarning present.
     */
    @Override
    public void onClick(View view) {
        // A rewarded ad that is not fully watched asks for confirmation instead of skipping
        if (AppLovinAdType.INCENTIVIZED.equals(controller.currentAd.getType()) &&
                !controller.isFullyWatched() &&
                controller.sdk.getSetting(SettingKeys.INCENTIVIZED_CLOSE_WARNING_ENABLED) &&
                controller.closeWarning != null) {

            controller.pauseVideo();
            // Reward reporting is paused while the close warning is showing.
            controller.pauseReportRewardTask();
            controller.logger.debug("InterActivity", "Prompting incentivized ad close warning");
            controller.closeWarning.show();
        } else {
            controller.skipVideo();
        }
    }
}
