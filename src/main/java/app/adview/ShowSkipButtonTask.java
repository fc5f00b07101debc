/*
 * Runnable that reveals the controller's skip button once, records when it appeared, fades it in
 * over 400 ms and shows the extra skip view when the controller uses extra views. Failures are
 * logged and swallowed rather than dismissing the ad.
 */
package app.adview;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class ShowSkipButtonTask implements Runnable {
    public final com.applovin.impl.adview.FullscreenAdController controller;

    public ShowSkipButtonTask(com.applovin.impl.adview.FullscreenAdController controller) {
        this.controller = controller;
    }

    public void run() {
        try {
            // Runs at most once, because skipButtonShown blocks repeats. Nothing happens while
            // controller.skipButton is null.
            if (!controller.skipButtonShown && controller.skipButton != null) {
                controller.x = -1;
                // The timestamp comes from elapsedRealtime, so wall-clock changes do not affect
                // it.
                controller.skipButtonShownAt = SystemClock.elapsedRealtime();
                controller.skipButtonShown = true;
                controller.skipButton.setVisibility(View.VISIBLE);
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(400);
                fadeInAnimation.setRepeatCount(0);
                controller.skipButton.startAnimation(fadeInAnimation);

                // Unlike the close button task, this one never brings the skip button to the
                // front; only the extra view is raised.
                if (controller.showsExtraButtonViews() && controller.skipButtonExtraView != null) {
                    controller.skipButtonExtraView.setVisibility(View.VISIBLE);
                    controller.skipButtonExtraView.bringToFront();
                }
            }
        } catch (Throwable th) {
            controller.logger.error("InterActivity", "Unable to show skip button: " + th, null);
        }
    }
}
