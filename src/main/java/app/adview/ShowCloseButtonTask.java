/*
 * Runnable that makes the controller's close button visible. The first run records when it
 * appeared, sets closeButtonShown, shows the extra close view when the controller uses extra
 * views, and fades the button in over 400 ms; any exception dismisses the controller.
 */
package app.adview;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class ShowCloseButtonTask implements Runnable {
    public final com.applovin.impl.adview.FullscreenAdController controller;

    public ShowCloseButtonTask(com.applovin.impl.adview.FullscreenAdController controller) {
        this.controller = controller;
    }

    public void run() {
        try {
            // Once closeButtonShown is set, later runs only re-show the close button, without resetting
            // the timestamp or replaying the fade.
            if (controller.closeButtonShown) {
                controller.closeButton.setVisibility(View.VISIBLE);
            } else {
                // closeButtonShownAt uses elapsedRealtime, which keeps counting during deep sleep
                // and ignores wall-clock changes.
                controller.closeButtonShownAt = SystemClock.elapsedRealtime();
                controller.closeButtonShown = true;
                if (controller.showsExtraButtonViews() && controller.closeButtonExtraView != null) {
                    controller.closeButtonExtraView.setVisibility(View.VISIBLE);
                    controller.closeButtonExtraView.bringToFront();
                }

                controller.closeButton.setVisibility(View.VISIBLE);
                // bringToFront runs after the extra view's call, so the close button is drawn
                // above it.
                controller.closeButton.bringToFront();
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(400L);
                fadeInAnimation.setRepeatCount(0);
                controller.closeButton.startAnimation(fadeInAnimation);
            }
        } catch (Throwable th) {
            controller.dismiss();
        }
    }
}
