package app.adview;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class ShowSkipButtonTask implements Runnable {
    public final com.applovin.impl.adview.h_2 controller;

    public ShowSkipButtonTask(com.applovin.impl.adview.h_2 controller) {
        this.controller = controller;
    }

    public void run() {
        try {
            // Runs at most once, because o blocks repeats. Nothing happens while controller.K is
            // null.
            if (!controller.o && controller.K != null) {
                // Resets x and records the show time on the monotonic clock.
                controller.x = -1;
                controller.w = SystemClock.elapsedRealtime();
                controller.o = true;
                controller.K.setVisibility(View.VISIBLE);
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(400);
                fadeInAnimation.setRepeatCount(0);
                controller.K.startAnimation(fadeInAnimation);

                if (controller.w() && controller.L != null) {
                    controller.L.setVisibility(View.VISIBLE);
                    controller.L.bringToFront();
                }
            }
        } catch (Throwable th) {
            // Failures here are only logged, never escalated to a dismiss.
            controller.logger.d("InterActivity", "Unable to show skip button: " + th, null);
        }
    }
}
